/*
 * Same binder form as for LearnWebActivity, with a single webview field: it is bound from the
 * decor view or a given source on construction, and unbind nulls it and throws if called twice.
 */
package com.pelterio.learn.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelterio.learn.R;
import com.pelterio.learn.widget.ProgressWebview;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        // Throws if R.id.webview is absent or is not a ProgressWebview.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebview.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webview = null;
    }
}
