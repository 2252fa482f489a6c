/*
 * View callbacks, one per request, that deliver the Raking list, sign total, JiFen details and
 * sign list as beans, while signAddSuccess gets only a raw String.
 */
package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.JiFenDetailsBean
import com.pelterio.learn.bean.JiFenGsonBean
import com.pelterio.learn.bean.RakingBean
import com.pelterio.learn.bean.ToalBean

interface RakingView :BaseView{
    fun getRakingSuccess(t: List<JiFenGsonBean>)
    fun getSignTotalSuccess(t: ToalBean)
    fun signAddSuccess(t: String)
    fun getJiFenSuccess(t: JiFenDetailsBean)
    fun getSignSuccess(t: List<RakingBean>)
}
