/*
 * Renders each HomeIconBean as a titled section holding its own nested four-column grid of banner
 * icons. For every outer row, convert sets the title and notifyApter builds a HomeIconSecondApter
 * over that row's bannerInfoList, then wires icon taps to navigation. A tapped banner with status
 * 2 opens through the given WorkFragment when bannerType is 2, or else opens LearnWebActivity with
 * the path under "url". Any other status only shows a toast.
 */
package com.pelterio.learn.adapter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.bean.HomeIconBean
import com.pelterio.learn.fragment.WorkFragment

class HomeIconApter(layoutResId: Int, data: List<HomeIconBean>, var workFragment: WorkFragment) : BaseQuickAdapter<HomeIconBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeIconBean) {
        helper.setText(R.id.tvTypeName,item.typeName)
        // bannerInfoList is force-unwrapped, so a row with a null list throws while binding.
        notifyApter(helper.getView<RecyclerView>(R.id.rvHomeIconList),item.bannerInfoList!!)
    }
    fun notifyApter(recyclerView: RecyclerView,myData:List<HomeIconBean.BannerInfoListBean>){
        // A new inner adapter and layout manager are made on every bind, so a recycled row shows
        // the current item's banners rather than those of the row it last held.
        val mAdapter=HomeIconSecondApter(R.layout.item_home_icon_list,myData)
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        recyclerView.layoutManager=gridLayoutManager
        recyclerView.adapter=mAdapter
        recyclerView.setHasFixedSize(false)
        recyclerView.setNestedScrollingEnabled(false)
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.ivIcon -> {
                        // Only status 2 is actionable; for example, status 1 skips navigation and
                        // falls through to the toast.
                        if (myData.get(position).status==2){
                            if (myData.get(position).bannerType==2){
                                //跳转h5，要传地址和描述
                                workFragment.skipWeb(myData.get(position).bannerPath,myData.get(position).bannerName)
                            }else{
                                val bundle = Bundle()
                                bundle.putString("url",myData.get(position).bannerPath)
                                RxActivityTool.skipActivity(mContext, LearnWebActivity::class.java,bundle)
                            }

                        }else{
                            // Any status other than 2 shows this not-yet-open notice instead of
                            // navigating.
                            RxToast.info("暂未开放此功能")
                        }
                    }

                }
            }
        })

        recyclerView.setHasFixedSize(true)
    }
}
