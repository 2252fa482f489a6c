/*
 * Shows the user's electricity accounts and a list of top-up amounts, and starts a payment for the
 * chosen account and amount. On init the presenter loads both lists. Its success callbacks refill
 * homeList and payMoneyList, then build or refresh the two horizontal RecyclerViews. checkHomeBean
 * holds the selected account and is shared by the account click handler, the amount click handler
 * and the confirm dialog. Tapping an amount opens a bottom dialog whose pay button posts an order
 * and passes the returned string to CPCNPay's WeChat payment, while a ReFrePowerBean event on
 * RxBus reloads the accounts.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.rxbus.RxBus
import com.cpcn.cpcn_pay_sdk.CPCNPay
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.adapter.PayMoneyApter
import com.pelterio.learn.activity.powerrate.adapter.PowerHomeApter
import com.pelterio.learn.activity.powerrate.bean.PayMoneyBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean
import com.pelterio.learn.activity.powerrate.bean.ReFrePowerBean
import com.pelterio.learn.activity.powerrate.presenter.PowerRatePresenter
import com.pelterio.learn.activity.powerrate.view.PowerRateView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.utils.MyUtilJava
import kotlinx.android.synthetic.main.activity_power_rate.*
import kotlinx.android.synthetic.main.foot_addhome.view.*

class PowerRateActivity : BaseActivity<PowerRateView, PowerRatePresenter>(),PowerRateView {
    override fun getLayout(): Int = R.layout.activity_power_rate

    override fun getTitleStr(): String = "电费缴费"
    override fun initPresenter(): PowerRatePresenter = PowerRatePresenter()
    override fun init(savedInstanceState: Bundle?) {
        mPresenter.findPowerPage()
        mPresenter.findPayMoney()
        // Each ReFrePowerBean event triggers a fresh account load, so the selection is rebuilt by
        // findPowerPageSuccess rather than kept.
        RxBus.getDefault().subscribe(context,object :RxBus.Callback<ReFrePowerBean>(){
            override fun onEvent(t: ReFrePowerBean?) {
                mPresenter.findPowerPage()
            }
        })
    }

    override fun initEventAndData() {
        tvPayList.setOnClickListener {
            RxActivityTool.skipActivity(context,PowerPayListActivity::class.java)
        }
        tvHomeManage.setOnClickListener {
            RxActivityTool.skipActivity(context,HomeManageActivity::class.java)
        }

    }

    override fun loadMore() {

    }

    override fun refreData() {

    }

    // The list is cleared and refilled in place, because the adapter is created once with this
    // same list object and only sees new data through notifyDataSetChanged.
    var homeList = arrayListOf<PowerHomeBean>()
    var homePowerApter: PowerHomeApter? = null
    var payMoneyList = arrayListOf<PayMoneyBean.AmountBean>()
    var payMoneyApter: PayMoneyApter? = null
    var checkHomeBean :PowerHomeBean?= null
    var payMoney = 0.00


    // The adapter, layout manager, footer and click listener are set up only on the first call;
    // later calls just refresh the adapter.
    fun notifyFactoyAdapter() {
        if (homePowerApter == null) {
            homePowerApter = PowerHomeApter(R.layout.item_homerate, homeList)
            val hoLine = LinearLayoutManager(context)
            hoLine.orientation = RecyclerView.HORIZONTAL
            rvHomeName.layoutManager = hoLine
            rvHomeName.adapter = homePowerApter
            val addFooter = View.inflate(context, R.layout.foot_addhome, null)
            val ivAddHome = addFooter.ivAddHome
            // The footer image is chosen from the list size at creation only, and later refreshes
            // keep it.
            if (homeList.size > 0) {
                ivAddHome.setImageResource(R.mipmap.icon_addhome_short)
            } else {
                ivAddHome.setImageResource(R.mipmap.icon_addhome_long)
            }
            homePowerApter!!.addFooterView(addFooter)
            ivAddHome.setOnClickListener {
                RxActivityTool.skipActivity(context,PowerPayActivity::class.java)
            }

            // Only one account can be selected. Tapping the already checked item does nothing.
            // Otherwise all flags are cleared, the tapped item is checked and stored, and the
            // nested call takes the refresh branch because the adapter already exists.
            homePowerApter!!.setOnItemClickListener { adapter, view, position ->
                if (homeList[position].isChecked) {
                    return@setOnItemClickListener
                }
                homeList.forEach {
                    it.isChecked=false
                }
                homeList[position].isChecked = true
                checkHomeBean = homeList[position]
                notifyFactoyAdapter()
            }

        } else {
            homePowerApter!!.notifyDataSetChanged()
        }
    }

    fun notifyPayMoneyApter() {
        if (payMoneyApter == null) {
            payMoneyApter = PayMoneyApter(R.layout.item_pay_money, payMoneyList)
            val hoLine = LinearLayoutManager(context)
            hoLine.orientation = RecyclerView.HORIZONTAL
            rvPayMoney.layoutManager = hoLine
            rvPayMoney.adapter = payMoneyApter


            // An amount can only be chosen once an account is selected.
            payMoneyApter!!.setOnItemClickListener { adapter, view, position ->
                //未选择户号时提示先添加账户
                if (checkHomeBean == null){
                    RxToast.info("请先添加账户")
                    return@setOnItemClickListener
                }
                initPhoneDialog(payMoneyList[position])

            }

        } else {
            payMoneyApter!!.notifyDataSetChanged()
        }
    }

    private var mShareDialog: Dialog? = null

    // Each call builds a new Dialog and replaces mShareDialog, so the isShowing check below is
    // false for that fresh dialog. The content view and full-width layout are applied after
    // show().
    private fun initPhoneDialog(amountBean: PayMoneyBean.AmountBean) {
        //弹出底部缴费确认对话框
        mShareDialog = Dialog(this, R.style.dialog_bottom_full)
        mShareDialog!!.setCanceledOnTouchOutside(true)
        mShareDialog!!.setCancelable(true)
        val window = mShareDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        val view = View.inflate(this, R.layout.dialog_paypower_bootm, null)
        val tvPhoneNum = view.findViewById<TextView>(R.id.tvPhoneNum)
        val tvPayType = view.findViewById<TextView>(R.id.tvPayType)
        val tvPayMoney = view.findViewById<TextView>(R.id.tvPayMoney)
        val tvClose = view.findViewById<ImageView>(R.id.tvClose)
        val btnPay = view!!.findViewById<View>(R.id.btnPay) as Button
        // The label joins the account's name and number with a slash, for example "Home/123456".
        tvPhoneNum.text = checkHomeBean!!.cardName+"/"+checkHomeBean!!.cardNum
        val money = amountBean.money
        tvPayType.text = "${money}元电费"
        tvPayMoney.text = "￥${amountBean.realMoney}"
        //立即支付按钮
        btnPay.setOnClickListener {
            // The order is posted only when MyUtilJava.isFastClick() returns true. The activity is
            // registered with RxActivityTool before posting.
            if (MyUtilJava.isFastClick()) {
                RxActivityTool.addActivity(this@PowerRateActivity)
                rzPay(money, mShareDialog!!, amountBean.realMoney,checkHomeBean!!.powerId)

            }
        }

        tvClose.setOnClickListener { mShareDialog!!.dismiss() }

        if (!mShareDialog!!.isShowing) {
            mShareDialog!!.show()
        }
        window.setContentView(view)
        //设置dialog横向满屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    // Posts a JSON order with the displayed money, the real price, the account's powerId and
    // paymentType 4. On success the response string goes to CPCNPay.weixinPay and the dialog
    // closes. On error the message is toasted and the dialog stays open.
    private fun rzPay(money: String,  dialog: Dialog?, realPayPrice: String,powerId:String) {
        OkHttp.post(ServiceManager.powerOrder)
                .add("money", money)
                .add("realPayPrice", realPayPrice)
                .add("powerId", powerId)
                .add("paymentType", 4)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(t: String?) {
                        val str = t!!
                        CPCNPay.weixinPay(context as Activity, "YOUR_WECHAT_APP_ID", str)
                        dialog?.dismiss()
                    }

                    override fun error(err: String?) {
                        RxToast.info(err!!)
                    }
                })
    }



    // Every record whose isDefault is "1" is checked, and checkHomeBean ends on the last of them.
    // For example, flags "0","1","1" check items 1 and 2 and select item 2. With no default the
    // first item is selected, and an empty list leaves no selection.
    override fun findPowerPageSuccess(t: PowerHomeFirstBean?) {
        homeList.clear()
        homeList.addAll(t!!.records)
        checkHomeBean=null
        homeList.forEach {
            it.isChecked = it.isDefault == "1"
            if (it.isChecked){
                checkHomeBean = it
            }

        }
        if (checkHomeBean==null&&homeList.size>0){
            homeList[0].isChecked=true
            checkHomeBean = homeList[0]
        }
        if (homeList.size==0){
            checkHomeBean = null
        }

        notifyFactoyAdapter()
    }

    // The server prompt text is shown above the amounts, and the amount list is replaced in place
    // before the adapter is built or refreshed.
    override fun findPayMoneySuccess(t: PayMoneyBean?) {
        tvVipMsg.text = t!!.prompt
        payMoneyList.clear()
        payMoneyList.addAll(t.amountList)
        notifyPayMoneyApter()

    }

    // The back icon runs the base handling first, then closes this screen.
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
