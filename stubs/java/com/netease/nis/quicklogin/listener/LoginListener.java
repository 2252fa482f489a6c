// Stand-in for QuickLogin's LoginListener (plain stand-in): asked when login is tapped with the privacy box unchecked.
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public abstract class LoginListener {
    /** Return true when the app has handled it (no prompt of the SDK's own). */
    public boolean onDisagreePrivacy(TextView privacyTv, Button btnLogin) {
        return false;
    }
}
