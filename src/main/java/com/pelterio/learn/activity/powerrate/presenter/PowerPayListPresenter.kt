/*
 * Backs a paged list of power payment orders filtered by month and card number. It also loads the
 * card numbers available for filtering and can delete one order. Each method fires one OkHttp
 * request with an HttpCallBack that shows loading in start, hides it in success, error and end,
 * and toasts the error text. Both list results are unwrapped with !!, so a null body on success
 * throws instead of reaching the view.
 */
package com.pelterio.learn.activity.powerrate.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.activity.powerrate.bean.AllCardNumList
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean
import com.pelterio.learn.activity.powerrate.view.PowerPayListView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class PowerPayListPresenter : BasePresenterImpl<PowerPayListView>() {
    /**
     * The caller controls paging, and all four values are sent as fields. For example, size 20
     * with page 2 asks for the second block of 20 orders for the given monthDate and cardNum.
     */
    fun powerOrderSelectPage(monthDate: String, cardNum: String, size: Int, page: Int) {
        OkHttp.post(ServiceManager.powerOrderSelectPage)
            .add("monthDate", monthDate)
            .add("cardNum", cardNum)
            .add("size", size)
            .add("page", page)
            .buildByJson(object : HttpCallBack<PowerPayListBean>() {
                override fun success(t: PowerPayListBean?) {
                    view!!.hideLoading()
                    view!!.selectorSuccess(t!!)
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

    fun getAllCardNum() {
        // A plain GET with no parameters; the body is parsed as a mutable list of AllCardNumList
        // and handed to the view.
        OkHttp.get(ServiceManager.getCardNumList)
            .buildByJson(object : HttpCallBack<MutableList<AllCardNumList>>() {
                override fun success(t: MutableList<AllCardNumList>?) {
                    view!!.hideLoading()
                    view!!.getAllCardNumSuccess(t!!)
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
        // Makes the same delete call as PowerPayDetailsPresenter.delPower: the id becomes the last
        // path segment of powerOrderDeL.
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
