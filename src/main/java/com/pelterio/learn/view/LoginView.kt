/*
 * View callbacks for the login result, one-tap failure and countdown start.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView

interface LoginView : BaseView {
    fun setLogin(t:String)
    fun errorOneLogin()
     fun countDown()
}
