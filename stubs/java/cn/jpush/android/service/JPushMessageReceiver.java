// Stand-in for the JPush SDK's JPushMessageReceiver (plain stand-in, no push service here): receives broadcasts and only logs them.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("JPush", "received " + intent.getAction() + " (stand-in: no push service)");
    }
}
