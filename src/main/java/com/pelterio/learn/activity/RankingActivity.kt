/*
 * Runs a three-tab screen for daily tasks, rankings and JiFen details, and all three tabs share
 * one RecyclerView, rclView. Tab clicks ask RakingPresenter for data. The ...Success callbacks
 * refill one of three backing lists and install a fresh adapter on rclView, so whichever response
 * arrives last decides which list is shown. clickColor resets every tab before the chosen one is
 * highlighted. onResume always returns the screen to the daily-task tab and fetches that tab's
 * list and the points total again.
 */
package com.pelterio.learn.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.adapter.JiFenDetailsApter
import com.pelterio.learn.adapter.RakingApter
import com.pelterio.learn.adapter.RakingngApter
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.JiFenDetailsBean
import com.pelterio.learn.bean.JiFenGsonBean
import com.pelterio.learn.bean.RakingBean
import com.pelterio.learn.bean.RakingTestBean
import com.pelterio.learn.bean.ToalBean
import com.pelterio.learn.presenter.RakingPresenter
import com.pelterio.learn.view.RakingView
import kotlinx.android.synthetic.main.activity_ranking.*

class RankingActivity : BaseActivity<RakingView, RakingPresenter>(), RakingView, View.OnClickListener {


    // A completed sign-in changes both the task list and the total, so both are fetched again.
    override fun signAddSuccess(t: String) {
        RxToast.info("签到成功")
        mPresenter.getSignType()
        mPresenter.getSignTotal()
    }


    // These adapters are recreated by the notify methods on every data arrival and are kept only
    // so item listeners can be attached.
    private var mRakingApter:RakingApter?=null
    private var mJiFenApter:JiFenDetailsApter?=null
    private var mRankApter:RakingngApter?=null
    // The backing lists are cleared and refilled in place by the callbacks, then handed to the
    // newly built adapters.
    private var myRakingList:ArrayList<RakingBean> = ArrayList()
    private var myJifenList:ArrayList<JiFenDetailsBean.recodesBean> = ArrayList()
    private var mRankList : ArrayList<RakingTestBean> = ArrayList()

    override fun getSignTotalSuccess(t: ToalBean) {
        tvRakingToal.text = t.totalIntegral
    }

    // The rank comes from server order: the entry at index 2 gives the third place. That happens
    // when its userName equals AppConstant.user_info.loginId, and tvIndex then shows 第3名. If no
    // entry matches, tvIndex keeps its previous text.
    override fun getRakingSuccess(t: List<JiFenGsonBean>) {
        mRankList.clear()
        var index =0
        t.forEach {
            if(it.userName == AppConstant.user_info.loginId){
                tvIndex.text = "第${index+1}名"
            }
            val mRakingTestBean= RakingTestBean()
            mRakingTestBean.bean=it
            // The zero-based position is stored with each bean for RakingngApter to use.
            mRakingTestBean.index =index
            mRankList.add(mRakingTestBean)
            index++
        }
        notifyRankApter()
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun getJiFenSuccess(t: JiFenDetailsBean) {
        myJifenList.clear()
        myJifenList.addAll(t.records)
        notifyJiFenApter()
    }

    override fun getSignSuccess(t: List<RakingBean>) {
        myRakingList.clear()
        myRakingList.addAll(t)
        notifyRakingApter()
    }

    // The three tab cases call clickColor before highlighting their own label and indicator. The
    // ranking case also shows llWMRaking and rlRaking again, which clickColor hid, and resets the
    // week/month toggle to the weekly query. The wekRaking and tvMonthRaking cases only change the
    // achievement argument and the toggle colors, and leave the tabs alone.
    override fun onClick(v: View) {

        when (v.id) {
            R.id.llDayWork -> {
                mPresenter.getSignType()
                clickColor()
                tvTitle.text="日常任务"
                tvDayWork.setTextColor(Color.parseColor("#282936"))
                vDayWrok.visibility= View.VISIBLE
            }
            R.id.llRaking -> {
                // The argument 1 goes with the wekRaking toggle, and 2 goes with tvMonthRaking.
                mPresenter.achievement(1)
                clickColor()
                tvTitle.text="排行榜"
                tvRaking.setTextColor(Color.parseColor("#282936"))
                vRaking.visibility= View.VISIBLE
                llWMRaking.visibility= View.VISIBLE
                rlRaking.visibility= View.VISIBLE
                wekRaking.setTextColor(Color.parseColor("#FFAA4A"))
                tvMonthRaking.setTextColor(Color.BLACK)
            }
            R.id.llJiFen -> {
                mPresenter.getSignInfo()
                clickColor()
                tvTitle.text="积分明细"
                tvJiFen.setTextColor(Color.parseColor("#282936"))
                vJiFen.visibility= View.VISIBLE
            }
            R.id.wekRaking -> {
                mPresenter.achievement(1)
                wekRaking.setTextColor(Color.parseColor("#FFAA4A"))
                tvMonthRaking.setTextColor(Color.BLACK)
            }
            R.id.tvMonthRaking -> {
                mPresenter.achievement(2)
                tvMonthRaking.setTextColor(Color.parseColor("#FFAA4A"))
                wekRaking.setTextColor(Color.BLACK)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_ranking
    }

    override fun initPresenter(): RakingPresenter {
        return RakingPresenter()
    }

    // onResume runs after this and requests the same pair again.
    override fun init(savedInstanceState: Bundle?) {
        mPresenter.getSignType()
        mPresenter.getSignTotal()
    }

    override fun getTitleStr(): String {
        return "学习分享"
    }

    override fun initEventAndData() {
        llDayWork.setOnClickListener(this)
        llRaking.setOnClickListener(this)
        llJiFen.setOnClickListener(this)
        wekRaking.setOnClickListener(this)
        tvMonthRaking.setOnClickListener(this)


    }

    // The tab indicators use INVISIBLE, so they keep their space in the tab row. The ranking-only
    // containers use GONE and drop out of the layout.
    private fun clickColor() {
        llWMRaking.visibility= View.GONE
        rlRaking.visibility= View.GONE
        tvJiFen.setTextColor(Color.parseColor("#A0A1B1"))
        vJiFen.visibility= View.INVISIBLE
        tvRaking.setTextColor(Color.parseColor("#A0A1B1"))
        vRaking.visibility= View.INVISIBLE
        tvDayWork.setTextColor(Color.parseColor("#A0A1B1"))
        vDayWrok.visibility= View.INVISIBLE
    }

    // The layout manager and nested-scroll flag are set again on each call because another tab may
    // have replaced rclView's adapter.
    private fun notifyRakingApter(){

        mRakingApter =
            RakingApter(R.layout.item_daywork, myRakingList)
        rclView.layoutManager = LinearLayoutManager(context)
        rclView.isNestedScrollingEnabled = false
        rclView.adapter = mRakingApter
        mRakingApter!!.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.btnGone -> {

                    // jumpType "1" sends a sign-in; isFastClick(1000) drops repeat taps within one
                    // second, so duplicate requests are not sent. jumpType "2" opens jumpUrl in
                    // LearnWebActivity under the key "url". Any other value does nothing.
                    if(myRakingList[position].jumpType=="1"){
                        if (!RxTool.isFastClick(1000)) {
                            mPresenter.signAdd()
                        }
                    }else if(myRakingList[position].jumpType=="2"){
                        val mBundle = Bundle()
                        mBundle.putString("url", myRakingList[position].jumpUrl)
                        RxActivityTool.skipActivity(context, LearnWebActivity::class.java, mBundle)
                    }

                }

            }

        }

    }

    private fun notifyJiFenApter(){

        mJiFenApter =
            JiFenDetailsApter(R.layout.item_day_work, myJifenList)
        rclView.layoutManager = LinearLayoutManager(context)
        rclView.isNestedScrollingEnabled = false
        rclView.adapter = mJiFenApter
        mJiFenApter!!.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
            }

        }

    }


    private fun notifyRankApter(){

        mRankApter =
            RakingngApter(R.layout.item_raking, mRankList)
        rclView.layoutManager = LinearLayoutManager(context)
        rclView.isNestedScrollingEnabled = false
        rclView.adapter = mRankApter
        mRankApter!!.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
            }

        }

    }

    // Only the tab styling is reset here. rclView keeps its old list until the task-list response
    // arrives and replaces the adapter.
    override fun onResume() {
        super.onResume()

        mPresenter.getSignType()
        mPresenter.getSignTotal()
        clickColor()
        tvTitle.text="日常任务"
        tvDayWork.setTextColor(Color.parseColor("#282936"))
        vDayWrok.visibility= View.VISIBLE
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
