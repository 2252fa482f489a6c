// Stand-in for QuickLogin's QuickLoginTokenListener (plain stand-in, no carrier here): the answer to onePass.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String token, String accessCode);

    public abstract void onGetTokenError(String token, String msg);

    public void onCancelGetToken() {
    }
}
