/*
 * Binds one leaderboard row from a RakingTestBean, which pairs a zero-based index with the entry's
 * bean. Indexes 0 to 2 show a top-rank image and hide the text rank; every other index hides the
 * image and shows a number. Each row also shows a circular avatar, a name, a department and a
 * score.
 */
package com.pelterio.learn.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.R
import com.pelterio.learn.bean.RakingTestBean

class RakingngApter(layoutResId: Int, data: List<RakingTestBean>) : BaseQuickAdapter<RakingTestBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RakingTestBean) {
       // index is zero-based, so index 0 loads icon_top1 and index 5 displays the rank "6".
       when(item.index){
           0->{
               helper.setGone(R.id.iv1,true)
               helper.setGone(R.id.tvTop,false)
               Glide.with(mContext).load(R.mipmap.icon_top1).into(helper.getView(R.id.iv1))
           }
           1->{
               helper.setGone(R.id.iv1,true)
               helper.setGone(R.id.tvTop,false)
               Glide.with(mContext).load(R.mipmap.icon_top2).into(helper.getView(R.id.iv1))
           }
           2->{
               helper.setGone(R.id.iv1,true)
               helper.setGone(R.id.tvTop,false)
               Glide.with(mContext).load(R.mipmap.icon_top3).into(helper.getView(R.id.iv1))
           }
           else->{
               helper.setGone(R.id.iv1,false)
               helper.setGone(R.id.tvTop,true)
               helper.setText(R.id.tvTop,(item.index+1).toString())
           }
       }

       // descOne is loaded as the avatar and cropped to a circle; my_head is shown if loading
       // fails.
       Glide.with(mContext).load(item.bean.descOne).circleCrop().error(R.mipmap.my_head).into(helper.getView(R.id.ivHeadImg))
       helper.setText(R.id.tvNames,item.bean.userName)
        helper.setText(R.id.tvComName,item.bean.deptName)
        helper.setText(R.id.tvFenShu,item.bean.score)
    }
}
