/*
 * Binds bound electricity accounts in a management list. Each row shows the card name, number,
 * extra user info and remark, plus a grid label chosen by type. Taps on the set-default button,
 * the unbind button and the home name are passed to the adapter's item-child listener. The default
 * account gets a fixed home label and a faded, non-clickable set-default button.
 */
package com.pelterio.learn.activity.powerrate.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIButton
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerHomeBean

class HomeManageApter(layoutResId: Int, data: MutableList<PowerHomeBean>) :
        BaseQuickAdapter<PowerHomeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PowerHomeBean) {
        val btnSetMyHome = helper.getView<QMUIButton>(R.id.btnSetMyHome)
        // These three child views are registered so that their taps reach the owner's item-child
        // click listener.
        helper.addOnClickListener(R.id.btnSetMyHome)
        helper.addOnClickListener(R.id.btnCancelBinding)
        helper.addOnClickListener(R.id.tvHomeName)
        helper.setText(R.id.tvName, item.cardName)
        helper.setText(R.id.tvPayNum, item.cardNum)
        helper.setText(R.id.tvIdNum, item.userExt)
        helper.setText(R.id.tvHomeName, item.remark)
        // Only type "0" gets the first label. Any other value, including "1" or null, gets the
        // second.
        helper.setText(R.id.tvType, if (item.type == "0") "国家电网" else "南方电网")
        // The ID card row is visible only for type "1" and gone otherwise.
        helper.setGone(R.id.rlIdCard, item.type == "1")
        // Runs after tvHomeName was set from remark, so a default account shows the fixed label
        // instead. The faded colour is the same blue with alpha 0x50, which is 80/255, about 31%.
        if (item.isDefault == "1") {
            btnSetMyHome.isClickable = false
            helper.setText(R.id.tvHomeName, "我家")
            btnSetMyHome.setBackgroundColor(Color.parseColor("#502190FF"))
        } else {
            btnSetMyHome.isClickable = true
            btnSetMyHome.setBackgroundColor(Color.parseColor("#2190FF"))
        }
    }
}
