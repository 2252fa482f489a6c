/*
 * Binds a recharge history row. It shows the creation time, account name and paid amount with a ￥
 * prefix. Status "0" is shown as in progress (blue), "1" as success (orange) and "2" as failed
 * (grey). The delete control is registered for item-child clicks and appears only on failed
 * records.
 */
package com.pelterio.learn.activity.powerrate.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean

class PowerPayApter(layoutResId: Int, data: MutableList<PowerPayListBean.PowerPayDetailsBean>) :
        BaseQuickAdapter<PowerPayListBean.PowerPayDetailsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PowerPayListBean.PowerPayDetailsBean) {
        // Taps on the delete control reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tvDelete)

        // createTime is shown as given, with no formatting applied.
        helper.setText(R.id.tvPayTime, item.createTime)
        helper.setText(R.id.tvCardNum, item.cardName)
        helper.setText(R.id.tvMoney, "￥" + item.realPayPrice)
        // Any other status value sets neither text nor colour, so the view keeps whatever it last
        // showed.
        when (item.rechargeStatus) {
            "0" -> {
                helper.setText(R.id.tvPayState, "充值中")
                helper.setTextColor(R.id.tvPayState, Color.parseColor("#4693FF"))
            }
            "1" -> {
                helper.setText(R.id.tvPayState, "充值成功")
                helper.setTextColor(R.id.tvPayState, Color.parseColor("#F98500"))
            }
            "2" -> {
                helper.setText(R.id.tvPayState, "充值失败")
                helper.setTextColor(R.id.tvPayState, Color.parseColor("#AFB4C1"))
            }
        }

        // The delete control's visibility depends on whether the status is "2".
        helper.setGone(R.id.tvDelete, item.rechargeStatus == "2")
    }
}
