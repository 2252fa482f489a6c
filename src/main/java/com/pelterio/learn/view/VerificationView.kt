/*
 * View callbacks for a String login result and countdown start.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView

interface VerificationView : BaseView {

    fun login(t: String)
    fun countDown()
}
