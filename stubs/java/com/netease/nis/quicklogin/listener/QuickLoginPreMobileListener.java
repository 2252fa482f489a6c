// Stand-in for QuickLogin's QuickLoginPreMobileListener (plain stand-in, no carrier here): the answer to prefetchMobileNumber.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginPreMobileListener {
    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);

    /** Extra fields of an answer; return true when handled. */
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
