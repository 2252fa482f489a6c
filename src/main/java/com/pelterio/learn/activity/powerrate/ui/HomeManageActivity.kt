/*
 * Lists the user's power accounts and lets each one be set as the home account, unbound, or given
 * a new remark. init asks the presenter for the list, and findPowerPageSuccess replaces the
 * contents of homeList before calling notifyFactoyAdapter, which builds the RecyclerView adapter
 * on its first call and only refreshes it on later calls. Every edit goes through the presenter,
 * and upDateSuccess then reloads the list. It also posts a ReFrePowerBean on RxBus, and init
 * subscribes to that same event, so any screen that posts it makes this list reload.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.rxbus.RxBus
import com.siberiadante.customdialoglib.EditDialog
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.adapter.HomeManageApter
import com.pelterio.learn.activity.powerrate.bean.PowerHomeBean
import com.pelterio.learn.activity.powerrate.bean.PowerHomeFirstBean
import com.pelterio.learn.activity.powerrate.bean.ReFrePowerBean
import com.pelterio.learn.activity.powerrate.presenter.HomeManagePresenter
import com.pelterio.learn.activity.powerrate.view.HomeManageView
import com.pelterio.learn.base.BaseActivity

class HomeManageActivity : BaseActivity<HomeManageView, HomeManagePresenter>(), HomeManageView {
    override fun loadMore() {
    }

    override fun refreData() {
    }

    var homePowerApter: HomeManageApter? = null
    /**
     * The adapter is given this same list object, so it must be cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old items.
     */
    var homeList: ArrayList<PowerHomeBean> = ArrayList()

    override fun getLayout(): Int = R.layout.activity_home_manage

    override fun getTitleStr(): String = "户号管理"


    override fun initPresenter(): HomeManagePresenter = HomeManagePresenter()


    override fun initEventAndData() {
    }


    override fun init(savedInstanceState: Bundle?) {
        mPresenter.findPowerPage()
        right_tv.text = "添加账户"
        right_tv.visibility = View.VISIBLE
        right_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                RxActivityTool.skipActivity(context, PowerPayActivity::class.java)
            }
        })

        // Any ReFrePowerBean posted on RxBus, whether from this screen or another, refetches the
        // list.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<ReFrePowerBean>() {
            override fun onEvent(t: ReFrePowerBean?) {
                mPresenter.findPowerPage()
            }
        })
    }

    /**
     * The first call creates the adapter, attaches it to rclView and wires the child-click
     * handlers. Later calls only notify it, so the handlers are never registered twice.
     */
    fun notifyFactoyAdapter() {
        if (homePowerApter == null) {
            homePowerApter = HomeManageApter(R.layout.item_homemanage, homeList)

            findViewById<RecyclerView>(R.id.rclView).setLayoutManager(LinearLayoutManager(context))
            findViewById<RecyclerView>(R.id.rclView).setAdapter(homePowerApter)

            //子控件 的点击事件
            homePowerApter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {

                    R.id.btnSetMyHome -> {
                        // position indexes homeList directly, which works because the adapter
                        // shows that same list.
                        mPresenter.setMyHome(homeList[position].powerId)
                    }

                    R.id.btnCancelBinding -> {
                        mPresenter.delPower(homeList[position].powerId)
                    }

                    R.id.tvHomeName -> {//修改备注
                        val editDialog = EditDialog(context).builder()
                        editDialog.setTitle("修改备注")
                        editDialog.setPositiveButton("确定", object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                if (RxDataTool.isEmpty(editDialog.msg)) {
                                    RxToast.info("备注不能为空")
                                    return
                                }
                                // The length limit applies to the trimmed text, so "  abc  "
                                // counts as 3 characters and is stored as "abc".
                                if (editDialog.msg.trim().length > 25) {
                                    RxToast.info("备注过长，请修改")
                                    return
                                }
                                // The remark is changed on the list item before the request is
                                // sent, so it shows the new value locally even if the request
                                // fails.
                                homeList[position].remark = editDialog.msg.trim()
                                mPresenter.powerRest(homeList[position])
                            }
                        }).setNegativeButton("取消", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                editDialog.dismiss()
                            }
                        }).show()

                    }
                }
            }
            // The empty view is set only once, when the adapter is built.
            homePowerApter!!.setEmptyView(R.layout.layout_empty, findViewById<RecyclerView>(R.id.rclView))//当列表为空时展示的布局
        } else {
            homePowerApter!!.notifyDataSetChanged()
        }
    }


    override fun findPowerPageSuccess(t: PowerHomeFirstBean?) {
        homeList.clear()
        // records from the response replace the whole list, and a null response throws here.
        homeList.addAll(t!!.records)
        notifyFactoyAdapter()
    }

    override fun upDateSuccess() {
        RxToast.success("成功")
        RxBus.getDefault().post(ReFrePowerBean())
        mPresenter.findPowerPage()
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

}
