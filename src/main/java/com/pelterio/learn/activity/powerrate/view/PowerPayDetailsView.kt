/*
 * Extends BaseView with two callbacks: one receives a nullable PowerPayDetailsBean, the other
 * signals an update.
 */
package com.pelterio.learn.activity.powerrate.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean

interface PowerPayDetailsView : BaseView {
    fun findSuccess(t:PowerPayListBean.PowerPayDetailsBean?)
    fun upDateSuccess()
}
