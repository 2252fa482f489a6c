/*
 * Runs a phone top-up screen: the user types an 11-digit number, picks a 50, 100 or 200 face value
 * and pays for it at a discount supplied by the server. Three GET requests drive it: the discount
 * once on start, then, for each complete number, its region from checkPhone and, after that
 * succeeds, per-amount availability from verifyRecharge. The shared state is payZhe (the
 * discount), payType (the chosen face value as a string, empty when none) and payMoney (the price
 * read from the shown text when the confirm dialog opens). Pay checks the number, the choice and
 * the discount before initPhoneDialog, whose button posts the order through rzPay and hands the
 * reply to CPCNPay.weixinPay.
 */
package com.pelterio.pay.phonecredit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cpcn.cpcn_pay_sdk.CPCNPay
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.VerifyRechargeBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.utils.MyUtilJava
import kotlinx.android.synthetic.main.activity_phone_credit.*

class PhoneCreditActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>() {

    // Amount sent as realPayPrice; it is set only in initPhoneDialog, from the price text of the
    // chosen tile, so it stays 0.0 until a dialog has opened.
    var payMoney: Double = 0.0
    // Discount in tenths from the discount request; it is 0.0 until that request succeeds, and
    // btnPay takes 0.0 to mean no discount has arrived.
    var payZhe: Double = 0.0
    // Chosen face value, "50", "100" or "200", or empty when nothing is chosen; it is cleared on
    // every edit of the number and when verifyRecharge disables the chosen amount.
    var payType = ""
    // Confirm dialog; each initPhoneDialog call builds a new one and replaces this reference.
    private var mShareDialog: Dialog? = null

    override fun getLayout(): Int {
        return R.layout.activity_phone_credit
    }

    override fun initPresenter(): BasePresenterImpl<BaseView> {
        return BasePresenterImpl()
    }

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun getTitleStr(): String? {
        return ""
    }

    override fun initEventAndData() {
        // Runs once per screen; the response body is parsed directly as the discount number, so a
        // body of "9.5" gives payZhe 9.5.
        OkHttp.get(ServiceManager.getPhoneBillDiscount)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String?) {
                        payZhe = s!!.toDouble()
                        tvUserVip.text = "话费充值可享${payZhe.toString()}折充值优惠！"
                        // A number typed before the discount came was priced at 0.0: price it again.
                        if (etPhone.length() == 11) {
                            showPrices()
                        }
                    }

                    override fun error(err: String?) {
                        RxToast.info(err!!)
                    }

                })
        QMUIStatusBarHelper.translucent(this)


        // Only onTextChanged acts; every edit resets the tile selection, so a choice never carries
        // over to a changed number.
        etPhone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (etPhone.length() == 11) {
                    payType = ""
                    initMoney()
                    // Starts the region lookup; the pay panel appears only after that lookup
                    // succeeds.
                    checkPhone(etPhone.text.toString())
                    // Until the discount request succeeds, payZhe is 0.0 and these prices come out
                    // as 0.0; its answer prices them again, and Pay refuses to order before it.
                    showPrices()
                }else{
                    // The number is incomplete, so the pay panel is hidden and ivPhonePirce is
                    // shown in its place.
                    ivPhonePirce.visibility = View.VISIBLE
                    llPayPhone.visibility = View.GONE
                    payType = ""
                    initMoney()
                }
            }
        })

        // The checks run in order: number length, chosen amount, then discount; the first one that
        // fails shows a toast and stops the click.
        btnPay.setOnClickListener {

            if (etPhone.length() != 11) {
                RxToast.info("请输入正确手机号")
                return@setOnClickListener
            }

            if (payType == "") {
                RxToast.info("请选择充值金额")
                return@setOnClickListener
            }

            // Without the discount every price is 0.0.
            if (payZhe == 0.0) {
                RxToast.info("未获取到充值折扣，请稍后重试")
                return@setOnClickListener
            }

            initPhoneDialog()
        }

        // Each amount tile first resets all three backgrounds through initMoney and then marks
        // itself; once verifyRecharge makes a tile unclickable, this listener no longer runs for
        // it.
        llPay100.setOnClickListener {
            initMoney()
            it.setBackgroundResource(R.drawable.open_vip_click)
            payType = "100"
        }

        llPay50.setOnClickListener {
            initMoney()
            it.setBackgroundResource(R.drawable.open_vip_click)
            payType = "50"
        }

        llPay200.setOnClickListener {
            initMoney()
            it.setBackgroundResource(R.drawable.open_vip_click)
            payType = "200"
        }


        llPayList.setOnClickListener {
            // Opens PhoneCreditListActivity through RxActivityTool.skipActivity.
            RxActivityTool.skipActivity(context, PhoneCreditListActivity::class.java)
        }

        llFinish.setOnClickListener {
            finish()
        }

    }

    // Region lookup for an 11-digit number; success shows the region text and the pay panel, then
    // chains verifyRecharge. On error the field is cleared, which runs onTextChanged again with
    // length 0 and hides the panel.
    fun checkPhone(mobile: String) {
        OkHttp.get(ServiceManager.findMobileBelonging)
                .add("mobile", mobile)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String?) {
                        tvPhoneType.setText("全国" + s)

                        ivPhonePirce.visibility = View.GONE
                        llPayPhone.visibility = View.VISIBLE

                        // Reads the field again instead of using mobile, so availability is
                        // checked for whatever number the field holds when this answer arrives.
                        verifyRecharge(etPhone.text.toString())
                    }

                    override fun error(err: String?) {
                        etPhone.setText("")
                        RxToast.info(err!!)
                    }

                })
    }


    // payZhe is a discount in tenths, so the price is face value × payZhe / 10,
    // rounded up to 2 places. For example, payZhe 9.5 gives 50 × 9.5 / 10 = 47.50.
    private fun showPrices() {
        tvPriced50.text = RxDataTool.getRoundUp(50 * payZhe / 10, 2).toString()
        tvPriced100.text = RxDataTool.getRoundUp(100 * payZhe / 10, 2).toString()
        tvPriced200.text = RxDataTool.getRoundUp(200 * payZhe / 10, 2).toString()
    }

    // Resets only the three tile backgrounds and leaves payType alone, so callers clear it
    // themselves when they need to.
    fun initMoney() {
        llPay50.setBackgroundResource(R.drawable.open_vip_notclick)
        llPay100.setBackgroundResource(R.drawable.open_vip_notclick)
        llPay200.setBackgroundResource(R.drawable.open_vip_notclick)
    }


    // For each entry, money selects the tile: isAvailable "2" disables it and any other value
    // enables it again. Entries with other money values are ignored, and tiles missing from the
    // list keep their previous state. On error the number is cleared, as in checkPhone.
    fun verifyRecharge(mobile: String) {
        OkHttp.get(ServiceManager.verifyRecharge)
                .add("mobile", mobile)
                .buildByJson(object : HttpCallBack<List<VerifyRechargeBean>>() {
                    override fun success(t: List<VerifyRechargeBean>?) {
                        t!!.forEach {
                            when (it.money) {
                                "50" -> {
                                    if (it.isAvailable == "2") {
                                        // Turning off clickability blocks the click listener set
                                        // in initEventAndData, so payType cannot be set to this
                                        // amount; one chosen before this answer is dropped.
                                        llPay50.isClickable = false
                                        if (payType == "50") { payType = ""; initMoney() }
                                        tv50Gone.visibility = View.VISIBLE

                                        // Disabled styling: every text view of the tile gets the
                                        // same colour.
                                        tvNum50.setTextColor(Color.parseColor("#979797"))
                                        tv50unit.setTextColor(Color.parseColor("#979797"))
                                        tvPriceGone50.setTextColor(Color.parseColor("#979797"))
                                        tv50Tag.setTextColor(Color.parseColor("#979797"))
                                        tvPriced50.setTextColor(Color.parseColor("#979797"))
                                    } else {
                                        // Clickability is restored here, because a tile disabled
                                        // for an earlier number would otherwise stay blocked.
                                        llPay50.isClickable = true
                                        tv50Gone.visibility = View.INVISIBLE

                                        // Enabled styling: the amount and unit texts share one
                                        // colour, and the price and tag texts share another.
                                        tvNum50.setTextColor(Color.parseColor("#171C30"))
                                        tv50unit.setTextColor(Color.parseColor("#171C30"))
                                        tvPriceGone50.setTextColor(Color.parseColor("#EA7530"))
                                        tv50Tag.setTextColor(Color.parseColor("#EA7530"))
                                        tvPriced50.setTextColor(Color.parseColor("#EA7530"))
                                    }
                                }
                                "100" -> {
                                    if (it.isAvailable == "2") {
                                        llPay100.isClickable = false
                                        if (payType == "100") { payType = ""; initMoney() }
                                        tv100Gone.visibility = View.VISIBLE

                                        tvNum100.setTextColor(Color.parseColor("#979797"))
                                        tv100unit.setTextColor(Color.parseColor("#979797"))
                                        tvPriceGone100.setTextColor(Color.parseColor("#979797"))
                                        tv100Tag.setTextColor(Color.parseColor("#979797"))
                                        tvPriced100.setTextColor(Color.parseColor("#979797"))
                                    } else {
                                        llPay100.isClickable = true
                                        tv100Gone.visibility = View.INVISIBLE

                                        tvNum100.setTextColor(Color.parseColor("#171C30"))
                                        tv100unit.setTextColor(Color.parseColor("#171C30"))
                                        tvPriceGone100.setTextColor(Color.parseColor("#EA7530"))
                                        tv100Tag.setTextColor(Color.parseColor("#EA7530"))
                                        tvPriced100.setTextColor(Color.parseColor("#EA7530"))
                                    }
                                }
                                "200" -> {
                                    if (it.isAvailable == "2") {
                                        llPay200.isClickable = false
                                        if (payType == "200") { payType = ""; initMoney() }
                                        tv200Gone.visibility = View.VISIBLE

                                        tvNum200.setTextColor(Color.parseColor("#979797"))
                                        tv200unit.setTextColor(Color.parseColor("#979797"))
                                        tvPriceGone200.setTextColor(Color.parseColor("#979797"))
                                        tv200Tag.setTextColor(Color.parseColor("#979797"))
                                        tvPriced200.setTextColor(Color.parseColor("#979797"))
                                    } else {
                                        llPay200.isClickable = true
                                        tv200Gone.visibility = View.INVISIBLE

                                        tvNum200.setTextColor(Color.parseColor("#171C30"))
                                        tv200unit.setTextColor(Color.parseColor("#171C30"))
                                        tvPriceGone200.setTextColor(Color.parseColor("#EA7530"))
                                        tv200Tag.setTextColor(Color.parseColor("#EA7530"))
                                        tvPriced200.setTextColor(Color.parseColor("#EA7530"))
                                    }
                                }
                            }
                        }
                    }

                    override fun error(err: String?) {
                        etPhone.setText("")
                        RxToast.info(err!!)
                    }

                })

    }

    override fun loadMore() {
    }

    override fun refreData() {
    }


    @SuppressLint("SetTextI18n")
    private fun initPhoneDialog() {
        // Built again each time Pay passes its checks; tapping outside the dialog or pressing back
        // cancels it.
        mShareDialog = Dialog(this, R.style.dialog_bottom_full)
        mShareDialog!!.setCanceledOnTouchOutside(true)
        mShareDialog!!.setCancelable(true)
        val window = mShareDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)

        val view = View.inflate(this, R.layout.dialog_payphone_bootm, null)
        val tvPhoneNum = view.findViewById<TextView>(R.id.tvPhoneNum)
        val tvPayType = view.findViewById<TextView>(R.id.tvPayType)
        val tvJuan = view.findViewById<TextView>(R.id.tvJuan)
        val tvPayMoney = view.findViewById<TextView>(R.id.tvPayMoney)
        val rlChoose = view.findViewById<RelativeLayout>(R.id.rlChoose)
        val tvClose = view.findViewById<ImageView>(R.id.tvClose)
        val btnPay = view.findViewById<View>(R.id.btnPay) as Button

        // The number is copied in when the dialog is built; later edits to the field do not change
        // what the order sends.
        tvPhoneNum.text = etPhone.text.toString()


        // payMoney is parsed back from the price text, so the amount charged is exactly the
        // rounded figure shown. For example, payZhe 9.5 with payType "100" gives the text "95.0"
        // and payMoney 95.0. An empty payType matches no branch, but btnPay rules that case out.
        when (payType) {
            "50" -> {
                tvPayType.text = "50元话费"
                tvPayMoney.text = "￥" + tvPriced50.text
                payMoney = tvPriced50.text.toString().toDouble()
            }
            "100" -> {
                tvPayType.text = "100元话费"
                tvPayMoney.text = "￥" + tvPriced100.text
                payMoney = tvPriced100.text.toString().toDouble()
            }
            "200" -> {
                tvPayType.text = "200元话费"
                tvPayMoney.text = "￥" + tvPriced200.text
                payMoney = tvPriced200.text.toString().toDouble()
            }
        }


        // Orders only when MyUtilJava.isFastClick() returns true; the activity is registered with
        // RxActivityTool before the request goes out.
        btnPay.setOnClickListener {
            if (MyUtilJava.isFastClick()) {
                RxActivityTool.addActivity(this)
                rzPay(payType, mShareDialog!!, payMoney, tvPhoneNum.text.toString())
            }
        }

        tvClose.setOnClickListener {
            mShareDialog!!.dismiss()
        }

        if (!mShareDialog!!.isShowing) {
            mShareDialog!!.show()
        }

        // The content view and the full-width, wrap-height layout are applied to the window after
        // show().
        window.setContentView(view)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }


    /**
     * 话费充值
     */
    private fun rzPay(goodName: String?, dialog: Dialog?, money: Double, mobile: String) {
        // Posts the face value string as money, the discounted price as realPayPrice and
        // paymentType 4. The response body goes unchanged to CPCNPay.weixinPay as the payment
        // data. The dialog closes only on success, so after an error it stays open for another
        // try.
        OkHttp.post(ServiceManager.businessorder)
                .add("money", goodName).add("realPayPrice", money).add("mobile", mobile).add("paymentType", 4)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String?) {
                        CPCNPay.weixinPay(context as Activity, "YOUR_WECHAT_APP_ID", s!!)
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }

                    override fun error(err: String?) {
                        RxToast.info(err!!)
                    }

                })


    }


    // Closes the screen after the base back handling has run.
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

}
