/*
 * Drives a home-management screen by sending HTTP requests through OkHttp and relaying each
 * outcome to a HomeManageView. One request fetches the list of homes. Three others change a single
 * home (mark it as default, delete it, or send it as a whole) and all report the same
 * upDateSuccess. Each request adds its parameters, then passes an anonymous HttpCallBack to
 * buildByJson; its start override shows the loading indicator, and success, error and end each
 * hide it. The view is read from BasePresenterImpl when a callback runs, so it must still be
 * attached then or the !! throws.
 */
package com.pelterio.learn.activity.powerrate.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.activity.powerrate.bean.PowerHomeBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean
import com.pelterio.learn.activity.powerrate.view.HomeManageView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class HomeManagePresenter : BasePresenterImpl<HomeManageView>() {
    /**
     * Always asks for page 1 with size 100, so the view gets at most the first 100 entries in one
     * PowerHomeFirstBean. The result may be null and is passed to findPowerPageSuccess unchanged.
     */
    fun findPowerPage() {
        OkHttp.post(ServiceManager.powerSelectPage)
            .add("size", 100)
            .add("page", 1)
            .buildByJson(object : HttpCallBack<PowerHomeFirstBean>() {
                override fun success(t: PowerHomeFirstBean?) {
                    view!!.hideLoading()
                    view!!.findPowerPageSuccess(t)
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }

                override fun end() {
                    super.end()
                    view!!.hideLoading()
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }

            })
    }

    /**
     * Sends powerId as a parameter on a GET. The String response is ignored, and only which
     * callback runs matters to the view.
     */
    fun setMyHome(powerId: String) {
        OkHttp.get(ServiceManager.powerIsDefault)
            .add("powerId", powerId)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    view!!.hideLoading()
                    view!!.upDateSuccess()
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }

                override fun end() {
                    super.end()
                    view!!.hideLoading()
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }
            })
    }

    fun delPower(powerId: String) {
        // The id is appended as a path segment: for powerId "42" the URL is
        // ServiceManager.powerdelete followed by "/42". An empty id leaves a trailing slash.
        OkHttp.del(ServiceManager.powerdelete + "/" + powerId)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    view!!.hideLoading()
                    view!!.upDateSuccess()
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }

                override fun end() {
                    super.end()
                    view!!.hideLoading()
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }
            })
    }

    fun powerRest(powerBean: PowerHomeBean) {
        // Sends the whole PowerHomeBean through add instead of named fields, using PUT, and
        // reports success with no data.
        OkHttp.put(ServiceManager.powerRest)
            .add(powerBean)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    view!!.hideLoading()
                    view!!.upDateSuccess()
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }

                override fun end() {
                    super.end()
                    view!!.hideLoading()
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }
            })
    }
}
