/*
 * Fetches a LoginVo by GET for a UserMeanView and shows loading from start until success or error.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.LoginVo
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.UserMeanView

class UIserMeanPresenter : BasePresenterImpl<UserMeanView>() {

    fun getInfo(){
        OkHttp.get(ServiceManager.getInfo)
                .buildByJson(object :HttpCallBack<LoginVo>(){
                    override fun success(t: LoginVo?) {
                        view!!.hideLoading()
                        // The parsed LoginVo goes unchanged to getInfoSuccess; errors only toast
                        // their message.
                        view!!.getInfoSuccess(t!!)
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
