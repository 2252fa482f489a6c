/*
 * Loads a department's phone list and searches users by name for PhoneFragmentView. Both GET
 * requests show loading in start and hide it on both success and error before passing on the
 * result or toasting the error. The callbacks dereference the view with !!, so it must stay
 * attached until the reply arrives.
 */
package com.pelterio.learn.presenter

import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.PhoneListBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.view.PhoneFragmentView

class PhoneFragmentPresenter : BasePresenterImpl<PhoneFragmentView>() {


    /**
     * deptId is passed through unchanged as the request's deptId field.
     */
    fun getPhoneList( deptId: String) {
        OkHttp.get(ServiceManager.getPhoneList)
            .add("deptId",deptId)
            .buildByJson(object : HttpCallBack<PhoneListBean>() {
                override fun success(t: PhoneListBean?) {
                    view!!.hideLoading()
                    // hideLoading runs before t!!, so an empty reply throws with the indicator
                    // already hidden.
                    view!!.getPhoneSuccess(t!!)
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

    fun deptUser(name: String) {
        OkHttp.get(ServiceManager.deptUser)
            .add("userName",name)
            .buildByJson(object : HttpCallBack<List<PhoneListBean.SysUserBean>>() {
                override fun success(t: List<PhoneListBean.SysUserBean>?) {
                    view!!.hideLoading()
                    // toMutableList copies the parsed list into a new MutableList before
                    // getUserSuccess, so changes the view makes do not affect the parsed list.
                    view!!.getUserSuccess(t!!.toMutableList())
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
