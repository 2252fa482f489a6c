/*
 * Extends BaseView with two callbacks, each receiving a nullable result: a PowerHomeFirstBean or a
 * PayMoneyBean.
 */
package com.pelterio.learn.activity.powerrate.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.activity.powerrate.bean.PayMoneyBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean

interface PowerRateView : BaseView {
    fun findPowerPageSuccess(t:PowerHomeFirstBean?)
    fun findPayMoneySuccess(t: PayMoneyBean?)
}
