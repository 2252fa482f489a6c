/*
 * A six-box entry field for a code. A row of bordered TextViews sits under an EditText of the same
 * height whose text and cursor are invisible, so taps and the keyboard go to the EditText. After
 * every edit, the watcher copies one character into each box and tells the listener whether all
 * six are present. getEditContent reads the code from the hidden EditText.
 */
package com.pelterio.learn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一格一位，输入由覆盖其上的透明 EditText 接收，输满回调 inputComplete
 */
public class VerifyCodeView extends RelativeLayout {

    private static final int COUNT = 6;

    private final EditText editContent;
    private final TextView[] textViews = new TextView[COUNT];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int box = dp(44);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            border.setCornerRadius(dp(4));
            tv.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, box, 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            boxes.addView(tv, lp);
            textViews[i] = tv;
        }
        // The boxes are added first, so the later EditText lies above them in the RelativeLayout
        // and receives the touches.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, box));

        editContent = new EditText(context);
        editContent.setBackgroundColor(Color.TRANSPARENT);
        editContent.setTextColor(Color.TRANSPARENT);
        editContent.setCursorVisible(false);
        editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at COUNT, so no character can be typed that has no box to
        // show it.
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Boxes past the text length are cleared, so deleting a digit empties its box.
                    // For "123", boxes 0 to 2 show the digits and boxes 3 to 5 are blank.
                    textViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    // invalidContent fires on every edit that leaves fewer than six characters,
                    // including one that clears the field.
                    if (s.length() == COUNT) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editContent, new LayoutParams(LayoutParams.MATCH_PARENT, box));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 已输入的验证码
     */
    public String getEditContent() {
        return editContent.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
