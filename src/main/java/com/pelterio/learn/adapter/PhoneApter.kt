/*
 * Shows one department name per row and registers llCom for item-child clicks, so a listener on
 * this adapter receives the position of the tapped department.
 */
package com.pelterio.learn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.PhoneListBean

class PhoneApter(layoutResId: Int, data: List<PhoneListBean.SysDeptsBean>) : BaseQuickAdapter<PhoneListBean.SysDeptsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhoneListBean.SysDeptsBean) {
        helper.addOnClickListener(R.id.llCom)
        helper.setText(R.id.tvComName,item.deptName)
    }
}
