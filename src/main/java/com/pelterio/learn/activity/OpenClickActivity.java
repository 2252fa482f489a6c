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
    private static final String KEY_EXTRAS = "n_extras";
    private static final String TAG = "OpenClickActivity";
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (TextUtils.isEmpty(extra) && getIntent().getExtras() != null) {
            extra = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + extra);

        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String extras = jsonObject.optString(KEY_EXTRAS);
            Gson gson = new Gson();
            PushMsgBean is_dev = gson.fromJson(extras, PushMsgBean.class);
            Bundle intent = new Bundle();
            UmengPushBean umengPushBean = new UmengPushBean();
            if (is_dev.getOATYPE().equals("1")) {
                umengPushBean.setUrl(is_dev.getUrl());
            } else if (is_dev.getOATYPE().equals("2")) {
                // build the task page URL from the push message type
                if (is_dev.getType() == 4) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + "/detection");
                } else if (is_dev.getType() == 23) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?orderPactId=" + is_dev.getOrderPactId() + "&mainTaskSchedule=" + 2);
                } else if (is_dev.getType() == 28) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?orderPactId=" + is_dev.getOrderPactId() + "&mainTaskSchedule=" + 4);
                } else if (is_dev.getType() == 22 || is_dev.getType() == 26) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?orderPactId=" + is_dev.getOrderPactId() + "&mainTaskSchedule=" + 1);
                } else if (is_dev.getType() == 25) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?orderPactId=" + is_dev.getOrderPactId() + "&mainTaskSchedule=" + 3);
                } else if (is_dev.getType() == 24) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?reviewInfoId=" + is_dev.getReviewInfoId() + "&orderPactId=" + is_dev.getOrderPactId());
                } else if (11 <= is_dev.getType() && is_dev.getType() < 21) {
                    umengPushBean.setUrl(ServiceManager.INSTANCE.getWebUrl() + is_dev.getUrl() + "?reviewInfoId=" + is_dev.getReviewInfoId() + "&orderPactId=" + is_dev.getOrderPactId() + "&subTaskSchedule=" + (is_dev.getType() - 10));
                }

            } else if (is_dev.getOATYPE().equals("4")) {
                umengPushBean.setUrl(is_dev.getUrl());
            }
            intent.putString("url", umengPushBean.getUrl());
            intent.putString("type", is_dev.getOATYPE());
            if (is_dev.getOATYPE().equals("3")) {
                RxActivityTool.skipActivityAndFinish(this, MainActivity.class, intent);
            } else {
                RxActivityTool.skipActivityAndFinish(this, LearnWebActivity.class, intent);

            }


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }


}
