// Stand-in for the CPCN payment SDK's CPCNPay (plain stand-in: no payment channel here): it pays nothing and says the order stays unpaid.
package com.cpcn.cpcn_pay_sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class CPCNPay {
    /** Would open WeChat payment for payInfo; here no payment is made and the order stays unpaid. */
    public static void weixinPay(Activity activity, String appId, String payInfo) {
        Log.i("CPCNPay", "no payment made (stand-in), order stays unpaid: " + payInfo);
        Toast.makeText(activity, "未支付：此环境没有支付通道，订单保持未支付", Toast.LENGTH_LONG).show();
    }
}
