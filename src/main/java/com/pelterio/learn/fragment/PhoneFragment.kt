/*
 * Shows a department list and a name search. init asks the presenter for the list with an empty
 * argument, and getPhoneSuccess later copies sysDepts into myData. notifyApter then builds the
 * RecyclerView adapter on the first call and only refreshes it on later calls. Tapping a row's
 * llCom view opens PhoneSecondActivity with that department's deptId. The search button opens
 * PhoneThreeActivity with the typed name.
 */
package com.pelterio.learn.fragment

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BaseFragment
import com.pelterio.learn.R
import com.pelterio.learn.activity.PhoneSecondActivity
import com.pelterio.learn.activity.PhoneThreeActivity
import com.pelterio.learn.adapter.PhoneApter
import com.pelterio.learn.bean.PhoneListBean
import com.pelterio.learn.presenter.PhoneFragmentPresenter
import com.pelterio.learn.view.PhoneFragmentView

//通讯录
class PhoneFragment : BaseFragment<PhoneFragmentView, PhoneFragmentPresenter>(), PhoneFragmentView {


    override fun getPhoneSuccess(t: PhoneListBean) {
        // Clear-then-addAll keeps the same list object the adapter was built on, so assigning a
        // new list to myData would leave the adapter showing stale rows.
        myData.clear()
        myData.addAll(t.sysDepts)
        notifyApter()
    }

    override fun getUserSuccess(t: MutableList<PhoneListBean.SysUserBean>) {
    }


    override fun getLayout(): Int {
        return R.layout.fragment_phone
    }

    override fun initPresenter(): PhoneFragmentPresenter {
        return PhoneFragmentPresenter()
    }


    override fun init(savedInstanceState: Bundle?) {
        //请求通讯录数据
        mPresenter!!.getPhoneList("")
        //搜索功能
        mRootView!!.findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // Only an exactly empty string is rejected, so input made only of spaces still opens
            // the search screen.
            if (mRootView!!.findViewById<EditText>(R.id.etSearchName).text.toString().equals("")) {
                RxToast.info("请输入人员名称")
                return@setOnClickListener
            }
            var bundle = Bundle()
            bundle.putString("name", mRootView!!.findViewById<EditText>(R.id.etSearchName).text.toString())
            RxActivityTool.skipActivity(context, PhoneThreeActivity::class.java, bundle)
        }
    }

    private var mAdapter: PhoneApter? = null
    private var myData = ArrayList<PhoneListBean.SysDeptsBean>()

    /**
     * Called from getPhoneSuccess, so the loading indicator is hidden as soon as data arrives.
     */
    fun notifyApter() {
        hideLoading()
        if (mAdapter == null) {
            mAdapter = PhoneApter(R.layout.item_phone, myData)
            // view!! needs the fragment's view to exist, so a result that arrives after the view
            // is destroyed throws here.
            view!!.findViewById<RecyclerView>(R.id.rclView).layoutManager = LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.rclView).adapter = mAdapter
            mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.llCom -> {
                        var bundle= Bundle()
                        // position indexes myData directly, which holds because the adapter
                        // displays that same list; the id is sent as a string under "depId".
                        bundle.putString("depId",myData[position].deptId.toString())
                        RxActivityTool.skipActivity(context, PhoneSecondActivity::class.java, bundle)
                    }
                }
            }


            view!!.findViewById<RecyclerView>(R.id.rclView).setHasFixedSize(true)
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }
}
