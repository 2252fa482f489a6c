// Stand-in for RxUI's RxDialogSure (not served here): a dialog with title, content and one "sure" button, built in code.
package com.vondear.rxui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {
    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView sureView;
    protected final LinearLayout buttons;

    public RxDialogSure(Context context) {
        super(context);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        titleView = text(context, 17, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, pad / 2);
        contentView = text(context, 15, Color.DKGRAY);
        contentView.setPadding(pad, pad / 2, pad, pad);
        buttons = new LinearLayout(context);
        sureView = button(context, "确定", Color.parseColor("#2F75EC"));
        buttons.addView(sureView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    protected TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    protected TextView button(Context context, String word, int color) {
        TextView tv = text(context, 16, color);
        tv.setText(word);
        tv.setPadding(0, dp(12), 0, dp(12));
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    protected int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike android.app.Dialog.setTitle, which sets the window's title, this override only puts
     * the text into titleView and never calls super, so the window's own title stays unset.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setSure(CharSequence word) {
        sureView.setText(word);
    }

    public CharSequence getSure() {
        return sureView.getText();
    }

    /** The listener runs on a tap of the sure button; it decides itself whether to dismiss. */
    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }
}
