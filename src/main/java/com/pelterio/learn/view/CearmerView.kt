/*
 * Marker view contract that adds nothing beyond BaseView.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView

interface CearmerView :BaseView{

}
