/*
 * Base class for fragments that pairs each one with a presenter. onCreateView inflates the
 * subclass layout, binds ButterKnife views, creates and attaches the presenter, and then calls
 * init, so bound views and mPresenter are ready inside init. Showing and hiding the loading
 * indicator is handed to the host activity.
 */
package com.pelterio.cfts.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.pelterio.learn.base.BaseActivity

abstract class BaseFragment<V, T : BasePresenterImpl<V>> : Fragment(), BaseView {
    companion object {
        val TAG = BaseFragment.javaClass.simpleName
    }

    /**
     * Null until onCreateView has run.
     */
    protected var mPresenter: T? = null
    protected var refreshLayout: RefreshLayout? = null


    var mRootView: View? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 绑定到butterknife
        mRootView = inflater.inflate(getLayout(), container, false)
        ButterKnife.bind(mRootView!!)

        mPresenter = initPresenter()
        mPresenter?.attachView(this)

        init(savedInstanceState)

        return mRootView
    }

    abstract fun init(savedInstanceState: Bundle?)

    abstract fun getLayout(): Int


    /**
     * Requires the host to be a BaseActivity; any other host makes this cast throw
     * ClassCastException.
     */
    override fun showLoading() {
        (context as BaseActivity<*, *>).showProDialog()
    }

    override fun hideLoading() {
        (context as BaseActivity<*, *>).hideProDialog()
    }

    fun onBackPressed(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    abstract fun initPresenter(): T
}
