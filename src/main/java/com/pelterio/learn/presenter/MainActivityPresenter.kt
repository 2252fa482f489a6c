/*
 * Reports the push device token and fetches the draft count on behalf of MainView, though neither
 * callback touches the view. Failures only raise a toast, and the draft count reply is written
 * into AppConstant.mycaogao for other code to read.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.ui.view.MainView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class MainActivityPresenter : BasePresenterImpl<MainView>() {

    fun pushToken(deviceToken: String) {
        OkHttp.post(ServiceManager.upushDeviceToken)
                .add("deviceToken", deviceToken)
                .add("deviceType", "android")
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String) {}
                    override fun error(err: String) {
                        RxToast.info(err)
                    }
                })
    }

    /**
     * 获取草稿
     */
    fun findDraftNumByUserId() {
        OkHttp.get(ServiceManager.findDraftNumByUserId)
              .buildByJson(object : HttpCallBack<String>() {
                  override fun success(s: String) {
                      // The raw reply string is stored as-is; nothing here parses it as a number.
                      AppConstant.mycaogao = s
                  }

                  override fun error(err: String) {
                      RxToast.info(err)
                  }
              })
    }
}
