/*
 * Handles a tap on a push notification: it reads the message from the launching intent, parses it
 * into a PushMsgBean and forwards to another screen with a "url" and a "type" extra.
 * handleOpenClick takes the intent's data URI string first and falls back to the "JMessageExtra"
 * extra. The "n_extras" field of that JSON is parsed by Gson into the bean. OATYPE and type then
 * choose the url, and the activity opens MainActivity for OATYPE "3" or LearnWebActivity
 * otherwise, finishing itself. Any exception along the way also finishes the activity.
 */
package com.pelterio.learn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.vondear.rxtool.RxActivityTool;
import com.pelterio.learn.api.ServiceManager;
import com.pelterio.learn.bean.PushMsgBean;
import com.pelterio.learn.bean.UmengPushBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends AppCompatActivity {
    /**
     * Field of the outer JSON whose string value holds the nested push payload that Gson parses
     * into PushMsgBean.
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String TAG = "OpenClickActivity";
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare TextView serves as the whole content view while the redirect runs.
        mTextView = new TextView(this);
        setContentView(mTextView);

        handleOpenClick();
    }


    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String extra = null;
        if (getIntent().getData() != null) {
            extra = getIntent().getData().toString();
        }
        // The data URI wins, and the extra is read only when the URI is absent or empty.
        if (TextUtils.isEmpty(extra) && getIntent().getExtras() != null) {
            extra = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + extra);

        // With no payload, the method returns without redirecting or finishing.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = null;
            // A malformed payload leaves jsonObject null, so optString throws and the outer catch
            // finishes the activity.
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String extras = jsonObject.optString(KEY_EXTRAS);
            Gson gson = new Gson();
            PushMsgBean pushMsgBean = gson.fromJson(extras, PushMsgBean.class);
            Bundle bundle = new Bundle();
            UmengPushBean umengPushBean = new UmengPushBean();
            // OATYPE "1" and "4" pass the bean's url through unchanged, "2" builds it from the web
            // base url, and other values leave it null. A null OATYPE throws here and ends in
            // finish().
            if (pushMsgBean.getOATYPE().equals("1")) {
                umengPushBean.setUrl(pushMsgBean.getUrl());
            } else if (pushMsgBean.getOATYPE().equals("2")) {
                // build the task page URL from the push message type
                if (pushMsgBean.getType() == 4) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + "/detection");
                } else if (pushMsgBean.getType() == 23) {
                    // Types 23, 28, 22 or 26, and 25 share this URL shape and differ only in
                    // mainTaskSchedule: 2, 4, 1 and 3.
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?orderPactId=" + pushMsgBean.getOrderPactId() + "&mainTaskSchedule=" + 2);
                } else if (pushMsgBean.getType() == 28) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?orderPactId=" + pushMsgBean.getOrderPactId() + "&mainTaskSchedule=" + 4);
                } else if (pushMsgBean.getType() == 22 || pushMsgBean.getType() == 26) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?orderPactId=" + pushMsgBean.getOrderPactId() + "&mainTaskSchedule=" + 1);
                } else if (pushMsgBean.getType() == 25) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?orderPactId=" + pushMsgBean.getOrderPactId() + "&mainTaskSchedule=" + 3);
                } else if (pushMsgBean.getType() == 24) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?reviewInfoId=" + pushMsgBean.getReviewInfoId() + "&orderPactId=" + pushMsgBean.getOrderPactId());
                } else if (11 <= pushMsgBean.getType() && pushMsgBean.getType() < 21) {
                    // Types 11 to 20 map to subTaskSchedule 1 to 10. For example, type 15 gives
                    // subTaskSchedule=5. Type 21 and any unlisted type set no url.
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + pushMsgBean.getUrl() + "?reviewInfoId=" + pushMsgBean.getReviewInfoId() + "&orderPactId=" + pushMsgBean.getOrderPactId() + "&subTaskSchedule=" + (pushMsgBean.getType() - 10));
                }

            } else if (pushMsgBean.getOATYPE().equals("4")) {
                umengPushBean.setUrl(pushMsgBean.getUrl());
            }
            // The url extra is null when no branch matched, and it is passed on either way.
            bundle.putString("url", umengPushBean.getUrl());
            bundle.putString("type", pushMsgBean.getOATYPE());
            // OATYPE "3" never sets a url and goes to the main screen, while every other value
            // goes to the web screen. Both calls finish this activity.
            if (pushMsgBean.getOATYPE().equals("3")) {
                RxActivityTool.skipActivityAndFinish(this, MainActivity.class, bundle);
            } else {
                RxActivityTool.skipActivityAndFinish(this, LearnWebActivity.class, bundle);

            }


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }


}
