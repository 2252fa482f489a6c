/*
 * Loads what a power-rate screen needs: the list of saved homes and the amounts from
 * ServiceManager.selectAmount, parsed as PayMoneyBean. findPowerPage makes the same request as
 * HomeManagePresenter.findPowerPage but reports to a PowerRateView. Both requests use HttpCallBack
 * overrides that show loading in start and hide it in success, error and end. Results are passed
 * to the view as they come, possibly null.
 */
package com.pelterio.learn.activity.powerrate.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.activity.powerrate.bean.PayMoneyBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean
import com.pelterio.learn.activity.powerrate.view.PowerRateView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class PowerRatePresenter : BasePresenterImpl<PowerRateView>() {
    fun findPowerPage() {
        // Paging is fixed at size 100 and page 1, so entries beyond the first 100 never reach this
        // view.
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

    fun findPayMoney() {
        // A GET with no parameters. The overrides are declared in a different order from the other
        // callbacks, but that does not change when each one is called.
        OkHttp.get(ServiceManager.selectAmount)
            .buildByJson(object : HttpCallBack<PayMoneyBean>() {
                override fun success(t: PayMoneyBean?) {
                    view!!.hideLoading()
                    view!!.findPayMoneySuccess(t)
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }

                override fun end() {
                    super.end()
                    view!!.hideLoading()
                }
            })
    }
}
