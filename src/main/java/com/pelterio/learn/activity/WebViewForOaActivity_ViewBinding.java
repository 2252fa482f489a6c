/*
 * Binds WebViewForOaActivity's seven view fields to the views with matching ids, and clears them
 * on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id in source and casts it to the field's type, and the quoted field
 * name describes a missing or wrongly typed view. unbind works once: it drops the target and nulls
 * every field, and a second call throws IllegalStateException.
 */
package com.pelterio.learn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelterio.learn.R;
import com.pelterio.learn.widget.ProgressWebview;

public class WebViewForOaActivity_ViewBinding implements Unbinder {
    private WebViewForOaActivity target;

    public WebViewForOaActivity_ViewBinding(WebViewForOaActivity target) {
        // The decor view must already hold the layout, so this runs after setContentView, as
        // onCreate does through ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public WebViewForOaActivity_ViewBinding(WebViewForOaActivity target, View source) {
        this.target = target;

        target.wv_full = Utils.findRequiredViewAsType(source, R.id.wv_full, "field 'wv_full'", ProgressWebview.class);
        target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
        target.leftLl = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'leftLl'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WebViewForOaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so the null check above catches a repeated
        // unbind.
        this.target = null;

        target.wv_full = null;
        target.leftIv = null;
        target.leftLl = null;
        target.titleTv = null;
        target.rightTv = null;
        target.rightIv = null;
        target.toolbar = null;
    }
}
