/*
 * Shows a department's sub-departments in rclView and its people in rclViewUser. init picks the
 * request: a non-empty "name" extra calls deptUser, whose result getUserSuccess appends to
 * mThreeList; otherwise getPhoneList loads the "depId" department, and getPhoneSuccess replaces
 * both lists. Each adapter is built on its first result and only refreshed afterwards, since it
 * keeps a reference to the same list. Tapping a sub-department reloads this screen for that
 * department instead of opening a new one; tapping a person opens OhterPeopleActivity with that
 * person's details.
 */
package com.pelterio.learn.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.vondear.rxtool.RxActivityTool
import com.pelterio.learn.R
import com.pelterio.learn.adapter.PhoneApter
import com.pelterio.learn.adapter.PhoneThreeApter
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.PhoneListBean
import com.pelterio.learn.presenter.PhoneFragmentPresenter
import com.pelterio.learn.view.PhoneFragmentView
import kotlinx.android.synthetic.main.activity_phone_three.*

/*
* 通讯录三级列表
* **/
class PhoneThreeActivity : BaseActivity<PhoneFragmentView, PhoneFragmentPresenter>(), PhoneFragmentView {

    private var mAdapter: PhoneApter? = null
    private var mThreeApter: PhoneThreeApter? = null
    // Both lists are handed to their adapters by reference, so they are only ever cleared and
    // refilled, never replaced.
    private var myData = ArrayList<PhoneListBean.SysDeptsBean>()
    private var mThreeList = ArrayList<PhoneListBean.SysUserBean>()

    override fun getLayout() = R.layout.activity_phone_three

    override fun initPresenter() = PhoneFragmentPresenter()

    override fun loadMore() {

    }

    override fun refreData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        // Both a missing and an empty "name" extra fall through to the department lookup by
        // "depId".
        if (intent.getStringExtra("name") != null && intent.getStringExtra("name") != ""){
            mPresenter.deptUser(intent.getStringExtra("name"))
        }else{
            mPresenter.getPhoneList(intent.getStringExtra("depId"))
        }
    }

    override fun getTitleStr(): String = ""

    override fun initEventAndData() {

    }

    override fun getUserSuccess(t: MutableList<PhoneListBean.SysUserBean>) {
        // Appends without clearing, unlike getPhoneSuccess, so each user result adds to the rows
        // already held.
        mThreeList.addAll(t)
        notifyApterThree()
    }

    override fun getPhoneSuccess(t: PhoneListBean) {
        myData.clear()
        mThreeList.clear()
        myData.addAll(t.sysDepts)
        mThreeList.addAll(t.sysUsers)
        // The people list is refreshed before the department list; both calls hide the loading
        // indicator.
        notifyApterThree()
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
                        // Stays in this activity: the result comes back through getPhoneSuccess,
                        // which replaces both lists, so drilling down swaps the contents in place
                        // and the back button leaves the screen rather than going up a level.
                        mPresenter!!.getPhoneList(myData[position].deptId.toString())
                    }
                }
            }
            rclView.setHasFixedSize(true)

        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }


    fun notifyApterThree() {
        hideLoading()
        if (mThreeApter == null) {

            // Person rows use the same item_phone layout as department rows, which is why both
            // click handlers match llCom.
            mThreeApter = PhoneThreeApter(R.layout.item_phone, mThreeList)

            rclViewUser.layoutManager = LinearLayoutManager(context)

            rclViewUser.setHasFixedSize(true)
            rclViewUser.isNestedScrollingEnabled = false
            rclViewUser.adapter = mThreeApter

            mThreeApter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.llCom -> {
                        val bundle = Bundle()
                        bundle.putString("head", mThreeList[position].headImg)
                        bundle.putString("deptName", mThreeList[position].deptName)
                        bundle.putString("mobile", mThreeList[position].mobile)
                        // The person's loginId is sent under the "name" key, alongside head image,
                        // department name and mobile.
                        bundle.putString("name", mThreeList[position].loginId)


                        RxActivityTool.skipActivity(
                                context,
                                OhterPeopleActivity::class.java,
                                bundle
                        );
                    }
                }
            }
            rclViewUser.setHasFixedSize(true)

        } else {
            mThreeApter!!.notifyDataSetChanged()
        }
    }

    override fun onBackIv() {
        super.onBackIv()
        // Closes the screen after the base back handling, whatever department level is currently
        // shown.
        finish()
    }
}
