/*
 * Builds the look and behaviour of the NetEase quick-login one-tap authorization screen.
 * getAConfig first creates two extra views: an edit icon placed beside the masked phone number
 * field, and an inflated panel of other login options pinned to the bottom. It then passes both
 * views, together with fixed colours, sizes, offsets, protocol texts and links, into
 * UnifyUiConfig.Builder. The caller's CustomViewListener is attached only to the edit icon, while
 * the bottom panel handles its own phone icon click. The login listener shows a toast when privacy
 * is not accepted, and the lifecycle callbacks only log.
 */
package com.pelterio.learn.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.netease.nis.quicklogin.helper.UnifyUiConfig
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks
import com.netease.nis.quicklogin.listener.LoginListener
import com.netease.nis.quicklogin.utils.LoginUiHelper
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.activity.LoginActivity

object UiConfigs {

    /**
     * Each call creates new views and a new config tied to the given context. The listener
     * receives clicks from the edit icon only, because the bottom panel is registered with a null
     * listener.
     */
    fun getAConfig(context: Context,listener: LoginUiHelper.CustomViewListener): UnifyUiConfig{
        //添加自定义按钮
        val editBtn = ImageView(context)
        editBtn.setImageResource(R.drawable.login_demo_edit)
        editBtn.scaleType = ImageView.ScaleType.FIT_XY
        editBtn.setBackgroundColor(Color.TRANSPARENT)
        // The 50 by 50 size and the 20 left margin are raw pixels, not dp. The rules align the
        // icon's bottom with the SDK's oauth_mobile_et number field and place the icon to its
        // right, so they depend on that view id existing in the authorization layout.
        val layoutParams = RelativeLayout.LayoutParams(50, 50)
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.oauth_mobile_et)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.oauth_mobile_et)
        layoutParams.leftMargin = 20
        editBtn.layoutParams = layoutParams

        //添加其他登录方式
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with no parent, so the root's own layout params from XML are not
        // applied, and the params built below take their place.
        val otherLoginRel = inflater.inflate(R.layout.custom_other_login, null) as RelativeLayout
        val layoutParamsOther =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The 130 pixel bottom margin lifts the panel off the bottom edge while it stays
        // horizontally centered.
        layoutParamsOther.setMargins(0, 0, 0, 130)
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParamsOther.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        otherLoginRel.layoutParams = layoutParamsOther

        // Tapping the phone icon switches to LoginActivity through RxActivityTool, offering a
        // different login path.
        val phone = otherLoginRel.findViewById<ImageView>(R.id.ivPhone)
        phone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                RxActivityTool.skipActivity(context,LoginActivity::class.java)
            }

        })

        // 初始化授权界面样式
        val config = UnifyUiConfig.Builder()
            .setStatusBarColor(Color.parseColor("#2F75EC")) //状态栏背景颜色
            .setStatusBarDarkColor(true)//状态栏字体是否为黑色
            .setLogoIconName("logo_start") //logo图片
            .setBackgroundImage("login_start_back")//背景图片
            .setLogoWidth(130) //logo宽度
            .setLogoHeight(130)  //logo高度
            .setLogoTopYOffset(154) //logo距离状态栏顶部的距离
            .setMaskNumberColor(Color.WHITE) //手机号字体颜色
            .setMaskNumberSize(23) //手机号字体大小
            .setMaskNumberTypeface(Typeface.DEFAULT_BOLD) //手机号字体样式
            .setMaskNumberTopYOffset(452) //手机号距离顶部文字的距离
            .setSloganSize(11) //logo文字大小
            .setSloganColor(Color.WHITE) //logo文字颜色
            .setSloganTopYOffset(487) //logo文字距离顶部文字的距离
            .setLoginBtnText("一键登录") //登录按钮文字
            .setLoginBtnTextColor(Color.parseColor("#00A1FF")) //登录按钮文字颜色
            .setLoginBtnBackgroundRes("white_circle_l_shape") //登录按钮图片
            .setLoginBtnWidth(285) //登录按钮宽度
            .setLoginBtnHeight(50)  //登录按钮高度
            .setLoginBtnTextSize(15) //登录按钮文字大小
            .setLoginBtnTopYOffset(533) //登录按钮距离顶部位置
            .setPrivacyTextStart("我已阅读并同意") //协议栏1授权文字前部内容
            .setProtocolText("《用户协议》") //协议栏1授权文字中部内容
            .setPrivacyTextColor(Color.WHITE) //协议栏前缀部分字体颜色
            .setProtocolLink("http://home.app.example/#/userservice") //协议栏1内容跳转链接
            .setProtocol2Text("《隐私政策》") //协议栏2授权文字内容
            .setProtocol2Link("http://home.app.example/#/userAgreement") //协议栏2内容跳转链接
            .setPrivacyTextEnd("") //协议栏1授权文字尾部内容
            .setPrivacyTextColor(Color.WHITE) //协议栏前缀部分字体颜色
            .setPrivacyProtocolColor(Color.WHITE) //协议栏的协议部分字体颜色
            .setPrivacySize(12) //协议栏字体大小
            .setPrivacyTopYOffset(553) //协议栏距离顶部位置
            .setPrivacyMarginLeft(78) //协议栏距离屏幕左侧位置
            .setPrivacyMarginRight(78) //协议栏距离屏幕右侧位置
            .setPrivacyTextMarginLeft(5) //协议栏文字左边距
            .setCheckBoxGravity(Gravity.TOP) //协议框位于协议文字顶部
            .setPrivacyTextGravityCenter(true) //协议栏文字居中
            .setPrivacyTextLayoutGravity(Gravity.CENTER) //协议栏文字居中
            .setPrivacyCheckBoxWidth(13) //复选框大小
            .setPrivacyCheckBoxHeight(13) //复选框大小
            .setHidePrivacySmh(true)    //是否隐藏未勾选时的运营商弹窗
            .setCheckedImageName("checked") //复选框选中图片
            .setUnCheckedImageName("not_check") //复选框未选中图片

            //协议页面导航栏的背景色
            .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))

            //授权页面转场动画
            .setActivityTranslateAnimation("anim_fade_in", "anim_fade_out")

            .setLoginListener(object : LoginListener() {

                // Called when login is tapped while the privacy box is unchecked. The toast
                // appears only when a privacy TextView is passed in, and the method returns true
                // in every case.
                override fun onDisagreePrivacy(
                    privacyTv: TextView?,
                    btnLogin: Button?
                ): Boolean {
                    //拦截器
                    if (null != privacyTv) {
                        RxToast.info("请同意隐私协议及用户协议");
                    }
                    return true
                }

            }).setActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                // Each of the six lifecycle callbacks only logs the stage name under the DunLogin
                // tag at error level.
                override fun onCreate(activity: Activity) {
                    Log.e("DunLogin", "create")
                }

                override fun onResume(activity: Activity) {
                    Log.e("DunLogin", "onResume")
                }

                override fun onStart(activity: Activity) {
                    Log.e("DunLogin", "onStart")
                }

                override fun onPause(activity: Activity) {
                    Log.e("DunLogin", "onPause")
                }

                override fun onStop(activity: Activity) {
                    Log.e("DunLogin", "onStop")
                }

                override fun onDestroy(activity: Activity) {
                    Log.e("DunLogin", "onDestroy")
                }
            })
            .addCustomView(otherLoginRel, "relative", 0, null)
            .addCustomView(editBtn, "edit_btn", 0, listener)
            .build(context)
        // The returned config holds the custom views created above, so those views are bound to
        // the context passed in.
        return config
    }


}
