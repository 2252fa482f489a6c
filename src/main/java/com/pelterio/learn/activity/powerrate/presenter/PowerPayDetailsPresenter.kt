/*
 * Loads and deletes a single power payment order for a PowerPayDetailsView. Each action is one
 * OkHttp request whose HttpCallBack shows loading in start and hides it in success, error and end.
 * getDetails passes the parsed details, possibly null, to findSuccess, while delPower reports only
 * upDateSuccess. Errors never reach the view; the server's message is shown as a toast instead.
 */
package com.pelterio.learn.activity.powerrate.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean
import com.pelterio.learn.activity.powerrate.view.PowerPayDetailsView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class PowerPayDetailsPresenter : BasePresenterImpl<PowerPayDetailsView>() {
    /**
     * Sends the order id as a parameter on a GET and parses the response into the
     * PowerPayDetailsBean type nested in PowerPayListBean.
     */
    fun getDetails(powerOrderId: String) {
        OkHttp.get(ServiceManager.powerOrderInfo)
            .add("powerOrderId", powerOrderId)
            .buildByJson(object :
                HttpCallBack<PowerPayListBean.PowerPayDetailsBean>() {
                override fun success(t: PowerPayListBean.PowerPayDetailsBean?) {
                    view!!.hideLoading()
                    view!!.findSuccess(t)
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
        // The id becomes the last path segment of ServiceManager.powerOrderDeL, so an id of "7"
        // appends "/7". The String response is ignored.
        OkHttp.del(ServiceManager.powerOrderDeL + "/" + powerId)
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
