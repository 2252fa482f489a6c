package com.pelterio.cfts.base

/**
 * Holds the attached view from attachView until detachView; the presenters read it as view!!.
 */
open class BasePresenterImpl<V> {
    var view: V? = null

    /**
     * Takes Any because BaseFragment passes itself, not its V; the host implements V.
     */
    @Suppress("UNCHECKED_CAST")
    fun attachView(view: Any) {
        this.view = view as V
    }

    fun detachView() {
        this.view = null
    }
}
