/*
 * Shows a three-page swipe guide before login. The guide view reports page changes back through
 * CallBack, and the visible button switches from skip to start on the last page. Either button
 * opens LoginStartActivity and finishes the guide.
 */
package com.pelterio.learn.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import com.click.guide.guide_lib.GuideCustomViews
import com.click.guide.guide_lib.interfaces.CallBack
import com.vondear.rxtool.RxActivityTool
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.base.BaseActivity

import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>(), CallBack {

    private val mPageImages = intArrayOf(R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three)

    //指示点的图片，可以是两张一样或者不一样的随你喜欢罗
    private val mGuidePoint = intArrayOf(R.mipmap.icon_guide_point_select, R.mipmap.icon_guide_point_unselect)
    override fun getLayout(): Int {
        return R.layout.activity_guide
    }

    override fun initPresenter(): BasePresenterImpl<BaseView> {
        return BasePresenterImpl()
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        guide_CustomView.setData(mPageImages, mGuidePoint, this)
        // Finishing the guide keeps it off the back stack.
        tvJump.setOnClickListener { RxActivityTool.skipActivityAndFinish(context, LoginStartActivity::class.java) }
        btnNow.setOnClickListener { RxActivityTool.skipActivityAndFinish(context, LoginStartActivity::class.java) }
    }

    override fun getTitleStr() = ""

    override fun initEventAndData() {

    }

    override fun callSlidingPosition(position: Int) {
        Log.e("callSlidingPosition", "滑动位置 callSlidingPosition $position")
        // With three pages, positions 0 and 1 show tvJump, while position 2, the last page, shows
        // btnNow instead; any position above 1 counts as past the skip range.
        if (position == 0 || position == 1) {
            tvJump.visibility = View.VISIBLE
            btnNow.visibility = View.GONE
        } else {
            tvJump.visibility = View.GONE
            btnNow.visibility = View.VISIBLE
        }
    }

    override fun callSlidingLast() {
        Log.e("callSlidingLast", "滑动到最后一个callSlidingLast")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the guide view clear its state when the activity is destroyed.
        guide_CustomView.clear()
    }


}
