/*
 * Bridges page JavaScript to the app: the methods marked @JavascriptInterface expose a stored
 * address, the current login token and phone dialing, while setAddress can only be called from
 * Java.
 */
package com.pelterio.learn.base;

import android.Manifest;
import android.webkit.JavascriptInterface;

import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxPermissionsTool;

public class BaseJs {

    private BaseActivity activity;
    @JavascriptInterface
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address = "";


    @JavascriptInterface
    public void callMobileAndroid(String mobile){
        // Uses activity, which only the one-argument constructor sets; the permission request is
        // started and dial runs straight after it.
        RxPermissionsTool.with(activity).addPermission(Manifest.permission.CALL_PHONE).initPermission();
        RxDeviceTool.dial(activity,mobile);
    }

    public BaseJs(){

    }
    public BaseJs(BaseActivity activity){
        this.activity = activity;
    }



    @JavascriptInterface
    public String getToken(){
        // Reads the live static token, so the page gets an empty string after logout.
        return AppConstant.Token;
    }

}
