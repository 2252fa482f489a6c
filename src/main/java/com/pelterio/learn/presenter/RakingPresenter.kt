/*
 * Runs five separate network requests for the attached RakingView and passes each parsed result to
 * one matching view callback. Each method builds a GET or POST with OkHttp and passes an anonymous
 * HttpCallBack typed to the bean it expects. In that callback, start shows the loading indicator,
 * and success or error hides it before delivering the data or toasting the error text. The methods
 * share no state apart from the view, so they can be called in any order.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.JiFenDetailsBean
import com.pelterio.learn.bean.JiFenGsonBean
import com.pelterio.learn.bean.RakingBean
import com.pelterio.learn.bean.ToalBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.RakingView

//我的成绩等页面请求数据
class RakingPresenter : BasePresenterImpl<RakingView>() {

    /**
     * Fetches the sign type list by GET with no parameters and hands it to getSignSuccess.
     */
    fun getSignType() {
        OkHttp.get(ServiceManager.signTypeList)
            .buildByJson(object : HttpCallBack<List<RakingBean>>() {
                override fun start() {
                    // super.start() runs first, so the base callback's start work happens before
                    // the view shows loading.
                    super.start()
                    view!!.showLoading()
                }

                override fun success(t: List<RakingBean>?) {
                    view!!.hideLoading()
                    // A null body fails the non-null assertion here and is never handed to the
                    // view.
                    view!!.getSignSuccess(t!!)
                }

                override fun error(err: String?) {
                    view!!.hideLoading()
                    // An error hides loading and shows its message as a toast; the view gets no
                    // error callback.
                    RxToast.info(err!!)
                }
            })
    }

    /**
     * Always asks for page 1 with size 100 and keeps no paging state, so only that one page
     * reaches getJiFenSuccess.
     */
    fun getSignInfo(){
        OkHttp.post(ServiceManager.getSignInfo)
                .add("page",1)
                .add("size",100)
                .buildByJson(object :HttpCallBack<JiFenDetailsBean>(){
                    override fun success(t: JiFenDetailsBean?) {
                        view!!.hideLoading()
                        view!!.getJiFenSuccess(t!!)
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
     * type is sent unchanged next to page 1 and size 100, so the caller chooses which list loads;
     * the result goes to getRakingSuccess.
     */
    fun achievement(type : Int){
        OkHttp.post(ServiceManager.findRankingPage)
                .add("page",1)
                .add("size",100)
                .add("type",type)
                .buildByJson(object :HttpCallBack<List<JiFenGsonBean>>(){
                    override fun start() {
                        super.start()
                        view!!.showLoading()
                    }

                    override fun success(t: List<JiFenGsonBean>?) {
                        view!!.hideLoading()
                        view!!.getRakingSuccess(t!!)
                    }

                    override fun error(err: String?) {
                        view!!.hideLoading()
                        RxToast.info(err!!)
                    }
                })
    }

    fun getSignTotal(){
        OkHttp.get(ServiceManager.getSignTotal)
                .buildByJson(object : HttpCallBack<ToalBean>(){
                    override fun success(t: ToalBean?) {
                        view!!.hideLoading()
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
     * Builds the sign record from the cached AppConstant.user_info, so that value must be set
     * before this call. loginId is sent under the userName field, peopleIntegral is fixed at 5,
     * and integralType is a fixed string.
     */
    fun signAdd(){
        OkHttp.post(ServiceManager.signAdd)
                .add("deptName",AppConstant.user_info.deptName)
                .add("peopleIntegral",5)
                .add("headImg",AppConstant.user_info.headImg)
                .add("deptId",AppConstant.user_info.deptId)
                .add("userName",AppConstant.user_info.loginId)
                .add("userId",AppConstant.user_info.userId)
                .add("integralType","签到积分")
                .buildByJson(object :HttpCallBack<String>(){
                    override fun success(t: String?) {
                        view!!.hideLoading()
                        // The reply is treated as a plain string and passed unchanged to
                        // signAddSuccess.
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

}
