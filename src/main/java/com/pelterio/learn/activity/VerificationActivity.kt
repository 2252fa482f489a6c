/*
 * Screen that checks a phone number by code and logs in with it. It reads the phone number from
 * the launching intent and asks the presenter for a code at once. It also starts a 60-second
 * resend countdown on the get-code view. When the code widget reports full input, it asks the
 * presenter to log in. On success, setLogin stores the token and phone and moves to MainActivity.
 * The field timer is shared by getCode, which assigns a new countdown, and onDestroy, which
 * cancels it.
 */
package com.pelterio.learn.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxSPTool
import com.pelterio.learn.R
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.presenter.LoginPresenter
import com.pelterio.learn.view.LoginView
import com.pelterio.learn.widget.VerifyCodeView

class VerificationActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView, View.OnClickListener {
    /**
     * Filled from the "phone" intent extra in init. It is used for code requests and login, and is
     * saved under "user" after login succeeds.
     */
    var phone = ""

    /**
     * Presenter callback with the login token. The token goes both to preferences under
     * "Authorization" and to AppConstant.Token before this screen is finished in favour of
     * MainActivity.
     */
    override fun setLogin(t: String) {
        RxSPTool.putString(this, "Authorization", t)
        AppConstant.Token = t
        RxSPTool.putString(context, "user", phone)
        RxActivityTool.skipActivityAndFinish(context, MainActivity::class.java)
    }

    override fun errorOneLogin() {

    }


    override fun onClick(v: View) {
        when (v.id) {
            // A resend requests a new code and restarts the countdown. getCode disables this view,
            // so taps do nothing until onFinish re-enables it.
            R.id.tvGetCode -> {
                mPresenter.getVerifyCode(phone)
                getCode()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_verification
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun getTitleStr(): String {
        return ""
    }

    override fun initPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initEventAndData() {

    }

    /**
     * Holds the running countdown so that onDestroy can cancel it. Each getCode call replaces it
     * with a new instance.
     */
    private var timer: CountDownTimer? = null
    fun getCode() {
        val tvGetCode = findViewById<TextView>(R.id.tvGetCode)
        tvGetCode.isEnabled = false;
        // The extra 100 ms makes the first tick show 60 rather than 59. The first tick arrives
        // with about 60100 ms left, and 60100 / 1000 = 60 in integer division.
        timer = object : CountDownTimer(60000 + 100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the remaining whole seconds in the label. For example, 45300 ms left gives
                // 45300 / 1000 = 45.
                findViewById<TextView>(R.id.tvGetCode).text = String.format("重新发送(%d)", millisUntilFinished / 1000)
            }

            // Re-enables the view and restores the request label so the user can ask for another
            // code.
            override fun onFinish() {
                val tvGetCode = findViewById<TextView>(R.id.tvGetCode)
                tvGetCode.isEnabled = true;
                findViewById<TextView>(R.id.tvGetCode).text = "获取验证码"
            }//结束
        }
        timer?.start()
    }


    /**
     * View callback that restarts the countdown through getCode, which assigns a fresh timer.
     */
    override fun countDown() {
        //倒计时重新计数
        getCode()
    }


    override fun init(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        phone = intent.getStringExtra("phone")
        findViewById<TextView>(R.id.tv_user_phone).text = phone
        // The first code request goes out as soon as the screen opens, and the countdown starts
        // with it.
        mPresenter.getVerifyCode(phone)
        getCode()
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener(this)
        // Once every digit is entered, the presenter logs in with the phone and the widget's
        // editContent. Success comes back through setLogin.
        findViewById<VerifyCodeView>(R.id.verify_code_view).setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun inputComplete() {
                mPresenter.login(phone, findViewById<VerifyCodeView>(R.id.verify_code_view).editContent)
            }

            override fun invalidContent() {

            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Cancels the countdown so its callbacks stop touching this activity's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        hideLoading()
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }
}
