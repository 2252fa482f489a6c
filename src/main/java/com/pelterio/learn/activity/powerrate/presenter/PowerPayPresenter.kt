/*
 * Adds a new power account for a PowerPayView and looks up the province and region for a device
 * location. Both requests follow the same callback pattern: loading is shown in start, hidden in
 * success, error and end, and failures appear only as a toast. powerAdd reports success with no
 * data. getProvinceRegion passes the parsed LivesBean, possibly null, to the view.
 */
package com.pelterio.learn.activity.powerrate.presenter

import android.location.Location

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.activity.powerrate.bean.WhetherVo
import com.pelterio.learn.activity.powerrate.view.PowerPayView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp

class PowerPayPresenter : BasePresenterImpl<PowerPayView>() {
    /**
     * All seven arguments are strings, isDefault included, and each is sent unchanged as a JSON
     * field. The callback discards the String response.
     */
    fun powerAdd(
        cardNum: String,
        cardName: String,
        province: String,
        city: String,
        type: String,
        userExt: String,
        isDefault: String
    ) {
        OkHttp.post(ServiceManager.powerAdd)
            .add("cardNum", cardNum)
            .add("cardName", cardName)
            .add("remark", cardName)
            .add("province", province)
            .add("city", city)
            .add("type", type)
            .add("userExt", userExt)
            .add("isDefault", isDefault)
            .buildByJson(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    view!!.hideLoading()
                    view!!.addSuccess()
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

    fun getProvinceRegion(location: Location) {
        // Sends only the Location's longitude and latitude as numeric fields, for example 116.4
        // and 39.9. No other data from the Location, such as accuracy or time, is sent.
        OkHttp.post(ServiceManager.getProvinceRegion)
            .add("longitude", location.longitude)
            .add("latitude", location.latitude)
            .buildByJson(object : HttpCallBack<WhetherVo.LivesBean>() {
                override fun success(t: WhetherVo.LivesBean?) {
                    view!!.hideLoading()
                    view!!.getProvinceRegionSuccess(t)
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
