/*
 * Shows the user's power payment orders as a paged list that can be filtered by month and by
 * account number, and lets the user open or delete an order. The filter fields monthDate and
 * cardNum and the page counter are shared state. Every query sends them to the presenter with a
 * fixed page size of 10. Results come back in selectorSuccess, which replaces the list on page 1
 * and appends on later pages. Each filter change, the refresh event and a delete reset page to 1,
 * while only loadMore moves it forward.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.rxbus.RxBus
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.adapter.PowerPayApter
import com.pelterio.learn.activity.powerrate.bean.AllCardNumList
import com.pelterio.learn.activity.powerrate.bean.PowerPayListBean
import com.pelterio.learn.activity.powerrate.bean.ReFrePowerListBean
import com.pelterio.learn.activity.powerrate.presenter.PowerPayListPresenter
import com.pelterio.learn.activity.powerrate.view.PowerPayListView
import com.pelterio.learn.base.BaseActivity
import java.util.Calendar

/**
 * 缴费订单
 */

class PowerPayListActivity : BaseActivity<PowerPayListView, PowerPayListPresenter>(), PowerPayListView {
    /**
     * Built lazily on the first notifyFactoyAdapter call, and null until then.
     */
    var powerPayApter: PowerPayApter? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    private var yearItems = ArrayList<String>()
    private var monthItems = ArrayList<String>()
    /**
     * Query month as year-dash-two-digit-month, for example "Y-05", or empty once "全部时间" is
     * picked.
     */
    var monthDate = ""
    var cardNum = ""
    /**
     * One-based page index sent with every query, and the only thing loadMore changes.
     */
    var page = 1
    /**
     * The adapter holds this same list, so it is changed in place rather than replaced.
     */
    var powerPayList = ArrayList<PowerPayListBean.PowerPayDetailsBean>()
    /**
     * Picker labels: "全部户号" first, then one "name/number" entry per item of cardChooseList, in the
     * same order.
     */
    var allCardNumList = ArrayList<String>()
    var cardChooseList = ArrayList<AllCardNumList>()

    override fun getLayout(): Int {
        return R.layout.activity_power_pay_list
    }

    override fun initPresenter(): PowerPayListPresenter {
        return PowerPayListPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun initEventAndData() {
        // The year column is "全部时间" followed by 13 years: for current year Y, the entries run Y年,
        // (Y-1)年 down to (Y-12)年.
        yearItems.add("全部时间")
        for (i in 0..12){
            yearItems.add("${Calendar.getInstance().get(Calendar.YEAR) - i}年")
        }
        // The month column stays empty until the picker's change listener fills it.
        monthItems.clear()

        findViewById<LinearLayout>(R.id.llTimeChoose).setOnClickListener {
            // Cleared before each display so the change listener rebuilds the month entries from
            // scratch.
            monthItems.clear()
            showPickerView()
        }
        findViewById<LinearLayout>(R.id.llCardNumChoose).setOnClickListener {
            showCardNumChoose()
        }
        // A ReFrePowerListBean event posted elsewhere reloads the first page with the current
        // filters.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFrePowerListBean>() {
            override fun onEvent(t: ReFrePowerListBean?) {
                page = 1
                mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)
            }
        })
        loadMoreAtEnd(findViewById(R.id.rclView))
        mPresenter.getAllCardNum()
       mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)

    }

    override fun loadMore() {
        // Same filters on the next page, so selectorSuccess appends rather than clears.
        page++
        mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)

    }

    override fun refreData() {
        page = 1
        mPresenter.powerOrderSelectPage(monthDate, cardNum, 10, page)
    }

    private fun showPickerView() {// 弹出选择器
        RxKeyboardTool.hideSoftInput(this)
        pvOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->

            if(yearItems[options1].contains("全部时间")){
                monthDate =  ""
                findViewById<TextView>(R.id.tvTime).text = "全部时间"
            }else{
                // For "Y年" and "05月" the suffixes are stripped, giving "Y-05", while the label
                // keeps both suffixes.
                monthDate = "${yearItems[options1].replace("年", "")}" + "-" + "${monthItems[options2].replace("月", "")}"
                findViewById<TextView>(R.id.tvTime).text = "${yearItems[options1]}-${monthItems[options2]}"
            }
            // A new filter restarts paging so the old rows are discarded.
            page = 1
            mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)

        })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
                // 选中“全部时间”时月份列为空，否则填充 12 到 1 月
                if(yearItems[options1].contains("全部时间")){
                    monthItems.clear()
                    for (i in 12 downTo 1) {
                        monthItems.add("")
                    }
                    // Re-applies the current positions after the month list behind the picker has
                    // been rebuilt.
                    pvOptions!!.setSelectOptions(options1, options2)
                }else{
                    monthItems.clear()
                    for (i in 12 downTo 1) {
                        // Zero-pads single-digit months, so 5 becomes "05月" and monthDate always
                        // has a two-digit month.
                        if(i < 10){
                            monthItems.add("0${i}月")
                        }else{
                            monthItems.add("${i}月")
                        }
                    }
                    pvOptions!!.setSelectOptions(options1, options2)
                }
            })
            .setTitleText("选择时间")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(28)
            .isRestoreItem(false)
            .build<Any>()
        // The picker shows monthItems as this same list object, which the change listener
        // rewrites; passing null for the third column leaves two columns.
        pvOptions!!.setNPicker(yearItems as MutableList<Any>?, monthItems as MutableList<Any>?, null)
        pvOptions!!.show()
    }

    private fun showCardNumChoose(){

        // This local picker hides the field of the same name, and a fresh one is built on each
        // tap.
        val pvOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
            cardNum = if (allCardNumList[options1] == "全部户号") {
                ""
            }else{
                // Index 0 of allCardNumList is the "全部户号" entry, so picker positions sit one ahead
                // of cardChooseList and need the -1 offset.
                cardChooseList[options1-1].cardNum
            }
            // The label shows the full display string, while only the number goes into cardNum.
            findViewById<TextView>(R.id.tvHuHao).text = allCardNumList[options1]
            page = 1
            mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)
        })
            .setTitleText("选择户号")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(28)
            .build<String>()
        pvOptions.setPicker(allCardNumList)
        pvOptions.show()
    }
  /**
   * The first call creates the adapter, layout manager, click handlers and empty view; later calls
   * only refresh the shared list.
   */
  fun notifyFactoyAdapter(){
      if(powerPayApter == null){
          powerPayApter = PowerPayApter(R.layout.item_power_pay, powerPayList)
          findViewById<RecyclerView>(R.id.rclView).layoutManager = LinearLayoutManager(context)
          findViewById<RecyclerView>(R.id.rclView).adapter = powerPayApter
          powerPayApter!!.setOnItemClickListener { adapter, view, position ->
              val bundle = Bundle()
              // The details screen receives only the order's powerId in the bundle.
              bundle.putString("powerId", powerPayList[position].powerId)
              RxActivityTool.skipActivity(context, PowerPayDetailsActivity::class.java,bundle)
          }
          powerPayApter!!.setOnItemChildClickListener { adapter, view, position ->
              if(view.id == R.id.tvDelete){

                  // Deletion is confirmed through upDateSuccess, which reloads the list.
                  mPresenter.delPower(powerPayList[position].powerId)
              }
          }
          powerPayApter!!.setEmptyView(R.layout.layout_empty, findViewById<RecyclerView>(R.id.rclView))
      }else{
          powerPayApter!!.notifyDataSetChanged()
      }
  }
    override fun selectorSuccess(t: PowerPayListBean) {
        // On page 1 the old rows are dropped; on later pages new records are appended.
        if(page == 1){
            powerPayList.clear()
        }
        powerPayList.addAll(t.records)
        notifyFactoyAdapter()
    }

    override fun getAllCardNumSuccess(t: List<AllCardNumList>) {
        cardChooseList.clear()
        cardChooseList.addAll(t)
        // The "全部户号" entry is added first so the picker's index 0 means no account filter.
        allCardNumList.add("全部户号")
        for (bean in cardChooseList) {
            allCardNumList.add("${bean.cardName}/${bean.cardNum}")
        }
    }

    override fun upDateSuccess() {
        RxToast.success("删除成功")
        // Rows shift after a delete, so the list is reloaded from the first page instead of
        // patched.
        page = 1
        mPresenter.powerOrderSelectPage(monthDate, cardNum,10, page)
    }
    override fun getTitleStr(): String {
        return "缴费订单"
    }
    override fun onBackIv() {
        super.onBackIv()
        // Closes the screen after the base back handling runs.
        finish()
    }



}
