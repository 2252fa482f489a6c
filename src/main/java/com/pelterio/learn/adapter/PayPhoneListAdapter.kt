/*
 * Binds one recharge order row: the mobile number, the creation time, the goods name, and a status
 * label whose text and colour are chosen from rechargeStatus.
 */
package com.pelterio.learn.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.PhoneOrderBean

class PayPhoneListAdapter(layoutResId: Int, data: MutableList<PhoneOrderBean.PhoneOrderRecordsBean>?) : BaseQuickAdapter<PhoneOrderBean.PhoneOrderRecordsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhoneOrderBean.PhoneOrderRecordsBean) {

        helper.setText(R.id.tvPhone,item.mobile)
        helper.setText(R.id.tvPhoneTime,item.createTime)
        helper.setText(R.id.tvPhoneNum,item.goodName)
        // Status codes map as follows: "1" means success, "0" in progress, "2" or "3" failure, and
        // "4" partially credited. Any other value leaves tvStatus untouched, so a recycled row
        // keeps its earlier text and colour.
        when(item.rechargeStatus){
            "1"->{
                helper.setTextColor(R.id.tvStatus, Color.parseColor("#F98500"))
                helper.setText(R.id.tvStatus,"充值成功")
            }
            "0"->{
                helper.setTextColor(R.id.tvStatus,Color.parseColor("#4475FD"))
                helper.setText(R.id.tvStatus,"充值中")
            }
            "2","3"->{
                helper.setTextColor(R.id.tvStatus,Color.parseColor("#969CAC"))
                helper.setText(R.id.tvStatus,"充值失败")
            }
            "4"->{
                // Partial credit reuses the colour of the success state.
                helper.setTextColor(R.id.tvStatus,Color.parseColor("#F98500"))
                helper.setText(R.id.tvStatus,"部分到账")
            }
        }
    }
}
