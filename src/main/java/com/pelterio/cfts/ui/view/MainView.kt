/*
 * Marker view for the main screen that adds nothing to BaseView.
 */
package com.pelterio.cfts.ui.view

import com.pelterio.cfts.base.BaseView

interface MainView : BaseView {

}
