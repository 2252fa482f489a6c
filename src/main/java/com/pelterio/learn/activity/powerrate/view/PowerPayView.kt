/*
 * Extends BaseView with a callback for a completed add and one that receives a nullable LivesBean.
 */
package com.pelterio.learn.activity.powerrate.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.activity.powerrate.bean.WhetherVo

interface PowerPayView : BaseView {
    fun addSuccess()
    fun getProvinceRegionSuccess(t: WhetherVo.LivesBean?)
}
