/*
 * Binds one banner icon: it loads the image with Glide, shows the description, and registers
 * ivIcon clicks so the listener set in HomeIconApter receives them. A count badge is hidden by
 * default and appears only on the to-do item, when a positive READNUM value is stored.
 */
package com.pelterio.learn.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxSPTool
import com.pelterio.learn.R
import com.pelterio.learn.bean.HomeIconBean

class HomeIconSecondApter(layoutResId: Int, data: List<HomeIconBean.BannerInfoListBean>) : BaseQuickAdapter<HomeIconBean.BannerInfoListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeIconBean.BannerInfoListBean) {
        helper.addOnClickListener(R.id.ivIcon)
        Glide.with(mContext).load(item.imgPath).into(helper.getView(R.id.ivIcon))
        helper.setText(R.id.tvTypeName,item.bannerDescribe)

       // The badge is hidden on every bind first, because views are recycled and a badge shown for
       // the to-do item would otherwise stay on other items.
       helper.setGone(R.id.tvNum,false)
       if (item.bannerDescribe=="待办事宜"){
           if (RxSPTool.getString(mContext,"READNUM")!=""){
               if(RxSPTool.getString(mContext,"READNUM").toInt()>0){
                   helper.setGone(R.id.tvNum,true)
                   helper.setText(R.id.tvNum,RxSPTool.getString(mContext,"READNUM"))
               }
           }
       }


    }
}
