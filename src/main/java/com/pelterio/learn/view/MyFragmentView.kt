package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.LoginVo
import com.pelterio.learn.bean.MyCountBean
import com.pelterio.learn.bean.MyWriteBean
import com.pelterio.learn.bean.SignBean
import com.pelterio.learn.bean.ToalBean

/**
 * There is one success callback per request. findDraft and fincollectionQuantity pass their result
 * only as a raw String.
 */
interface MyFragmentView :BaseView{
    fun getSignTotalSuccess(t: ToalBean)
    fun getInfoSuccess(t: LoginVo)
    fun getLearnSignCalendarSuccess(t: SignBean)
    fun signAddSuccess(t: String)
    fun findMyWriteNumberSuccess(s: MyWriteBean)
    fun findDraftSuccess(s: String)
    fun fincollectionQuantitySuccess(s: String)
    fun finCountSuccess(s: MyCountBean)

}
