/*
 * Fetches a page of orders and the details of a single order for PhoneCreditListView. findOrder
 * posts paging and filter fields and passes only the records list of the returned PhoneOrderBean
 * to finSuccess. businessorderinfo requests one PhoneOrderRecordsBean by its id. Neither call
 * changes loading state, and errors become toasts.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.PhoneOrderBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.PhoneCreditListView

class PhoneCreditListPresenter : BasePresenterImpl<PhoneCreditListView>() {

    /**
     * All four arguments are sent unchanged as request fields. No page counter is kept here, so
     * callers must track which page to ask for next.
     */
    fun findOrder(size:Int,rechargeStatus:String, mobile: String, page: Int) {
        OkHttp.post(ServiceManager.businessorderselectPage)
            .add("size",size)
            .add("rechargeStatus",rechargeStatus)
            .add("mobile", mobile)
            .add("page", page)
            .buildByJson(object : HttpCallBack<PhoneOrderBean>() {
                override fun success(t: PhoneOrderBean?) {
                    // Only t.records reaches the view; t!! throws if the reply had no body.
                    view!!.finSuccess(t!!.records)

                }

                override fun error(err: String?) {
                    RxToast.info(err!!)
                }
            })
    }

    fun businessorderinfo(rechargeOrderId:String) {
        OkHttp.get(ServiceManager.businessorderinfo)
            .add("rechargeOrderId", rechargeOrderId)
            .buildByJson(object : HttpCallBack<PhoneOrderBean.PhoneOrderRecordsBean>() {
                override fun success(t: PhoneOrderBean.PhoneOrderRecordsBean?) {
                    // The detail bean is forwarded as-is; a null reply throws at t!! instead of
                    // reaching the view.
                    view!!.findDetailsSuccess(t!!)

                }

                override fun error(err: String?) {
                    RxToast.info(err!!)
                }
            })
    }

}
