/*
 * A presenter for CearmerView that adds nothing to BasePresenterImpl.
 */
package com.pelterio.learn.presenter

import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.view.CearmerView

class CearmerPresenter : BasePresenterImpl<CearmerView>() {


}
