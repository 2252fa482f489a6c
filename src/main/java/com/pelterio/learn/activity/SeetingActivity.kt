/*
 * Runs a settings screen whose rows are all wired in init, and its presenter is a plain
 * BasePresenterImpl that makes no data calls. Logging out clears AppConstant's data and then
 * starts LoginStartActivity while finishing every other activity. The update row hands the check
 * to UpdateUtils with the platform string "Android". The remaining three rows open fixed web pages
 * in WebActivity, passing the address under the key "url".
 */
package com.pelterio.learn.activity

import android.os.Bundle

import com.vondear.rxtool.RxActivityTool
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.utils.UpdateUtils
import kotlinx.android.synthetic.main.activity_seeting.*

class SeetingActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>() {


    override fun getLayout(): Int {
        return R.layout.activity_seeting
    }

    override fun initPresenter(): BasePresenterImpl<BaseView> {
        return BasePresenterImpl()
    }

    override fun loadMore() {

    }

    override fun refreData() {

    }

    override fun init(savedInstanceState: Bundle?) {

        // The data is cleared before navigating, so the login screen starts without it. Finishing
        // all activities stops back navigation from returning to earlier screens.
        rlOutLogin.setOnClickListener {
            AppConstant.clearData()
            RxActivityTool.skipActivityAndFinishAll(this, LoginStartActivity::class.java)
        }

        rlCheckUpdate.setOnClickListener {
            UpdateUtils.checkUpdate(context,this, "Android")
        }

        rlYinSi.setOnClickListener {
            // The address goes in the Bundle under "url", the same key that RankingActivity uses
            // for LearnWebActivity.
            val mBundle = Bundle()
            mBundle.putString("url",  "http://home.company.example/#/userAgreement")
            RxActivityTool.skipActivity(context, WebActivity::class.java, mBundle)
        }

        rlYongHu.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("url",  "http://home.company.example/#/userservice")
            RxActivityTool.skipActivity(context, WebActivity::class.java, mBundle)
        }

        rlAboutUs.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("url",  "http://www.company.example/aboutus/")
            RxActivityTool.skipActivity(context, WebActivity::class.java, mBundle)
        }

    }

    override fun getTitleStr(): String {
        return "设置"
    }

    override fun initEventAndData() {

    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

}
