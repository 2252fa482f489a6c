/*
 * Binds WaitView to the base presenter and adds no requests or state.
 */
package com.pelterio.learn.presenter

import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.view.WaitView

class WaitPresenter : BasePresenterImpl<WaitView>()
