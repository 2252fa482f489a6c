/*
 * Shows the user's phone top-up orders as a paged list, filtered by a recharge-status tab and,
 * optionally, by a phone number typed into the search box. Tab clicks, search edits, refresh and
 * load-more all update rechargeStatus and page, then go through findOrder to the presenter.
 * Results come back in finSuccess. It replaces or extends beanList depending on page, then
 * notifyAdapter builds the adapter once and afterwards only refreshes it. Tapping a row opens
 * PhoneDetailsActivity with that row's rechargeOrderId.
 */
package com.pelterio.pay.phonecredit

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.vondear.rxtool.RxActivityTool
import com.pelterio.learn.R
import com.pelterio.learn.adapter.PayPhoneListAdapter
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.PhoneOrderBean
import com.pelterio.learn.presenter.PhoneCreditListPresenter
import com.pelterio.learn.view.PhoneCreditListView
import kotlinx.android.synthetic.main.activity_phone_credit_list.*

class PhoneCreditListActivity : BaseActivity<PhoneCreditListView,PhoneCreditListPresenter>(),PhoneCreditListView {
    override fun getLayout(): Int {
        return  R.layout.activity_phone_credit_list
    }

    override fun getTitleStr(): String {
        return "充值记录"
    }

    // Stays null until the first result arrives, and that null is what tells notifyAdapter to set
    // up the RecyclerView.
    var mAdapter: PayPhoneListAdapter?=null
    // Status filter sent with every request: the tvAll tab sets it to empty, and the other tabs
    // set "0", "1" or "2".
    var rechargeStatus: String = ""
    // Page for the next request. Tabs, search edits and refresh reset it to 1, and only loadMore
    // raises it; while it is 1, finSuccess replaces rows instead of appending.
    var page = 1
    override fun initPresenter(): PhoneCreditListPresenter {
        return  PhoneCreditListPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {
//        充值状态	0-充值中，1-充值成功，2-充值失败，4-部分到账

        mPresenter.findOrder(10,"","",page)
    }

    override fun initEventAndData() {
        loadMoreAtEnd(rclView)

        // Every tab click follows the same order: set the filter, reset the page, request, then
        // restyle. The highlight must come after setColor, or setColor would wipe it.
        tvAll.setOnClickListener {
            rechargeStatus =""
            page = 1
            findOrder()
            setColor()
            tvAll.setBackgroundResource(R.drawable.bg_button_blue)
            tvAll.setTextColor(Color.WHITE)
        }


        tvPaySuccess.setOnClickListener {
            rechargeStatus ="1"
            page = 1
            findOrder()
            setColor()
            tvPaySuccess.setBackgroundResource(R.drawable.bg_button_blue)
            tvPaySuccess.setTextColor(Color.WHITE)
        }

        tvPayFail.setOnClickListener {
            rechargeStatus ="2"
            page = 1
            findOrder()
            setColor()
            tvPayFail.setBackgroundResource(R.drawable.bg_button_blue)
            tvPayFail.setTextColor(Color.WHITE)
        }
        tvPayIng.setOnClickListener {
            rechargeStatus ="0"
            page = 1
            findOrder()
            setColor()
            tvPayIng.setBackgroundResource(R.drawable.bg_button_blue)
            tvPayIng.setTextColor(Color.WHITE)
        }

        tvSearchPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Only a full 11-character number starts a search (see findOrder). Any other length,
                // including empty, reloads the first page of the current tab with no phone filter.
                page = 1
                findOrder()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    // Puts all four tabs back to the unselected look, so the caller only has to restyle the chosen
    // one.
    fun setColor() {
        tvAll.setBackgroundResource(R.drawable.white_circle_l_shape)
        tvPayFail.setBackgroundResource(R.drawable.white_circle_l_shape)
        tvPayIng.setBackgroundResource(R.drawable.white_circle_l_shape)
        tvPaySuccess.setBackgroundResource(R.drawable.white_circle_l_shape)
        tvAll.setTextColor(Color.parseColor("#AFB4C1"))
        tvPayFail.setTextColor(Color.parseColor("#AFB4C1"))
        tvPayIng.setTextColor(Color.parseColor("#AFB4C1"))
        tvPaySuccess.setTextColor(Color.parseColor("#AFB4C1"))
    }
    // An 11-digit number in the search box filters every load, in the one page of 1000 its search
    // asks for; otherwise pages of 10 of the whole tab.
    fun findOrder() {
        // For example, ten typed characters give phone "" and a page size of 10; the eleventh
        // gives the full text and a size of 1000, at the current page.
        val phone = if (tvSearchPhone.length() == 11) tvSearchPhone.text.toString() else ""
        mPresenter.findOrder(if (phone == "") 10 else 1000, rechargeStatus, phone, page)
    }

    override fun loadMore() {
        // Pre-increment, so after page 1 the request is for page 2, and finSuccess then appends
        // because page is no longer 1.
        ++page
        findOrder()
    }

    override fun refreData() {
        page = 1
        findOrder()
    }


    // The adapter is built with this same list object, which is afterwards only cleared and
    // extended, never replaced.
    var beanList: ArrayList<PhoneOrderBean.PhoneOrderRecordsBean> = ArrayList<PhoneOrderBean.PhoneOrderRecordsBean> ()

    private fun notifyAdapter() {
        // The first result builds the adapter; later results only notify it, since it already
        // holds beanList.
        if (mAdapter == null){
            mAdapter = PayPhoneListAdapter(R.layout.item_payphone_list,beanList)
            rclView.setLayoutManager(LinearLayoutManager(context ))

            rclView.adapter = mAdapter
            rclView.hasFixedSize()
            //禁止嵌套滚动
            rclView.isNestedScrollingEnabled = false
            mAdapter!!.setOnItemClickListener { adapter, view, i ->

                val bundle = Bundle()
                // The position indexes beanList, the list the adapter was built with, so the id
                // passed on matches the tapped row.
                bundle.putString("rechargeOrderId", beanList[i].rechargeOrderId)
                RxActivityTool.skipActivity(context,PhoneDetailsActivity::class.java,bundle)
            }
            mAdapter!!.setOnItemChildClickListener { adapter, view, position -> }
            mAdapter!!.setEmptyView(R.layout.layout_empty,rclView)
        }else{
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun finSuccess(records: List<PhoneOrderBean.PhoneOrderRecordsBean>) {
        // For example, page 1 returns 10 rows and beanList holds 10; loadMore then brings page 2
        // with 10 more, giving 20.
        if (page == 1) {
            beanList.clear()
        }
        beanList.addAll(records)
        notifyAdapter()
    }

    // Left empty, because details are loaded by PhoneDetailsActivity.
    override fun findDetailsSuccess(t: PhoneOrderBean.PhoneOrderRecordsBean) {
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

}
