// Stand-in for RxTool's RxTimeTool (not served here): current time in milliseconds and as formatted text.
package com.vondear.rxtool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RxTimeTool {
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
