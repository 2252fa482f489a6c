/*
 * Shows one payment record and lets the user delete it. init reads the "powerId" extra and asks
 * PowerPayDetailsPresenter for the record, which comes back through findSuccess. The delete button
 * sends the same id to delPower, and upDateSuccess posts ReFrePowerListBean over RxBus and closes
 * the screen.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.os.Bundle
import android.view.View
import com.blankj.rxbus.RxBus
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean
import com.pelterio.learn.activity.powerrate.bean.ReFrePowerListBean
import com.pelterio.learn.activity.powerrate.presenter.PowerPayDetailsPresenter
import com.pelterio.learn.activity.powerrate.view.PowerPayDetailsView
import com.pelterio.learn.base.BaseActivity
import kotlinx.android.synthetic.main.activity_power_pay_details.*

class PowerPayDetailsActivity : BaseActivity<PowerPayDetailsView, PowerPayDetailsPresenter>(), PowerPayDetailsView {
    override fun getLayout(): Int = R.layout.activity_power_pay_details

    override fun getTitleStr(): String = "缴费详情"

    var powerId: String = ""

    override fun initPresenter(): PowerPayDetailsPresenter = PowerPayDetailsPresenter()

    override fun init(savedInstanceState: Bundle?) {
        // getStringExtra returns a nullable value, so assigning it to the non-null powerId throws
        // when the extra is missing.
        powerId = intent.getStringExtra("powerId")
        mPresenter.getDetails(powerId)
    }

    override fun initEventAndData() {
        //删除账单
        btnDelOrder.setOnClickListener { mPresenter.delPower(powerId) }
    }

    override fun loadMore() {

    }

    override fun refreData() {

    }

    override fun findSuccess(t: PowerPayListBean.PowerPayDetailsBean?) {
        // Type "0" hides the ID row and any other type shows it, with both type labels set alike.
        // t!! throws on a null record.
        if (t!!.type == "0") {
            tvPowerType.text = "国家电网"
            tvPayPowerType.text = "国家电网"
            rlIdCardNum.visibility = View.GONE
        } else {
            tvPowerType.text = "南方电网"
            tvPayPowerType.text = "南方电网"
            rlIdCardNum.visibility = View.VISIBLE
        }
        tvHuMing.text = t.cardName
        tvHuhAO.text = t.cardNum
        tvIdCarNum.text = t.userExt
        tvTime.text = t.createTime
        // The price is shown after a currency sign, as given, with no formatting.
        tvPayMoney.text = "￥" + t.realPayPrice
        // Only status "2" (failed) shows the delete button, while "0" and "1" hide it. Any other
        // value leaves the status text and button as they were.
        when (t.rechargeStatus) {
            "0" -> {
                tvPayStatus.text = "充值中，请耐心等待"
                btnDelOrder.visibility = View.GONE
            }
            "1" -> {
                tvPayStatus.text = "交易成功"
                btnDelOrder.visibility = View.GONE
            }
            "2" -> {
                tvPayStatus.text = "充值失败，交易关闭"
                btnDelOrder.visibility = View.VISIBLE
            }
        }

    }

    override fun upDateSuccess() {
        RxToast.success("删除成功")
        RxBus.getDefault().post(ReFrePowerListBean())
        finish()
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
