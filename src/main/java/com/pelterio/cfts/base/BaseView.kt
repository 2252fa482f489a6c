package com.pelterio.cfts.base

/**
 * What every screen offers its presenter: the loading indicator.
 */
interface BaseView {
    fun showLoading()

    fun hideLoading()
}
