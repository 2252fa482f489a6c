/*
 * Binds one task row with an icon, a name, a points reward and progress shown as
 * number/signNumber, and registers btnGone for item-child clicks. The button's state comes from
 * two checks applied in order.
 */
package com.pelterio.learn.adapter

import android.widget.Button

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.RakingBean

class RakingApter(layoutResId: Int, data: List<RakingBean>) : BaseQuickAdapter<RakingBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RakingBean) {
        helper.addOnClickListener(R.id.btnGone)
        Glide.with(mContext).load(item.signTypeImg).into(helper.getView(R.id.ivIconShow))
        helper.setText(R.id.tvTypeName,item.signTypeName)
        helper.setText(R.id.tvJiFenTop,"积分+"+item.signEveryIntegral)
        helper.setText(R.id.tvTimes,"(${item.number}/${item.signNumber})")

        // When number equals signNumber, for example 3/3, the button is disabled and marked done;
        // otherwise, for example 1/3, it is enabled. Both branches set the enabled state, text and
        // background, so a recycled row is fully reset.
        if (item.number==item.signNumber){
            helper.getView<Button>(R.id.btnGone).isEnabled=false
            helper.setText(R.id.btnGone,"已完成")
            helper.getView<Button>(R.id.btnGone).setBackgroundResource(R.drawable.back_work)
        }else{
            helper.getView<Button>(R.id.btnGone).isEnabled=true
            helper.setText(R.id.btnGone,"去完成")
            helper.getView<Button>(R.id.btnGone).setBackgroundResource(R.drawable.back_notgone)
        }
        // This runs after the progress check, so jumpType "3" overrides it and always disables the
        // button, even when progress is incomplete, using its own background.
        if (item.jumpType=="3"){
            helper.getView<Button>(R.id.btnGone).isEnabled=false
            helper.setText(R.id.btnGone,"去完成")
            helper.getView<Button>(R.id.btnGone).setBackgroundResource(R.drawable.back_work_not)
        }

    }
}
