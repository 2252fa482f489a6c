/*
 * Shows the details of one phone top-up order. init reads the order id from the intent and asks
 * the presenter for it. findDetailsSuccess then fills the text fields and picks the status label
 * and its colour from rechargeStatus.
 */
package com.pelterio.pay.phonecredit

import android.graphics.Color
import android.os.Bundle
import com.pelterio.learn.R
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.PhoneOrderBean
import com.pelterio.learn.presenter.PhoneCreditListPresenter
import com.pelterio.learn.view.PhoneCreditListView
import kotlinx.android.synthetic.main.activity_phone_details.*

class PhoneDetailsActivity : BaseActivity<PhoneCreditListView,PhoneCreditListPresenter>(),PhoneCreditListView {
    // Shares the list screen's presenter and view interface, so the list callbacks below are left
    // empty and only findDetailsSuccess fills the screen.
    override fun getLayout(): Int {
        return R.layout.activity_phone_details
    }

    override fun getTitleStr(): String {
        return "订单详情"
    }

    override fun initPresenter(): PhoneCreditListPresenter {
        return PhoneCreditListPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {
        // The order id comes from the "rechargeOrderId" extra set by the list screen's item click;
        // the result arrives in findDetailsSuccess.
        val rechargeOrderId =     intent.getStringExtra("rechargeOrderId")
        mPresenter.businessorderinfo(rechargeOrderId)
    }

    override fun initEventAndData() {
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun finSuccess(records: List<PhoneOrderBean.PhoneOrderRecordsBean>) {

    }

    override fun findDetailsSuccess(t: PhoneOrderBean.PhoneOrderRecordsBean) {

        tvOrderNum.text = t.orderNumber
        tvPayTime.text = t.createTime
        tvPayName.text = t.goodName
        tvPhoneNum.text = t.mobile
        // The price string is shown as returned, with the currency suffix appended and no
        // formatting.
        tvPayPrice.text  = t.realPayPrice+"元"
        // Only "1" shows the paid label; any other value, null included, shows the unpaid one.
        tvPayType.text = if (t.payStatus == "1") "已支付" else "未支付"
        // "2" and "3" both get the failure label and colour. A value outside "0" to "4" matches no
        // branch, so tvRePayTag keeps whatever the layout gave it.
        when(t.rechargeStatus) {
            "0" ->{tvRePayTag.setTextColor(Color.parseColor("#4475FD"));tvRePayTag.text = "充值中"}
            "1" -> {tvRePayTag.setTextColor(Color.parseColor("#F98500"));tvRePayTag.text = "充值成功"}
            "2" -> {tvRePayTag.setTextColor(Color.parseColor("#969CAC"));tvRePayTag.text = "充值失败"}
            "3" -> {tvRePayTag.setTextColor(Color.parseColor("#969CAC"));tvRePayTag.text = "充值失败"}
            "4" -> {tvRePayTag.setTextColor(Color.parseColor("#F98500"));tvRePayTag.text = "部分到账"}
        }
    }

    // Runs the base handling first, then closes this screen.
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
