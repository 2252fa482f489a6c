// Stand-in for RxTool's RxTool (not served here): keeps the application context and guards against fast repeated clicks.
package com.vondear.rxtool;

import android.content.Context;
import android.os.SystemClock;

public class RxTool {
    private static Context context;
    private static long lastClick = Long.MIN_VALUE;

    public static void init(Context ctx) {
        if (ctx.getApplicationContext() != context) lastClick = Long.MIN_VALUE; // a new application: a new process
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** True when the previous accepted click was less than ms ago; otherwise records this click. */
    public static boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != Long.MIN_VALUE && now - lastClick < ms) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
