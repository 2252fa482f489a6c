/*
 * When an activity creates this helper, it decides whether to show a first-run permission dialog
 * or to request location permission straight away. The constructor checks a SharedPreferences
 * first-run value and two process-wide flags kept in the companion. On first run, only activities
 * listed in clazsDialog get the dialog, and its confirm button requests permissions and styles the
 * status bar; on later runs getBasePermission is called directly. getBasePermission acts only for
 * activities listed in clazs and announces a full grant over RxBus.
 */
package com.pelterio.learn.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils

import com.blankj.rxbus.RxBus
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vondear.rxtool.RxSPTool
import com.vondear.rxtool.RxTool
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.bean.EnsureLocationPerMsg
import com.pelterio.learn.widget.MainPermissionDialog

class PermissionUtil(context: Activity) {
    var context: Activity? = null


    //公司内的在此处添加 显示的界面
    val clazs = arrayOf<String?>(
            MainActivity::class.java.simpleName

    )

    /**
     * Activities are matched by simple class name, so a class with the same simple name in another
     * package also matches.
     */
    val clazsDialog = arrayOf<String?>(
            MainActivity::class.java.simpleName,
            LoginStartActivity::class.java.simpleName
    )

    init {
        this.context = context
        if (isFirst(context)) {
            // isShow lives in the companion, so once any dialog is confirmed, no later instance in
            // the same process shows one. On first run an unlisted activity requests nothing.
            if (!isShow) {
                if (checkNeedShowDialog(context)) {
                    val dialog = MainPermissionDialog(context, object : MainPermissionDialog.OnSureClickListener {
                        override fun sureClickListener() {
                            isShow = true
                            getBasePermission()
                            setStatusBar()
                            QMUIStatusBarHelper.translucent(context)
                            RxTool.init(context)
                        }
                    })
                    // Outside touches cannot close the dialog, which leaves its confirm button as
                    // the path to the permission request.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }

        } else {
            getBasePermission()
        }
    }

    private fun checkNeedShowPer(context: Activity): kotlin.Boolean {
        for (cla in clazs) {
            if (context.javaClass.simpleName == cla) {
                return true
            }
        }
        return false
    }

    private fun checkNeedShowDialog(context: Activity): kotlin.Boolean {
        for (cla in clazsDialog) {
            if (context.javaClass.simpleName == cla) {
                return true
            }
        }
        return false
    }

    /**
     * Only runs on API 23 and above, and assigning systemUiVisibility replaces any earlier flags.
     * White has luminance 1.0, which passes the 0.5 test, so the light status bar flag is set and
     * the icons draw dark.
     */
    fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context!!.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            context!!.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            context!!.window.statusBarColor = Color.WHITE
            if (isLightColor(Color.WHITE)) {
                context!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                context!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    private fun isLightColor(color: Int): kotlin.Boolean {
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    private fun getBasePermission() {
        // Does nothing for activities not in clazs, after a refusal in this process, or when fine
        // location is already granted. Coarse location and internet are requested along with fine
        // location.
        if (checkNeedShowPer(context!!)) {
            if (!isRefusedLocationPermission) {
                if (!XXPermissions.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 申请定位权限
                    XXPermissions.with(context)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .permission(Manifest.permission.INTERNET).request(object : OnPermission {
                                override fun hasPermission(granted: List<String>, isAll: kotlin.Boolean) {
                                    // A partial grant records the refusal for the whole process,
                                    // so later instances stop asking; only a full grant posts
                                    // EnsureLocationPerMsg.
                                    if (!isAll) {
                                        isRefusedLocationPermission = true
                                    } else {
                                        RxBus.getDefault().post(EnsureLocationPerMsg())
                                    }
                                }

                                override fun noPermission(denied: List<String>, quick: kotlin.Boolean) {
                                    // When quick is set and a refusal was already recorded, the
                                    // system settings screen opens for the denied permissions.
                                    if (quick) {
                                        if (isRefusedLocationPermission) {
                                            XXPermissions.startPermissionActivity(context, denied) //拒绝权限后，再次请求后自动跳转系统权限设置界面
                                        }
                                    }
                                }
                            })
                }
            }
        }
    }

    companion object {
        // SharedPreferences文件中的标识，用于判断是否首次进入应用
        val APP_FIRST = "APP_FIRST"
        var isShow: kotlin.Boolean = false
        var isRefusedLocationPermission: kotlin.Boolean = false

        fun isFirst(context: Context): kotlin.Boolean {
            // First run means the int stored under APP_FIRST reads -1; this class only reads that
            // key and never writes it.
            return RxSPTool.getInt(context, APP_FIRST) == -1
        }
    }
}
