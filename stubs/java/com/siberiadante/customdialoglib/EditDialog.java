// Stand-in for customdialoglib's EditDialog (not served here): a Dialog with a title, one text field and two buttons, built in code.
package com.siberiadante.customdialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private EditText editText;
    private TextView negative;
    private TextView positive;

    public EditDialog(Context context) {
        this.context = context;
    }

    public EditDialog builder() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad / 2);
        editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, pad / 2);
        editText.setLayoutParams(lp);
        LinearLayout buttons = new LinearLayout(context);
        negative = button("取消", Color.GRAY);
        positive = button("确定", Color.parseColor("#2190FF"));
        negative.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(titleView);
        root.addView(editText);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    private TextView button(String word, int color) {
        TextView tv = new TextView(context);
        tv.setText(word);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(12), 0, dp(12));
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public EditDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** The text typed in the field. */
    public String getMsg() {
        return editText.getText().toString();
    }

    /** listener runs on a tap of the positive button; the dialog stays open until dismissed. */
    public EditDialog setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
        return this;
    }

    /** listener runs on a tap of the negative button (without one, the button closes the dialog). */
    public EditDialog setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
