/*
 * Phone-number login screen: on opening it either reuses a saved token and jumps to MainActivity,
 * or prefills the account last used. The get-code button checks the number and opens
 * VerificationActivity with it. setLogin and countDown are LoginView callbacks: the first saves
 * the token and account and moves on, the second locks the get-code button for a minute. Other
 * taps open the agreement pages in WebActivity or close the screen.
 */
package com.pelterio.learn.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.RxSPTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.presenter.LoginPresenter
import com.pelterio.learn.utils.MyUtilJava
import com.pelterio.learn.view.LoginView
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginView, LoginPresenter>(), View.OnClickListener, LoginView {


    // After the base class's back handling runs, this screen also closes.
    override fun onBackIv() {
        super.onBackIv()
        finish()
    }


    // Stores the token under "Authorization", the key that init here and in LoginStartActivity
    // checks, so the next launch skips login. It also sets the in-memory AppConstant.Token and
    // saves the typed account under "user", which init uses to prefill the field.
    override fun setLogin(t: String) {
        RxSPTool.putString(this, "Authorization", t)

        AppConstant.Token = t
        RxSPTool.putString(context, "user", this.et_account.text.toString())


        RxActivityTool.skipActivityAndFinish(context, MainActivity::class.java)


    }

    override fun refreData() {
    }

    override fun loadMore() {

    }


    override fun initPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun init(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this);//设置透明状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this)//更改为暗黑色
        rlBack.setOnClickListener(this)
        tv_one_login.setOnClickListener(this)
        tv_userText.setOnClickListener(this)
        tvPermission.setOnClickListener(this)
        ivLoginOne.setOnClickListener(this)
        tv_getvertify.setOnClickListener {
            // The lambda trims every character whose code is at or below a space, so an entry of
            // only spaces or control characters counts as empty and only shows the toast.
            if (TextUtils.isEmpty(et_account.getText().toString().trim({ it <= ' ' }))) {
                RxToast.showToast("请输入手机号")
                return@setOnClickListener
            }
            // Goes on only when isFastClick() returns true; otherwise the tap is dropped.
            if (!MyUtilJava.isFastClick()) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            // This uses plain trim(), which is not the same trim as the emptiness check above, and
            // the result is passed under the "phone" key.
            bundle.putString("phone", et_account.getText().toString().trim())
            RxActivityTool.skipActivity(context, VerificationActivity::class.java, bundle)
            RxKeyboardTool.hideSoftInput(this)
        }
        // A saved token skips the form completely. Otherwise the "user" value written by setLogin
        // fills the account field.
        if (!RxDataTool.isEmpty(RxSPTool.getString(context, "Authorization"))) {
            AppConstant.Token = RxSPTool.getString(context, "Authorization")
            RxActivityTool.skipActivityAndFinish(context, MainActivity::class.java)

        } else {
            val user = RxSPTool.getString(context, "user")
            if (!RxDataTool.isEmpty(user)) {
                et_account.setText(user)
            }
        }


    }

    override fun countDown() {
        tv_getvertify.setEnabled(false)
        // The extra 100 ms makes the first tick read about 60100, and 60100 / 1000 = 60, so the
        // countdown starts at 60 rather than 59. The button stays disabled until onFinish enables
        // it again.
        timer = object : CountDownTimer(60100, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tv_getvertify.setText(String.format(" %d 秒后重新获取", millisUntilFinished / 1000))
            }

            override fun onFinish() {
                tv_getvertify.setEnabled(true)
                tv_getvertify.setText("获取验证码")
            }
        }

        timer!!.start()
    }

    // This stays null until countDown first runs. It is kept so that onDestroy can stop it.
    private var timer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any later tick from writing to the views of a destroyed screen.
        timer?.cancel()
    }

    override fun getTitleStr(): String {
        return ""
    }


    override fun initEventAndData() {


    }

    override fun errorOneLogin() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlBack -> {
                finish()
            }
            R.id.tv_userText -> {
                //用户协议
                val bundle = Bundle()
                bundle.putString("url", "http://home.example/#/userservice")
                bundle.putString("title", "用户协议")
                RxActivityTool.skipActivity(context, WebActivity::class.java, bundle)
            }
            R.id.tvPermission -> {
                //隐私协议
                val bundle = Bundle()
                bundle.putString("url", "http://home.example/#/userAgreement")
                bundle.putString("title", "隐私协议")
                RxActivityTool.skipActivity(context, WebActivity::class.java, bundle)
            }
            // This tap only hides the keyboard.
            R.id.tv_one_login -> {
                RxKeyboardTool.hideSoftInput(this)
            }


        }
    }


}
