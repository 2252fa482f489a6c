// Stand-in for QuickLogin's LoginUiHelper (plain stand-in): holds the listener type of custom views on the authorization page.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
