/*
 * Entry login screen that offers one-tap login through the QuickLogin SDK, with phone login as the
 * other way in. init takes the shared QuickLogin from MyApp, and when the conditions hold,
 * getPreMobileNumber prefetches the number. On success it sets the page UI and calls openAuth,
 * whose onePass token and access code go to the presenter's dunOneClickLogin. The LoginView
 * callbacks then finish the flow: setLogin stores the token and opens MainActivity, and
 * errorOneLogin closes the QuickLogin page. Every error or cancel path also closes that page with
 * quitActivity.
 */
package com.pelterio.learn.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.netease.nis.quicklogin.utils.LoginUiHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.RxSPTool
import com.pelterio.learn.R
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.base.MyApp
import com.pelterio.learn.presenter.LoginPresenter
import com.pelterio.learn.utils.PermissionUtil
import com.pelterio.learn.utils.UiConfigs
import com.pelterio.learn.view.LoginView
import com.pelterio.learn.widget.AgreePerDialog
import kotlinx.android.synthetic.main.activity_login_start.*

import org.json.JSONObject

class LoginStartActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {


    override fun countDown() {

    }

    // The quick-login page covers this screen, which stops it: the page is closed only when this
    // screen ends, e.g. once the login has moved on to MainActivity.
    override fun onDestroy() {
        super.onDestroy()
        quickLogin!!.quitActivity()
    }

    override fun onRestart() {
        super.onRestart()

    }


    /**
     * This is null until init assigns it from MyApp.quickLogin, and the SDK callbacks null-check
     * it before each use.
     */
    private var quickLogin: QuickLogin? = null
    override fun errorOneLogin() {

        // This is the LoginView callback for a failed one-tap login. It closes only the QuickLogin
        // page and keeps this screen open.
        quickLogin!!.quitActivity()
    }


    override fun getTitleStr(): String {
        return ""
    }


    override fun initEventAndData() {

    }

    /**
     * This writes the same key as LoginActivity. No account is saved here, because nothing is
     * typed on this screen.
     */
    override fun setLogin(t: String) {
        RxSPTool.putString(this, "Authorization", t)
        AppConstant.Token = t
        RxActivityTool.skipActivityAndFinish(context, MainActivity::class.java)
    }


    override fun initPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login_start
    }

    override fun refreData() {
    }

    override fun loadMore() {

    }

    override fun init(savedInstanceState: Bundle?) {
        quickLogin = MyApp.quickLogin
        // Both fetch timeouts are set to 600 before any prefetch can start.
        quickLogin!!.setPrefetchNumberTimeout(600)
        quickLogin!!.setFetchNumberTimeout(600)

        QMUIStatusBarHelper.translucent(this);//设置透明状态栏
        // This check runs before the stored-token check below, and it requires an empty token, so
        // a saved token never starts a prefetch.
        if (!PermissionUtil.isFirst(context) && RxDataTool.isEmpty(RxSPTool.getString(context, "Authorization")) && AppConstant.canOneLogin) {
            //跳过了系统权限，并且当前不是免密登录成功过来的
            getPreMobileNumber()
        }

        // A stored token goes straight to MainActivity and this screen is finished, as in
        // LoginActivity.
        if (!RxDataTool.isEmpty(RxSPTool.getString(context, "Authorization"))) {
            AppConstant.Token = RxSPTool.getString(context, "Authorization")
            RxActivityTool.skipActivityAndFinish(context, MainActivity::class.java)

        }



        btnPhone.setOnClickListener {


            // When the box is unchecked, agreeing in the dialog only ticks it. The user must tap
            // again to reach LoginActivity.
            if (!cbUser.isChecked) {
                AgreePerDialog(this.context).apply {
                    this.showDialog()
                    this.onAgreeSelector = object : AgreePerDialog.OnAgreeSelector {
                        override fun agree() {
                            this@LoginStartActivity.cbUser.isChecked = true
                        }

                    }
                }
            } else {
                RxActivityTool.skipActivity(context, LoginActivity::class.java)
            }

        }
        // This opens the same privacy page that LoginActivity links to.
        tvPermission.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "http://home.example/#/userAgreement")
            bundle.putString("title", "隐私协议")
            RxActivityTool.skipActivity(context, WebActivity::class.java, bundle)
        }
        // This opens the same user-agreement page that LoginActivity links to.
        tv_userText.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "http://home.example/#/userservice")
            bundle.putString("title", "用户协议")
            RxActivityTool.skipActivity(context, WebActivity::class.java, bundle)
        }
    }


    /**
     * Prefetching the number is the first step. Only its success path reaches openAuth, so the
     * one-tap page never opens without a fetched number.
     */
    private fun getPreMobileNumber() {
        if (quickLogin != null) {
            quickLogin!!.prefetchMobileNumber(object : QuickLoginPreMobileListener() {

                override fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String) {
                    Log.d("DunLogin", "[onGetMobileNumberSuccess]callback mobileNumber is:$mobileNumber")

                    if (quickLogin != null) {
                        // The custom view in the config closes the QuickLogin page and opens
                        // LoginActivity. This is the way out to phone login from the one-tap page.
                        quickLogin!!.setUnifyUiConfig(UiConfigs.getAConfig(context, object : LoginUiHelper.CustomViewListener {
                            override fun onClick(context: Context?, view: View?) {
                                if (quickLogin != null) {
                                    quickLogin!!.quitActivity();
                                }
                                RxActivityTool.skipActivity(this@LoginStartActivity.context, LoginActivity::class.java)
                            }
                        }))

                    }
                    // This is called even if quickLogin has become null, because openAuth makes
                    // the same check itself.
                    openAuth()

                }

                // On failure the page is closed and the user stays on this screen with the phone
                // button.
                override fun onGetMobileNumberError(YDToken: String, msg: String) {
                    Log.e("DunLogin", "[onGetMobileNumberError]callback error msg is:" + msg)
                    if (quickLogin != null) {
                        quickLogin!!.quitActivity();
                    }
                }

                override fun onExtendMsg(extendMsg: JSONObject): Boolean {
                    Log.d("DunLogin", "获取的扩展字段内容为:" + extendMsg)
                    // The extension data is only logged, and the base result is returned
                    // unchanged.
                    return super.onExtendMsg(extendMsg)
                }
            })
        }
    }

    fun openAuth() {
        if (quickLogin != null) {
            quickLogin!!.onePass(object : QuickLoginTokenListener() {

                override fun onGetTokenSuccess(token: String?, accessCode: String?) {
                    Log.d("DunLogin", "onGetTokenSuccess")

                    // The presenter is called only when both values are present. Otherwise nothing
                    // happens and the page stays open.
                    if (token != null && accessCode != null) {
                        mPresenter.dunOneClickLogin(accessCode, token)
                    }
                }

                override fun onGetTokenError(token: String?, msg: String?) {
                    if (quickLogin != null) {
                        quickLogin!!.quitActivity()
                    }
                    Log.e("DunLogin", "易盾token" + token + "错误信息" + msg)
                }


                // This covers a user cancel, including the physical back key as the log says, and
                // closes the page.
                override fun onCancelGetToken() {
                    if (quickLogin != null) {
                        quickLogin!!.quitActivity()
                    }
                    Log.d("DunLogin", "用户取消登录/包括物理返回")
                }
            })
        }
    }
    /**
     * After the base class's back handling runs, this screen also closes, as in LoginActivity.
     */
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
