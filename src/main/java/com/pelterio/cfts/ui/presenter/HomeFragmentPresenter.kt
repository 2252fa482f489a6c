/*
 * Presenter for the home screen, where each method issues one GET through the project's OkHttp
 * wrapper and passes the parsed JSON result to the attached HomeFragmentView. Error callbacks hide
 * the loading indicator and show the message as a toast. Success callbacks leave the loading state
 * to the view.
 */
package com.pelterio.cfts.ui.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.ui.view.HomeFragmentView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.HomeIconBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class HomeFragmentPresenter : BasePresenterImpl<HomeFragmentView>() {
    fun getHomeBannerList() {
        OkHttp.get(ServiceManager.getHomeBannerList)
            .buildByJson(object : HttpCallBack<List<HomeIconBean>>() {
                // The callbacks dereference view with !!, so a view must still be attached when
                // the response arrives.
                override fun success(s: List<HomeIconBean>) {
                    view!!.findHomeIconSuccess(s)
                }

                override fun error(err: String) {
                    view!!.hideLoading()
                    RxToast.info(err)
                }
            })
    }

    fun getToken(loginid: String, authurl: String, name: String) {
        OkHttp.get(ServiceManager.getOaToken)
            .add("loginName", loginid)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(s: String) {
                    // Strips every double quote from the returned token, so "abc" becomes abc,
                    // then passes it on with the caller's authurl and name unchanged.
                    view!!.setOAToken(s.replace("\"", ""), authurl, name)
                }

                override fun error(err: String) {
                    view!!.hideLoading()
                    RxToast.info(err)
                }
            })
    }

    fun findBacklogNumber() {
        OkHttp.get(ServiceManager.findBacklogNumber)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(s: String) {
                    view!!.setBackLogNum(s)
                }

                override fun error(err: String) {
                    view!!.hideLoading()
                    RxToast.info(err)
                }
            })
    }
}
