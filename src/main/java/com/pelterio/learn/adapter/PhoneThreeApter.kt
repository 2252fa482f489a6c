/*
 * Binds a SysUserBean row: its loginId becomes the label, llCom is registered for item-child
 * clicks, and headImg is loaded into ivImg with Glide.
 */
package com.pelterio.learn.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.PhoneListBean

class PhoneThreeApter(layoutResId: Int, data: List<PhoneListBean.SysUserBean>) : BaseQuickAdapter<PhoneListBean.SysUserBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhoneListBean.SysUserBean) {
        helper.addOnClickListener(R.id.llCom)
        helper.setText(R.id.tvComName,item.loginId)
        // If loading headImg fails, the my_head image is shown instead.
        Glide.with(mContext).load(item.headImg).error(R.mipmap.my_head).into((helper.getView(R.id.ivImg)))
    }
}
