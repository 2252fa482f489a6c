/*
 * Binds an electricity account in a picker list. The background shows whether the row is selected,
 * the label shows the grid type from type, and the line joins account name and number. A "my home"
 * marker is shown only for the default account.
 */
package com.pelterio.learn.activity.powerrate.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerHomeBean

class PowerHomeApter(layoutResId: Int, data: MutableList<PowerHomeBean>) :
        BaseQuickAdapter<PowerHomeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PowerHomeBean) {
        // Both branches set a background because recycled rows keep the previous row's drawable.
        if (item.isChecked) {
            helper.setBackgroundRes(R.id.rlPowerRate, R.drawable.back_home_selector)
        } else {
            helper.setBackgroundRes(R.id.rlPowerRate, R.drawable.bg_notpower)
        }
        // Type "0" gets the first grid label, and every other value gets the second.
        helper.setText(R.id.tvType, if (item.type == "0") "国家电网" else "南方电网")
        helper.setText(R.id.tvHomeName, "户名:" + item.cardName + "  户号:" + item.cardNum)
        // The marker is visible only when isDefault is "1" and gone otherwise.
        helper.setGone(R.id.tvIsMyHome, if (item.isDefault == "1") true else false)
    }
}
