/*
 * Extends BaseView with three callbacks: one for a non-null PowerPayListBean result, one for a
 * list of AllCardNumList entries, and one for a finished update.
 */
package com.pelterio.learn.activity.powerrate.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.activity.powerrate.bean.AllCardNumList
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean

interface PowerPayListView : BaseView {
    fun selectorSuccess(t:PowerPayListBean)
    fun getAllCardNumSuccess(t:List<AllCardNumList>)
    fun upDateSuccess()
}
