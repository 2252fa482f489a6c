/*
 * View callbacks that receive the phone list and a mutable list of nested user entries.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.PhoneListBean

interface PhoneFragmentView :BaseView{
    fun getPhoneSuccess(t: PhoneListBean)
    fun getUserSuccess(t: MutableList<PhoneListBean.SysUserBean>)
}
