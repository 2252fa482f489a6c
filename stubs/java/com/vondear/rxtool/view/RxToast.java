// Stand-in for RxTool's RxToast (not served here): messages shown as plain Android Toasts.
package com.vondear.rxtool.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtool.RxTool;

public class RxToast {
    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static void showToast(String message) {
        show(message);
    }

    /**
     * Both info and success give a plain Toast, without the colour and icon RxTool gives each
     * kind.
     */
    private static void show(final String message) {
        Runnable toast = () -> Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
