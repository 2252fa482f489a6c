/*
 * Loads the profile, the sign-in total and calendar, and the draft, finCount, collection and
 * findMyWriteNumber figures for MyFragmentView, and posts a sign-in. Each method makes a single
 * GET or POST through the OkHttp builder, and its HttpCallBack hands the parsed bean or raw string
 * to one matching view method. getSignTotal, getLearnSignCalendar and signAdd show loading in
 * start and hide it on both success and error, so the two calls stay paired. The other methods
 * leave loading alone. Errors become toasts, and signAdd reads AppConstant.user_info, so that must
 * already be filled before it is called.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.LoginVo
import com.pelterio.learn.bean.MyCountBean
import com.pelterio.learn.bean.MyWriteBean
import com.pelterio.learn.bean.SignBean
import com.pelterio.learn.bean.ToalBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.MyFragmentView

class MyFragmentPresenter : BasePresenterImpl<MyFragmentView>() {

    /**
     * 获取信息
     */
    fun getInfo() {
        // No loading indicator is shown for this call; its start override only defers to the base
        // class.
        OkHttp.get(ServiceManager.getInfo)
            .buildByJson(object : HttpCallBack<LoginVo>() {
                override fun success(t: LoginVo?) {
                    // t!! throws if the reply carried no body, so a null LoginVo never reaches
                    // getInfoSuccess.
                    view!!.getInfoSuccess(t!!)
                }

                override fun error(err: String?) {
                    RxToast.info(err!!)
                }

                override fun start() {
                    super.start()
                }
            })
    }

    /**
     * 获取签到总数
     */
    fun getSignTotal() {
        OkHttp.get(ServiceManager.getSignTotal)
            .buildByJson(object : HttpCallBack<ToalBean>() {
                override fun success(t: ToalBean?) {
                    view!!.hideLoading()
                    // hideLoading runs before t!!, so a missing body throws with the indicator
                    // already hidden.
                    view!!.getSignTotalSuccess(t!!)
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }
            })
    }

    /**
     * 获取签到日历
     */
    fun getLearnSignCalendar() {
        OkHttp.get(ServiceManager.getLearnSignCalendar)
            .buildByJson(object : HttpCallBack<SignBean>() {
                override fun success(t: SignBean?) {
                    view!!.hideLoading()
                    // Same order as getSignTotal: loading is hidden first, then the non-null
                    // calendar bean is passed on.
                    view!!.getLearnSignCalendarSuccess(t!!)
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }
            })
    }

    /**
     * Posts a sign-in record built from the cached user info with a fixed peopleIntegral of 5 and
     * a fixed integralType label. userName is filled from user_info.loginId, not from a name
     * field.
     */
    fun signAdd() {
        OkHttp.post(ServiceManager.signAdd)
            .add("deptName", AppConstant.user_info.deptName)
            .add("peopleIntegral", 5)
            .add("headImg", AppConstant.user_info.headImg)
            .add("deptId", AppConstant.user_info.deptId)
            .add("userName", AppConstant.user_info.loginId)
            .add("userId", AppConstant.user_info.userId)
            .add("integralType", "签到积分")
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    view!!.hideLoading()
                    view!!.signAddSuccess(t!!)
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    RxToast.info(err!!)
                }

                override fun start() {
                    super.start()
                    view!!.showLoading()
                }
            })
    }

    /**
     * Uses the same endpoint as MainActivityPresenter.findDraftNumByUserId, but hands the reply to
     * the view instead of storing it in AppConstant.
     */
    fun findDraftNumByUserId() {
        OkHttp.get(ServiceManager.findDraftNumByUserId)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(s: String) {
                    view!!.findDraftSuccess(s)
                }

                override fun error(err: String) {
                    RxToast.info(err)
                }
            })
    }

    fun finCount() {

        OkHttp.get(ServiceManager.finCount)
            .buildByJson(object : HttpCallBack<MyCountBean>() {
                // The reply is parsed into MyCountBean and forwarded with no loading state around
                // the request.
                override fun success(s: MyCountBean) {
                    view!!.finCountSuccess(s)
                }

                override fun error(err: String) {
                    RxToast.info(err)
                }
            })
    }

    fun collectionQuantity() {
        OkHttp.get(ServiceManager.collectionQuantity)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String) {
                        // The quantity arrives as a raw string and is forwarded unparsed.
                        view!!.fincollectionQuantitySuccess(s)
                    }

                    override fun error(err: String) {
                        RxToast.info(err)
                    }
                })
    }

    fun findMyWriteNumber() {
        OkHttp.get(ServiceManager.findMyWriteNumber)
                .buildByJson(object : HttpCallBack<MyWriteBean>() {
                    override fun success(s: MyWriteBean) {
                        // The parsed MyWriteBean goes straight to the view; failures only toast.
                        view!!.findMyWriteNumberSuccess(s)
                    }

                    override fun error(err: String) {
                        RxToast.info(err)
                    }
                })
    }

}
