/*
 * Runs the main screen: a bottom navigation bar bound to a ViewPager of five fragment pages, a
 * bottom-sheet dialog opened from the send button, and back handling that first steps back through
 * the home page's web view. init wires the bar, the pages, the permission request and RxBus
 * subscriptions. The share dialog is built on the first tap and reused after that. RxBus events
 * make the presenter refresh the draft count or upload the push token. Every subscription
 * registered with this activity is dropped in onDestroy.
 */
package com.pelterio.learn.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxPermissionsTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.cfts.base.BaseFragment
import com.pelterio.cfts.ui.view.MainView
import com.pelterio.learn.R
import com.pelterio.learn.adapter.MyViewPagerAdapter
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.PushMsg
import com.pelterio.learn.bean.ReFreCaoGaoBean
import com.pelterio.learn.bean.ReFreSignMsg
import com.pelterio.learn.fragment.HomeFragment
import com.pelterio.learn.fragment.MyFragment
import com.pelterio.learn.fragment.PhoneFragment
import com.pelterio.learn.fragment.WorkFragment
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.presenter.MainActivityPresenter
import com.pelterio.learn.widget.MyNavigation
import com.pelterio.learn.widget.ProgressWebview
import kotlinx.android.synthetic.main.activity_main.*
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale

class MainActivity : BaseActivity<MainView, MainActivityPresenter>(), MainView {
    private lateinit var myFragment: MyFragment
    private lateinit var homeFragment: HomeFragment
    /**
     * The three navigation arrays are read in parallel by index. Index 2 is the send slot: it has
     * the same icon in both states and no label.
     */
    private val myNavigationSrcs = intArrayOf(R.mipmap.icon_home_not, R.mipmap.icon_phone_not, R.mipmap.icon_send, R.mipmap.icon_wait_not, R.mipmap.icon_my_not)
    private val myNavigationPreSrcs = intArrayOf(R.mipmap.icon_home, R.mipmap.icon_phone, R.mipmap.icon_send, R.mipmap.icon_wait, R.mipmap.icon_my)
    private val myNavigationTexts = arrayOf("首页", "工作台", "", "通讯录", "我的")
    /**
     * Page order matches the navigation slot order, so a tap on slot i shows page i.
     */
    private val fragments = ArrayList<BaseFragment<*, *>>()
    /**
     * Created on the first send tap, then reused.
     */
    private var mShareDialog: Dialog? = null

    override fun initPresenter(): MainActivityPresenter? {
        return MainActivityPresenter()
    }

    override fun loadMore() {

    }

    override fun refreData() {
    }

    @SuppressLint("SetTextI18n")
    override fun init(savedInstanceState: Bundle?) {
        registerUm()

        ivSend.setOnClickListener {
            if (mShareDialog == null) {
                initShareDialog()
            }
            mShareDialog!!.show()
        }

        // Iterates over the label indices, so all three arrays must stay the same length.
        myNavigationTexts.indices.forEach {
            myNavigation.addItem(myNavigationSrcs[it], myNavigationPreSrcs[it], myNavigationTexts[it])
        }
        myNavigation.setOnNavigationListener(object : MyNavigation.OnNavigationListener {
            override fun onClick(position: Int) {
                // Passing false switches the page without the smooth-scroll animation.
                viewpager.setCurrentItem(position, false)
            }
        })
        myNavigation.initItem()

        // INVISIBLE keeps the slot's space, so the other four items keep their positions and
        // indices.
        myNavigation[2].visibility = View.INVISIBLE

        homeFragment = HomeFragment()
        this.myFragment = MyFragment()
        fragments.add(homeFragment)
        fragments.add(WorkFragment())
        // This second WorkFragment fills page 2 so that page indices line up with bar indices;
        // swiping between pages 1 and 3 still lands on it.
        fragments.add(WorkFragment())
        fragments.add(PhoneFragment())
        fragments.add(myFragment)
        viewpager.adapter = MyViewPagerAdapter(supportFragmentManager, fragments)
        // Keeping every page alive means the home fragment's web view, which the back handlers
        // use, is not torn down while another tab shows.
        viewpager.offscreenPageLimit = fragments.size

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                // Reapplies the fullscreen-layout and light-status-bar flags on every scroll
                // callback.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            override fun onPageSelected(i: Int) {
                if (i == 0) {
                    // Returning to page 0 tells the home web view to reload its home address.
                    homeFragment.MyJs().notifyWeb(ServiceManager.home)
                }
                // Keeps the bar highlight in step when the page changes by swiping.
                myNavigation.currentItem = i
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })

        // Initial draft count fetch; it is repeated on every ReFreSignMsg event.
        mPresenter.findDraftNumByUserId()

        RxPermissionsTool.with(this)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)//允许程序写入外部存储，如SD卡上写文件的权限
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)//允许一个程序访问精良定位位置
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)//允许一个程序访问CellID或WiFi热点来获取粗略的位置
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)//允许程序读取外部存储，如SD卡上读文件的权限
                .addPermission(Manifest.permission.READ_PHONE_STATE)//允许读取手机状态
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)//允许获取粗略的位置，比如基站等。！！！
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)//允许获取精准的位置，比如GPS，AGPS/A-GPS定位等方式定位！！！
                .initPermission()

        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ReFreSignMsg>() {
            override fun onEvent(reFreHeadBean: ReFreSignMsg) {
                mPresenter!!.findDraftNumByUserId()
            }
        })
        // Logs the signing certificate fingerprint computed by getSign.
        Log.e("SHA256", getSign(context, "SHA256"));
    }

    /**
     * Hashes the first signing certificate with the named digest and formats it as uppercase hex
     * byte pairs joined by colons, for example bytes 0x0A, 0xFF become "0A:FF". Returns null if
     * the package lookup or the algorithm fails.
     */
    private fun getSign(context: Context, algorithm: String): String? {
        try {
            val info = context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES)
            val cert = info.signatures[0].toByteArray()
            val md = MessageDigest.getInstance(algorithm)
            val publicKey = md.digest(cert)
            val hexString = StringBuffer()
            for (i in publicKey.indices) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and then
                // "FF" rather than a sign-extended value.
                val appendString = Integer.toHexString(0xFF and publicKey[i].toInt())
                        .toUpperCase(Locale.US)
                // Pads single digits so that every byte takes two characters, for example 0x0A
                // gives "A" and then "0A".
                if (appendString.length == 1)
                    hexString.append("0")
                hexString.append(appendString)
                hexString.append(":")
            }
            val result = hexString.toString()
            // Drops the trailing colon added after the last byte.
            return result.substring(0, result.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return null
    }
    private fun registerUm() {

        // The sticky subscription still delivers a PushMsg posted before this activity subscribed,
        // so the device token reaches the presenter.
        RxBus.getDefault().subscribeSticky(this, object : RxBus.Callback<PushMsg>() {
            override fun onEvent(pushMsg: PushMsg) {
                mPresenter.pushToken(pushMsg.deviceToken)
            }
        })
    }

    private fun initShareDialog() {
        // Bottom-anchored dialog that closes on a back press or a tap outside it.
        mShareDialog = Dialog(this, R.style.dialog_bottom_full)
        mShareDialog!!.setCanceledOnTouchOutside(true)
        mShareDialog!!.setCancelable(true)
        val window = mShareDialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)
        val view = View.inflate(this, R.layout.activity_send_wrod, null)
        view.findViewById<TextView>(R.id.tvLong).text = "您已加入示例科技" + AppConstant.user_info.entryTimeLong + "天"
        val llquestion = view.findViewById<LinearLayout>(R.id.llQuestion)
        val llTiWen = view.findViewById<LinearLayout>(R.id.llTiWen)
        val llSendWrod = view.findViewById<LinearLayout>(R.id.llSendWrod)
        val sendThink = view.findViewById<LinearLayout>(R.id.sendThink)
        val llSendVideo = view.findViewById<LinearLayout>(R.id.llSendVideo)
        val tvCaoGao = view.findViewById<TextView>(R.id.tvCaoGao)
        val ivHeadImg = view.findViewById<ImageView>(R.id.ivHeadImg)

        Glide.with(context).load(AppConstant.user_info.headImg).circleCrop().into(ivHeadImg)

        // Registered once, when the dialog is first built. Each ReFreCaoGaoBean event fetches the
        // draft count directly, updates the label and caches the count in AppConstant.mycaogao.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ReFreCaoGaoBean>() {
            override fun onEvent(reFreHeadBean: ReFreCaoGaoBean) {
                OkHttp.get(ServiceManager.findDraftNumByUserId).buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String) {
                        // The label update is posted to the UI thread because the callback may run
                        // on another thread.
                        runOnUiThread { tvCaoGao.text = "草稿" + s }
                        AppConstant.mycaogao = s
                    }

                    override fun error(err: String) {
                        RxToast.info(err)
                    }
                })
            }
        })
        // Starts with the count cached by the last fetch.
        tvCaoGao.text = "草稿" + AppConstant.mycaogao

        // Each entry opens LearnWebActivity with a "url" extra; only the endpoint differs.
        llquestion.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.quizList)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }
        llTiWen.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.publishQuiz)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }
        llSendWrod.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.submit)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }
        tvCaoGao.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.draftBox)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }
        sendThink.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.publishIdea)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }
        llSendVideo.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", ServiceManager.publishVideo)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }

        // Content is set after all listeners are attached, then stretched to full width with
        // height fitting its content.
        window.setContentView(view)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun getTitleStr(): String? {
        return ""
    }

    override fun initEventAndData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every RxBus subscription registered with this activity, including the ones from
        // registerUm and initShareDialog. Dismissing the dialog stops its window from outliving
        // the activity.
        RxBus.getDefault().unregister(this)
        mShareDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Steps back in the home page's web view history while it has any, even when another tab is
     * showing. Only when no history is left does the default back action run.
     */
    override fun onBackPressed() {
        if (homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).canGoBack()) {
            homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).goBack()//返回web上一层
            homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).removeAllViews()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Handles the back key the same way and consumes it by returning true while the web view can
     * go back. Otherwise the key falls through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).canGoBack()) {
                homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).goBack()//返回web上一层
                homeFragment.mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).removeAllViews()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
