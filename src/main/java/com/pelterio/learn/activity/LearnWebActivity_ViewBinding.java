/*
 * Binds four views of LearnWebActivity by id into the activity's fields, in the ButterKnife binder
 * form. The one-argument constructor searches the whole window's decor view. unbind nulls the same
 * fields and may run only once.
 */
package com.pelterio.learn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelterio.learn.R;
import com.pelterio.learn.widget.ProgressWebview;

public class LearnWebActivity_ViewBinding implements Unbinder {
    private LearnWebActivity target;

    public LearnWebActivity_ViewBinding(LearnWebActivity target) {
        // findRequiredViewAsType throws when an id is missing or has another type, so the
        // activity's content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LearnWebActivity_ViewBinding(LearnWebActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebview.class);
        target.pb_ad = Utils.findRequiredViewAsType(source, R.id.pb_ad, "field 'pb_ad'", ProgressBar.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.closeIv, "field 'closeIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        LearnWebActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webview = null;
        target.pb_ad = null;
        target.titleTv = null;
        target.closeIv = null;
    }
}
