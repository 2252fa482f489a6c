/*
 * Asks the user to choose one of two payment units and hands the choice back over RxBus. Tapping
 * either row posts a PowerChooseBean holding "0" or "1" and closes this screen, so only a screen
 * subscribed to PowerChooseBean receives the result. The presenter is a plain BasePresenterImpl.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.blankj.rxbus.RxBus
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerChooseBean
import com.pelterio.learn.base.BaseActivity

class PowerChooseActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>() {


    override fun initEventAndData() {

    }


    override fun init(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rlGuo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               // The choice goes out only as this string code, so subscribers must turn "0" and
               // "1" back into the matching row.
               RxBus.getDefault().post(PowerChooseBean("0"))
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.rlNanFang).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                RxBus.getDefault().post(PowerChooseBean("1"))
                finish()
            }
        })
    }


    override fun loadMore() {
    }

    override fun refreData() {
    }


    override fun getLayout(): Int = R.layout.activity_power_choose


    override fun getTitleStr(): String = "选择缴费单位"

    override fun initPresenter(): BasePresenterImpl<BaseView> = BasePresenterImpl()


    /**
     * Leaving with the back button posts nothing, so subscribers get no choice.
     */
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

}
