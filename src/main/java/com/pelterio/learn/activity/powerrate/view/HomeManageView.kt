/*
 * Callbacks that extend BaseView: one delivers a possibly null PowerHomeFirstBean, one signals a
 * finished update.
 */
package com.pelterio.learn.activity.powerrate.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean

interface HomeManageView : BaseView {
    fun findPowerPageSuccess(t: PowerHomeFirstBean?)
    fun upDateSuccess()
}
