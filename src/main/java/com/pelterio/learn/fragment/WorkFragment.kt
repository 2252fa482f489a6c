/*
 * Shows a list of home icons and turns icon taps into web pages opened with a single sign-on
 * token. init wires the rlLearn click and requests icon data, which findHomeIconSuccess copies
 * into myData before notifyApter shows it. skipWeb passes the login id, url and label to the
 * presenter's getToken. setOAToken receives a token, url and name, splices the token into the url
 * and opens WebActivity, unless a permission or GPS check stops it. onResume refreshes the backlog
 * count, which setBackLogNum stores and shows as a launcher badge.
 */
package com.pelterio.learn.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxPermissionsTool
import com.vondear.rxtool.RxSPTool
import com.pelterio.cfts.base.BaseFragment
import com.pelterio.cfts.ui.presenter.HomeFragmentPresenter
import com.pelterio.cfts.ui.view.HomeFragmentView
import com.pelterio.learn.R
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.adapter.HomeIconApter
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.HomeIconBean
import me.leolin.shortcutbadger.ShortcutBadger

//工作的Frg
class WorkFragment : BaseFragment<HomeFragmentView, HomeFragmentPresenter>(), HomeFragmentView, View.OnClickListener {


    /**
     * s must parse as an Int: "0" removes the badge and "5" sets it to 5, while a non-numeric
     * value throws at toInt after READNUM has already been saved.
     */
    override fun setBackLogNum(s: String) {
        RxSPTool.putString(context, "READNUM", s)
        if (s.toInt() == 0) {
            ShortcutBadger.removeCount(context);
        } else {
            ShortcutBadger.applyCount(context, s.toInt());
        }
        RxSPTool.putString(activity, "msgCount", s)
        notifyApter()
    }

    override fun setOAToken(token: String, authurl: String, name: String) {
        val arg = Bundle()
        if (authurl.contains("html?")){
            // With a query the token is put first: "a/p.html?x=1" with token T gives
            // "a/p.html?ssoToken=T&x=1".
            arg.putString("url", authurl.split("html?")[0] + "html?ssoToken=" + token + "&" + authurl.split("html?")[1])
        }else if (authurl.contains("html")){
            // Without a query, "p.html#/x" gives "p.html?ssoToken=T#/x".
            arg.putString("url", authurl.split("html")[0] + "html?ssoToken=" + token + authurl.split("html")[1])
        }else{
            // Without "html" the token joins the query: "p/#/x" gives "p/?ssoToken=T#/x".
            arg.putString("url", Uri.parse(authurl).buildUpon().appendQueryParameter("ssoToken", token).build().toString())
        }

        // name is both the page title and the key that selects the permission checks below.
        arg.putString("title", name)
        if ("新建流程".equals(name)) {
            // A non-empty list from initPermission means a permission is still missing, so the
            // page is not opened.
            if (RxPermissionsTool.with(activity)
                            .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .initPermission().size != 0) {
                return
            }
        }
        // These three labels need location permission and an enabled GPS provider before the page
        // can open.
        if ("考勤打卡".equals(name) || "我的考勤".equals(name) || "考勤情况".equals(name)) {
            if (RxPermissionsTool.with(activity)
                            .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .initPermission().size != 0) {
                return
            }

            val locationManager =
                    activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // 判断GPS模块是否开启，如果没有则开启
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(activity, "请开启定位服务", Toast.LENGTH_SHORT).show()

                // Only the location settings screen is opened here, and the method returns without
                // starting WebActivity.
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0)
                return
            }

        }
        // Reached only when every check that applies to the label has passed.
        RxActivityTool.skipActivity(context, WebActivity::class.java, arg)
    }

    override fun findHomeIconSuccess(s: List<HomeIconBean>) {
        myData.clear()
        myData.addAll(s)
        notifyApter()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlLearn -> {
                var bundle = Bundle()
                // This fixed address opens in LearnWebActivity, not WebActivity, and no token is
                // requested for it.
                bundle.putString("url", "http://obs.learn.example:51120/#/home")
                RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initPresenter(): HomeFragmentPresenter {
        return HomeFragmentPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {
        mRootView!!.findViewById<RelativeLayout>(R.id.rlLearn).setOnClickListener(this)
        //请求图标数据
        mPresenter!!.getHomeBannerList()
    }

    /**
     * 点击图标跳转
     */
    fun skipWeb(authUrl: String?, label: String) {
        activity!!.runOnUiThread { }
        // authUrl!! throws when the url is null, so no token request is made for an icon that has
        // no url.
        mPresenter!!.getToken(AppConstant.user_info.loginId, authUrl!!, label)
    }

    /**
     * The adapter holds this exact list, so updates must mutate it in place rather than reassign
     * it.
     */
    private var myData = ArrayList<HomeIconBean>()
    private var mAdapter: HomeIconApter? = null

    fun notifyApter() {
        if (mAdapter == null) {
            // The adapter is given the fragment itself in addition to the data list.
            mAdapter = HomeIconApter(R.layout.item_home_icon, myData, this)
            view!!.findViewById<RecyclerView>(R.id.rvHomeIcon).layoutManager = LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.rvHomeIcon).adapter = mAdapter
            mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {

                }
            }


            // Runs only on first creation, and later calls just notify the existing adapter.
            view!!.findViewById<RecyclerView>(R.id.rvHomeIcon).setHasFixedSize(true)
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for the backlog count again on every resume, so the stored count and the badge
        // follow changes made on other screens.
        mPresenter!!.findBacklogNumber()
    }
}
