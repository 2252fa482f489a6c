// Stand-in for RxTool's RxPermissionsTool (not served here): checks runtime permissions and requests the missing ones.
package com.vondear.rxtool;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsTool {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private RxPermissionsTool(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissionsTool with(Activity activity) {
        return new RxPermissionsTool(activity);
    }

    public RxPermissionsTool addPermission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /** Requests the permissions not yet granted and returns them (empty when all are granted). */
    public List<String> initPermission() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1);
        }
        return denied;
    }
}
