/*
 * Shows one department level of the contact directory. On start it asks the presenter for the list
 * under the "depId" extra, and getPhoneSuccess replaces myData with the returned departments
 * before notifyApter draws them. The first result builds the adapter, the RecyclerView setup and
 * the click handler once; later results only refresh the adapter, which holds the same myData
 * list. Tapping a row's llCom view opens PhoneThreeActivity with that department's id as "depId".
 */
package com.pelterio.learn.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.vondear.rxtool.RxActivityTool
import com.pelterio.learn.R
import com.pelterio.learn.adapter.PhoneApter
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.PhoneListBean
import com.pelterio.learn.presenter.PhoneFragmentPresenter
import com.pelterio.learn.view.PhoneFragmentView
import kotlinx.android.synthetic.main.activity_phone_second.*

/*
* 通讯录二级级列表
* **/
class PhoneSecondActivity : BaseActivity<PhoneFragmentView, PhoneFragmentPresenter>(), PhoneFragmentView {

    private var mAdapter: PhoneApter? = null
    // The adapter is given this list object itself, so it is cleared and refilled in place and
    // never reassigned, or notifyDataSetChanged would show stale rows.
    private var myData = ArrayList<PhoneListBean.SysDeptsBean>()

    override fun getLayout() = R.layout.activity_phone_second

    override fun initPresenter() = PhoneFragmentPresenter()

    override fun loadMore() {

    }

    override fun refreData() {
    }

    override fun init(savedInstanceState: Bundle?) {

        mPresenter.getPhoneList(intent.getStringExtra("depId"))

    }

    override fun getTitleStr(): String = ""

    override fun initEventAndData() {

    }

    override fun getUserSuccess(t: MutableList<PhoneListBean.SysUserBean>) {

    }

    override fun getPhoneSuccess(t: PhoneListBean) {
        myData.clear()
        myData.addAll(t.sysDepts)
        notifyApter()
    }

    fun notifyApter() {
        hideLoading()
        if (mAdapter == null) {

            mAdapter = PhoneApter(R.layout.item_phone, myData)

            rclView.layoutManager = LinearLayoutManager(context)

            rclView.setHasFixedSize(true)
            rclView.isNestedScrollingEnabled = false

            rclView.adapter = mAdapter

            mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.llCom -> {
                        val bundle = Bundle()
                        // deptId is passed as a string because PhoneThreeActivity reads "depId"
                        // with getStringExtra.
                        bundle.putString("depId", myData[position].deptId.toString())
                        RxActivityTool.skipActivity(
                                context,
                                PhoneThreeActivity::class.java,
                                bundle
                        )

                    }
                }
            }
            rclView.setHasFixedSize(true)

        } else {
            // Reached on every result after the first; the adapter already points at myData, which
            // getPhoneSuccess has just refilled.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onBackIv() {
        super.onBackIv()
        // Closes this screen after the base class's own back handling.
        finish()
    }
}
