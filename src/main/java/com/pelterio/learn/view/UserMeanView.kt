/*
 * View callback that delivers user info as a LoginVo.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.LoginVo

interface UserMeanView :BaseView{
    fun getInfoSuccess(t: LoginVo)
}
