/*
 * Sends the login, verification-code and one-click-login requests through the OkHttp builder and
 * routes each reply back to LoginView. Each request chains add calls for its fields and ends with
 * buildByJson, whose HttpCallBack receives start, success or error. Both login paths set
 * AppConstant.canOneLogin to false before passing the returned string to setLogin, so that flag is
 * state shared with code outside this class. Errors become toasts. The callbacks that touch the
 * view dereference it with !!, so a view must be attached when the reply arrives.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.LoginView

class LoginPresenter : BasePresenterImpl<LoginView>() {


    /**
     * 登录
     */
    fun login(username: String, authCode: String) {
        // Loading is shown in start and hidden on both success and error, so the indicator never
        // stays up after a reply.
        OkHttp.post(ServiceManager.empowerLogin)
            .add("username", username)
            .add("authCode", authCode)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(info: String?) {
                    view!!.hideLoading()
                    // Set before setLogin, so the flag is already false by the time the view
                    // handles the login result.
                    AppConstant.canOneLogin = false
                    // info!! throws if the reply had no body, after loading has already been
                    // hidden.
                    view!!.setLogin(info!!)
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
     * 获取验证码
     */
    fun getVerifyCode(account: String) {
        val params = HashMap<String, String>()
        params["username"] = account
        // sendType is always the fixed string "1"; on success the reply is ignored and the view is
        // not told.
        params["sendType"] = "1"
        OkHttp.post(ServiceManager.sendAuthNum)
            .add(params)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(info: String?) {
                }

                override fun error(err: String?) {
                    RxToast.info(err!!)
                }
            })
    }


    // 一键登录
    fun dunOneClickLogin(accessToken: String, token: String) {
        val params = HashMap<String, String>()
        params["accessToken"] = accessToken
        params["token"] = token
        OkHttp.post(ServiceManager.dunOneClickLogin)
            .add(params)
            .buildByJson(object : HttpCallBack<String>() {
                // This callback has no start override, and only the error path calls hideLoading.
                override fun success(loginToken: String) {
                    AppConstant.canOneLogin = false
                    view!!.setLogin(loginToken)
                }

                override fun error(err: String?) {
                    RxToast.info(err!!)
                    // errorOneLogin runs before hideLoading, after the toast has been raised.
                    view!!.errorOneLogin()
                    view!!.hideLoading()
                }
            })

    }


}
