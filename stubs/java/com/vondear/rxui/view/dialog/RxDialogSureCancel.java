// Stand-in for RxUI's RxDialogSureCancel (not served here): RxDialogSure with a second, "cancel" button.
package com.vondear.rxui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class RxDialogSureCancel extends RxDialogSure {
    protected final TextView cancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        cancelView = button(context, "取消", Color.GRAY);
        buttons.addView(cancelView, 0);
    }

    public void setCancel(CharSequence word) {
        cancelView.setText(word);
    }

    public CharSequence getCancel() {
        return cancelView.getText();
    }

    /** The listener runs on a tap of the cancel button; it decides itself whether to dismiss. */
    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
