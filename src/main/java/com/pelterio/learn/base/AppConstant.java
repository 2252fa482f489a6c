/*
 * Holds app-wide static state shared across screens: the request token, the logged-in user, a
 * WeChat API handle, a location, assorted flags, and the preference keys used to persist them.
 */
package com.pelterio.learn.base;

import android.location.Location;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vondear.rxtool.RxSPTool;
import com.pelterio.learn.bean.LoginVo;

public class AppConstant {
    //通过oneSId获取登录后信息
    public static final String onePassId = "YOUR_ONE_PASS_ID";
    public static final String SP_TOKEN = "Authorization";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信AppID

    public static IWXAPI wx_api;
    //全局TOKEN,每次请求时需要带入
    public static String Token = "";
    public static LoginVo user_info = null;
    public static String getSpUser = "USER_INFO";
    public static String SP_VIDEO = "VIDEO_SHOW";
    public static String VIDEO="";
    public static Location BD_LOCATION = null; //百度定位
    public static  String mycaogao="";
    public static  String url="";


    public static boolean learn=false;

    public static String decToken="decToken";

    public static boolean canOneLogin = true;

    public static void clearData() {
        AppConstant.Token = "";
        AppConstant.user_info = null;
        // Also blanks the persisted token stored under SP_TOKEN, so the saved copy matches the
        // cleared in-memory token.
        RxSPTool.putString(MyApp.getInstance(), SP_TOKEN, "");
    }
}
