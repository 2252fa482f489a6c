/*
 * Callbacks the home presenter drives with banner icons, a quote-stripped token and the backlog
 * count.
 */
package com.pelterio.cfts.ui.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.HomeIconBean

interface HomeFragmentView : BaseView {
    fun findHomeIconSuccess(s: List<HomeIconBean>)

    fun setOAToken(token: String, authurl: String, name: String)
    fun setBackLogNum(s: String)
}
