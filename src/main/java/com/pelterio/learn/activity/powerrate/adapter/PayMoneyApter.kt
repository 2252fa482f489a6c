/*
 * Binds a recharge amount option. It shows money as the face value and realMoney after a "selling
 * price ￥" prefix.
 */
package com.pelterio.learn.activity.powerrate.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PayMoneyBean

class PayMoneyApter(layoutResId: Int, data: MutableList<PayMoneyBean.AmountBean>) :
        BaseQuickAdapter<PayMoneyBean.AmountBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PayMoneyBean.AmountBean) {
        helper.setText(R.id.tvMoney, item.money)
        helper.setText(R.id.tvOldMoney, "售价  ￥" + item.realMoney)
    }
}
