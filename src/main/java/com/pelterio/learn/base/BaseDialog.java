/*
 * Base for RxDialog dialogs: every constructor inflates the subclass layout into dialogView, runs
 * initEvent, then sets dialogView as the content view.
 */
package com.pelterio.learn.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vondear.rxui.view.dialog.RxDialog;

public abstract class BaseDialog extends RxDialog {

    public View dialogView;

    public BaseDialog(Context context) {
        super(context);
        initView();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Runs inside the BaseDialog constructor, before subclass field initializers, so getLayout and
     * initEvent must not depend on subclass fields; initEvent can already use dialogView.
     */
    private void initView() {
        dialogView = LayoutInflater.from(getContext()).inflate(getLayout(), null);
        initEvent();
        setContentView(dialogView);
    }
    protected abstract int getLayout();
    protected abstract void initEvent();
}
