package com.pelterio.learn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vondear.rxtool.RxActivityTool;

/**
 * Static helpers for switching screens, throttling clicks, checking whether a package is
 * installed, and opening the dialer.
 */
public class MyUtilJava {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by all callers, so an accepted click on one button also blocks any other button for
     * the next second.
     */
    private static long lastClickTime = 0;

    public static void startActivityAndFinish(Context context, Class<?> clazz) {
        RxActivityTool.skipActivityAndFinish(context, clazz);
    }

    /**
     * 距上次有效点击已过 1 秒时返回 true（此次点击有效），否则 false
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Example: after an accepted click at 5,000 ms, a click at 5,600 is rejected and leaves
        // lastClickTime unchanged, while a click at 6,000 is accepted.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // case becomes false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Activity activity, String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }
}
