/*
 * Fills one record row with its integralType, its createTime and its peopleIntegral, prefixed by a
 * plus sign.
 */
package com.pelterio.learn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.JiFenDetailsBean

class JiFenDetailsApter(layoutResId: Int, data: List<JiFenDetailsBean.recodesBean>) : BaseQuickAdapter<JiFenDetailsBean.recodesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: JiFenDetailsBean.recodesBean) {
        helper.setText(R.id.tvTitle,item.integralType)
       helper.setText(R.id.tvData,item.createTime)
        // The plus sign is always prepended, so a peopleIntegral of 5 shows as "+5".
        helper.setText(R.id.tvNum,"+"+(item.peopleIntegral).toString())
    }
}
