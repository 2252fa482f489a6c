/*
 * Builds the user's profile tab: it fills in the name, department, counts, points and sign-in
 * state, and routes taps to native or web pages. On init it fires a batch of presenter requests,
 * and each presenter result comes back through one of the MyFragmentView callbacks, which write
 * into views found in mRootView. The isSign flag is shared by the sign-in callbacks, the RxBus
 * sign event and the click handler, so a second sign-in request is blocked once any of them has
 * marked the day as signed. RxBus events raised elsewhere re-run the matching request so single
 * sections refresh without rebuilding the page. onResume refreshes the page-view counts and point
 * totals each time the fragment comes back into view.
 */
package com.pelterio.learn.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxSPTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BaseFragment
import com.pelterio.learn.R
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.SeetingActivity
import com.pelterio.learn.activity.UserMeanActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.LoginVo
import com.pelterio.learn.bean.MyCountBean
import com.pelterio.learn.bean.MyWriteBean
import com.pelterio.learn.bean.ReFreCaoGaoBean
import com.pelterio.learn.bean.ReFreFollowBean
import com.pelterio.learn.bean.ReFreGuanZhuBean
import com.pelterio.learn.bean.ReFreMyBean
import com.pelterio.learn.bean.ReFreSignMsg
import com.pelterio.learn.bean.SignBean
import com.pelterio.learn.bean.ToalBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.presenter.MyFragmentPresenter
import com.pelterio.learn.utils.StatusBarUtils
import com.pelterio.learn.view.MyFragmentView

class MyFragment : BaseFragment<MyFragmentView, MyFragmentPresenter>(), MyFragmentView, View.OnClickListener {
    /**
     * Whether today's sign-in is already recorded. It is set by getLearnSignCalendarSuccess or by
     * the ReFreSignMsg event, and read only by the ivDesign click to choose between a toast and a
     * signAdd request.
     */
    var isSign = false
    /**
     * Each of the four counts gets the same treatment: its badge is shown with the raw string when
     * the parsed value is above zero, and hidden otherwise. For example, answerNumber "3" shows
     * "3" on tvAnswerNum, while "0" hides the badge. INVISIBLE rather than GONE keeps the badge's
     * space in the layout, so the rows do not shift when counts change.
     */
    override fun findMyWriteNumberSuccess(s: MyWriteBean) {
        activity!!.runOnUiThread {
            if (Integer.parseInt(s.answerNumber) > 0) {
                mRootView!!.findViewById<TextView>(R.id.tvAnswerNum).visibility = View.VISIBLE
                mRootView!!.findViewById<TextView>(R.id.tvAnswerNum).text = s.answerNumber
            } else {
                mRootView!!.findViewById<TextView>(R.id.tvAnswerNum).visibility = View.INVISIBLE
            }
            if (Integer.parseInt(s.momentNumber) > 0) {
                mRootView!!.findViewById<TextView>(R.id.tvTextNum).visibility = View.VISIBLE
                mRootView!!.findViewById<TextView>(R.id.tvTextNum).text = s.momentNumber
            } else {
                mRootView!!.findViewById<TextView>(R.id.tvTextNum).visibility = View.INVISIBLE
            }
            if (Integer.parseInt(s.thinkNumber) > 0) {
                mRootView!!.findViewById<TextView>(R.id.tvThinkNum).visibility = View.VISIBLE
                mRootView!!.findViewById<TextView>(R.id.tvThinkNum).text = s.thinkNumber
            } else {
                mRootView!!.findViewById<TextView>(R.id.tvThinkNum).visibility = View.INVISIBLE
            }
            if (Integer.parseInt(s.questionsNumber) > 0) {
                mRootView!!.findViewById<TextView>(R.id.tvQuesNum).visibility = View.VISIBLE
                mRootView!!.findViewById<TextView>(R.id.tvQuesNum).text = s.questionsNumber
            } else {
                mRootView!!.findViewById<TextView>(R.id.tvQuesNum).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Writes the collection count string straight into tvShouCang, with no parsing, on the UI
     * thread.
     */
    override fun fincollectionQuantitySuccess(s: String) {
        activity!!.runOnUiThread { mRootView!!.findViewById<TextView>(R.id.tvShouCang).text = s }
    }

    /**
     * Fills the page-view and focus counters from the count bean. This is re-run on every resume
     * and on ReFreFollowBean events, so these two numbers stay current after returning from web
     * pages.
     */
    override fun finCountSuccess(s: MyCountBean) {
        activity!!.runOnUiThread {
            mRootView!!.findViewById<TextView>(R.id.tvLook).setText(s.browsingNum)
            mRootView!!.findViewById<TextView>(R.id.tvDaiBan).setText(s.focusNumber)
        }
    }

    /**
     * The label is the fixed prefix followed by the count, so s = "2" gives the prefix plus "2".
     * The raw count is also kept in AppConstant.mycaogao; that assignment sits outside
     * runOnUiThread and runs on the calling thread.
     */
    override fun findDraftSuccess(s: String) {
        activity!!.runOnUiThread { mRootView!!.findViewById<TextView>(R.id.tvCaoGao).text = "草稿" + s }
        AppConstant.mycaogao = s
    }

    /**
     * After a successful sign-in it re-requests the calendar, whose callback sets isSign and swaps
     * the icon, and the total, whose callback updates the points text. The flag is therefore not
     * set here directly.
     */
    override fun signAddSuccess(t: String) {
        RxToast.info("签到成功")
        mPresenter!!.getLearnSignCalendar()
        mPresenter!!.getSignTotal()
    }

    /**
     * Shows total points with a fixed label prefix and the user's ranking as returned. SetTextI18n
     * is suppressed because the text is built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun getSignTotalSuccess(t: ToalBean) {
        mRootView!!.findViewById<TextView>(R.id.tvJiFen).text = "积分：" + t.totalIntegral
        mRootView!!.findViewById<TextView>(R.id.tvJiFenRaking).text = t.userRanking
    }

    /**
     * A nonzero userId in the calendar record is treated as "signed in today", and a zero userId
     * as not signed. Each branch sets isSign and the matching icon, so the flag and the image
     * always change together.
     */
    override fun getLearnSignCalendarSuccess(t: SignBean) {
        if (t.userId != 0) {
            isSign = true
            requireView().findViewById<ImageView>(R.id.ivDesign).setImageResource(R.mipmap.icon_singed)
        } else {
            isSign = false
            requireView().findViewById<ImageView>(R.id.ivDesign).setImageResource(R.mipmap.icon_destext)
        }
    }

    /**
     * Stores the user globally and persists loginId in shared preferences under
     * AppConstant.getSpUser before updating the UI. Glide loads headImg as a circle crop and falls
     * back to my_head if the load fails.
     */
    override fun getInfoSuccess(t: LoginVo) {
        AppConstant.user_info = t
        RxSPTool.putString(context!!, AppConstant.getSpUser, t.loginId)
        activity!!.runOnUiThread {
            mRootView!!.findViewById<TextView>(R.id.tvUserName).text = t.loginId
            mRootView!!.findViewById<TextView>(R.id.tvManage).text = t.deptName
            mRootView!!.findViewById<TextView>(R.id.tvCompany).text = t.subCompanyName
            mRootView!!.findViewById<TextView>(R.id.tvFollow).text = t.followNum
            Glide.with(this@MyFragment).load(t.headImg).error(R.mipmap.my_head).circleCrop().into(mRootView!!.findViewById<ImageView>(R.id.ivMyHead))
        }
    }

    /**
     * Apart from the two native screens, every branch opens LearnWebActivity with a single "url"
     * extra that picks the web page to show. Any id without a branch does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.llUserMean -> { //修改用户信息
                RxActivityTool.skipActivity(context, UserMeanActivity::class.java)
            }
            R.id.ivSetting -> { //设置
                RxActivityTool.skipActivity(context, SeetingActivity::class.java)
            }
            // The isSign check stops a repeat signAdd request once the day is known to be signed.
            R.id.ivDesign -> { //签到
                if (isSign) {
                    RxToast.info("已签到")
                } else {
                    mPresenter!!.signAdd()
                }
            }
            R.id.llRanking -> { //积分排行
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.ranking)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llTodo -> { //待办事项
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.todo)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llCollect -> { //我的收藏
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.collect1)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llMyTest -> { //我的测试
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.test)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llEveryDay -> { //点点作业
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.exercises)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llMyClass -> { //我的课程
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.classes)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.tvCaoGao -> { //草稿
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.draftBox)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            // The four creation entries share one base URL and append a digit to pick the list: 1
            // for answers, 2 for articles, 3 for moments and 4 for questions. Because the bundle
            // value is a String, the + appends the digit rather than adding numbers.
            R.id.llHuiDa -> { //回答的问题
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.myCreation + 1)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llWenZhang -> { //发布的文章
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.myCreation + 2)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llThink -> { //发布的瞬间
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.myCreation + 3)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llTiWen -> { //提出的问题
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.myCreation + 4)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llFollow -> { //我的关注
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.interest)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llLook -> { //浏览历史
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.browse)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llDayWork -> { //每日作业
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.daywork)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llJiFenGonglue -> { //积分攻略
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.integrationRule)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llJFDuiHuan -> { //积分兑换
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.integral)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
            R.id.llMessage -> { //消息中心
                val bundle = Bundle()
                bundle.putString("url", ServiceManager.news)
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_my
    }

    override fun initPresenter(): MyFragmentPresenter {
        return MyFragmentPresenter()
    }

    /**
     * Runs on every return to the fragment, so page views, focus count and points reflect anything
     * done in other screens meanwhile.
     */
    override fun onResume() {
        super.onResume()
        mPresenter!!.finCount()
        mPresenter!!.getSignTotal()
    }

    /**
     * Fires all initial presenter requests, applies the status-bar styling, and wires every
     * clickable view to onClick. A view that is added to the layout but not registered here will
     * not reach onClick.
     */
    override fun init(savedInstanceState: Bundle?) {
        mPresenter!!.getInfo()
        mPresenter!!.findMyWriteNumber()
        StatusBarUtils.with(activity as Activity).init()
        mPresenter!!.getLearnSignCalendar()
        mPresenter!!.getSignTotal()
        mPresenter!!.findDraftNumByUserId()
        mPresenter!!.finCount()
        mPresenter!!.collectionQuantity()
        mRootView!!.findViewById<LinearLayout>(R.id.llUserMean).setOnClickListener(this)
        // ivSetting is looked up as a LinearLayout; the type argument only needs to be a View for
        // setOnClickListener, but it must match the real view class.
        mRootView!!.findViewById<LinearLayout>(R.id.ivSetting).setOnClickListener(this)
        mRootView!!.findViewById<ImageView>(R.id.ivDesign).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llRanking).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llTodo).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llMessage).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llCollect).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llMyTest).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llEveryDay).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llMyClass).setOnClickListener(this)
        mRootView!!.findViewById<TextView>(R.id.tvCaoGao).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llHuiDa).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llWenZhang).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llThink).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llTiWen).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llFollow).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llLook).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llDayWork).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llJiFenGonglue).setOnClickListener(this)
        mRootView!!.findViewById<LinearLayout>(R.id.llJFDuiHuan).setOnClickListener(this)
        // The subscriptions use the host context as their RxBus subscriber key. Each handler
        // reloads only the section its event concerns.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFreSignMsg>() {
            override fun onEvent(reFreHeadBean: ReFreSignMsg) {
                // Marks the day signed and swaps the icon locally, without a calendar request,
                // then refreshes only the points total.
                isSign = true
                requireView().findViewById<ImageView>(R.id.ivDesign).setImageResource(R.mipmap.icon_singed)
                mPresenter!!.getSignTotal()
            }
        })
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFreGuanZhuBean>() {
            override fun onEvent(reFreHeadBean: ReFreGuanZhuBean) {
                // Unlike the other handlers this goes straight to OkHttp rather than through the
                // presenter. It re-fetches the full user info but uses only followNum, so
                // AppConstant.user_info and the other profile fields stay as they were.
                OkHttp.get(ServiceManager.getInfo)
                        .buildByJson(object : HttpCallBack<LoginVo?>() {
                            override fun success(t: LoginVo?) {
                                activity!!.runOnUiThread { mRootView!!.findViewById<TextView>(R.id.tvFollow).text = t!!.followNum }
                            }

                            override fun error(err: String?) {
                                RxToast.info(err!!)
                            }

                            override fun start() {
                                super.start()
                            }
                        })
            }
        })
        // A follow change can alter both the focus count and the collection count, so both are
        // requested again.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFreFollowBean>() {
            override fun onEvent(reFreHeadBean: ReFreFollowBean) {
                mPresenter!!.finCount()
                mPresenter!!.collectionQuantity()
            }
        })
        // Re-requests the draft count, which updates the label and AppConstant.mycaogao through
        // findDraftSuccess.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFreCaoGaoBean>() {
            override fun onEvent(reFreHeadBean: ReFreCaoGaoBean) {
                mPresenter!!.findDraftNumByUserId()
            }
        })
        // Reloads the four creation counts, which then go through the same show-or-hide badge rule
        // as at startup.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFreMyBean>() {
            override fun onEvent(reFreHeadBean: ReFreMyBean) {
                mPresenter!!.findMyWriteNumber()
            }
        })
    }
}
