/*
 * Opens a web page with a single-sign-on token added to its URL. One second after creation, the
 * intent extras are scanned for "OATYPE", which holds the page URL, and "head". Once both are
 * known, getToken fetches a token for the stored login name, and loadWeb inserts it into the URL
 * as ssoToken. The left button steps back through web history before closing, and the right text
 * closes. onDestroy tears down the web view and nulls it, which the token callback checks.
 */
package com.pelterio.learn.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.pelterio.learn.R;
import com.pelterio.learn.api.ServiceManager;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.http.HttpCallBack;
import com.pelterio.learn.http.OkHttp;
import com.pelterio.learn.widget.ProgressWebview;

import java.util.Set;

public class WebViewForOaActivity extends AppCompatActivity {

    @BindView(R.id.wv_full)
    ProgressWebview wv_full;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_ll)
    LinearLayout leftLl;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    private String url;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_for_oa);
        ButterKnife.bind(this);
        // Handler() binds to this thread's looper, so the extras scan and the request start run on
        // the UI thread one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load the page once both the OA url and the head extra are known
                Bundle bun = getIntent().getExtras();
                if (bun != null) {
                    Set<String> keySet = bun.keySet();
                    for (String key : keySet) {
                        // Bundle.getString returns null for a value that is not a string, which
                        // leaves that field unset and blocks the load.
                        String value = bun.getString(key);
                        if (key.equals("OATYPE")) {
                            url = value;
                            // Whichever of the two keys is seen second triggers the request, so it
                            // starts once per launch.
                            if (url != null && name != null) getToken(value);
                        }
                        if (key.equals("head")) {
                            name = value;
                            if (url != null && name != null) getToken(url);
                        }
                    }
                }


            }
        }, 1000);
        rightTv.setOnClickListener(v -> finish());
        leftLl.setOnClickListener(v -> {
            if (wv_full.canGoBack()) {
                wv_full.goBack();
            } else {
                finish();
            }

        });

    }

    private void getToken(String url) {
        OkHttp.get(ServiceManager.INSTANCE.getGetOaToken())
                .add("loginName", RxSPTool.getString(this, AppConstant.getSpUser))
                .buildByJson(new HttpCallBack<String>() {
            @Override
            public void error(String msg) {
                RxToast.info(msg);
            }

            @Override
            public void success(String responseData) {
                if (wv_full != null) { // the screen may have closed before the token came
                    // The response body arrives wrapped in quotes, which are stripped before use.
                    loadWeb(responseData.replace("\"", ""), url);
                }
            }

        });
    }

    private void loadWeb(String token, String authurl) {
        // Example with token T: a.html?x=1 becomes a.html?ssoToken=T&x=1, so existing parameters
        // follow the token.
        if (authurl.contains("html?")) {
            wv_full.loadUrl(authurl.split("html\\?", -1)[0] + "html?ssoToken=" + token + "&" +
                    authurl.split("html\\?", -1)[1]);
        } else if (authurl.contains("html")) {

            // With no query, the token goes right after the first "html": a.html#top becomes
            // a.html?ssoToken=T#top.
            wv_full.loadUrl(authurl.split("html", -1)[0] + "html?ssoToken=" + token +
                    authurl.split("html", -1)[1]);
        } else {
            // URLs without "html" get ssoToken appended as an ordinary query parameter encoded by
            // Uri.
            wv_full.loadUrl(Uri.parse(authurl).buildUpon().appendQueryParameter("ssoToken", token).build().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops, detaches and destroys the web view before super, then nulls it so that a late
        // token response skips loadWeb.
        wv_full.stopLoading();
        wv_full.removeAllViews();
        wv_full.destroy();
        wv_full = null;
        super.onDestroy();
    }

}
