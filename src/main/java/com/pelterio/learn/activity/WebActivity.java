/*
 * Shows a web page in a ProgressWebview under a toolbar title. Both the page and the title come
 * from the launching intent's "url" and "title" extras, read once in init.
 */
package com.pelterio.learn.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.pelterio.cfts.base.BasePresenterImpl;
import com.pelterio.learn.R;
import com.pelterio.learn.base.BaseActivity;
import com.pelterio.learn.widget.ProgressWebview;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webview)
    ProgressWebview webview;
    private String url;
    private String titleStr = "";


    @Override
    public BasePresenterImpl initPresenter() {
        return null;
    }

    @Override
    public String getTitleStr() {
        return "网页";
    }

    @Override
    public void refreData() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Callers must start this activity with a bundle that holds "url" and "title". Without
        // extras, getExtras() returns null.
        Bundle bundle = getIntent().getExtras();//得到传过来的bundle
        url = bundle.getString("url");
        titleStr = bundle.getString("title");
        // title_tv is inherited from BaseActivity.
        title_tv.setText(titleStr);
        webview.loadUrl(url);


    }

    @Override
    public void loadMore() {

    }

    @Override
    public int getLayout() {
        return R.layout.layout_webview;
    }

    @Override
    public void initEventAndData() {

    }
}
