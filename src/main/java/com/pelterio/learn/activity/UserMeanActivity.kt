/*
 * Runs a profile screen: init styles the status bar and asks UIserMeanPresenter for the user's
 * info. getInfoSuccess fills name, company/department, sex and place, loads the avatar, and stores
 * its address in headimg. A tap on the avatar opens ChangeHeadActivity with that stored address. A
 * ReFreHeadBean event on RxBus triggers another fetch, so the avatar and fields are reloaded.
 */
package com.pelterio.learn.activity

import android.os.Bundle

import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.vondear.rxtool.RxActivityTool
import com.pelterio.learn.R
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.LoginVo
import com.pelterio.learn.bean.ReFreHeadBean
import com.pelterio.learn.presenter.UIserMeanPresenter
import com.pelterio.learn.utils.StatusBarUtils
import com.pelterio.learn.view.UserMeanView
import kotlinx.android.synthetic.main.activity_user_mean.*

/**
 * 个人信息
 */
class UserMeanActivity : BaseActivity<UserMeanView, UIserMeanPresenter>(), UserMeanView {

    override fun getLayout(): Int {
        return R.layout.activity_user_mean
    }
    override fun initPresenter(): UIserMeanPresenter {
        return UIserMeanPresenter()
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this).init()

        mPresenter.getInfo()
        // The Bundle carries whatever headimg holds at the time of the tap, which is the last
        // value set by getInfoSuccess.
        tvHeadImg.setOnClickListener {
            var mBundle=Bundle()
            mBundle.putString("img",headimg)
            RxActivityTool.skipActivity(context, ChangeHeadActivity::class.java,mBundle)
        }

        // The subscription is tied to this activity as its subscriber and is registered once per
        // init call.
        RxBus.getDefault().subscribe(this,object :RxBus.Callback<ReFreHeadBean>(){
            override fun onEvent(reFreHeadBean: ReFreHeadBean) {
                mPresenter.getInfo()

            }
        })
    }

    override fun getTitleStr(): String {
        return ""
    }

    override fun initEventAndData() {
    }

    // A null headImg is stored as an empty string, so headimg is never null when it is put in the
    // Bundle.
    var headimg=""
    override fun getInfoSuccess(t: LoginVo) {
        headimg=t.headImg ?: ""

        // Glide shows R.mipmap.my_head when loading fails, and circleCrop crops the image to a
        // circle before it is set on tvHeadImg.
        Glide.with(context).load(t.headImg).error(R.mipmap.my_head).circleCrop().into(tvHeadImg)
        tvName.text=t.loginId
        tvGangWei.text=t.subCompanyName+"/"+t.deptName
        tvSex.text = t.sex
        tvHome.text = t.residentPlace

    }
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
