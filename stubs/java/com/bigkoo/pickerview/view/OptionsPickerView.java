// Stand-in for Android-PickerView's OptionsPickerView (not served here): a bottom dialog of up to three NumberPicker wheels with confirm/cancel.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<?>[] lists = new List<?>[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(builder.context);
        TextView cancel = word("取消", Gravity.START);
        TextView title = word(builder.title, Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView confirm = word("确定", Gravity.END);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Below Android Q the wheels keep the platform's own text color and size, because
            // NumberPicker has no setters for them there; the library's own wheels use the
            // builder's values on any version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(builder.contentTextSize);
            }
            final int column = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(column));
            wheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
            row.addView(wheel);
        }
        root.addView(row);

        // A separate Dialog window holds the picker here, whereas the library by default adds its
        // view to the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.selectListener != null) {
                options.selectListener.onOptionsSelect(selected(0), selected(1), selected(2), v);
            }
        });
    }

    private TextView word(String text, int gravity) {
        TextView tv = new TextView(options.context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#057DFF"));
        tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * options.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /** One wheel. */
    public void setPicker(List<T> items) {
        setNPicker(items, null, null);
    }

    /** Up to three independent wheels; null lists leave their wheel out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        lists[0] = options1Items;
        lists[1] = options2Items;
        lists[2] = options3Items;
        setSelectOptions(0, 0);
    }

    /** Re-reads the lists (they may have changed in place) and selects these indexes. */
    public void setSelectOptions(int option1, int option2) {
        int[] want = {option1, option2, 0};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels[i];
            List<?> list = lists[i];
            if (list == null || list.isEmpty()) {
                wheel.setVisibility(list == null ? View.GONE : View.INVISIBLE);
                continue;
            }
            String[] labels = new String[list.size()];
            for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(list.get(j));
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(Math.max(0, Math.min(want[i], labels.length - 1)));
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private int selected(int column) {
        return wheels[column].getVisibility() == View.VISIBLE ? wheels[column].getValue() : 0;
    }

    private void onWheelChanged(int column) {
        if (column == 0 && options.restoreItem) setSelectOptions(selected(0), 0);
        if (options.changeListener != null) {
            options.changeListener.onOptionsSelectChanged(selected(0), selected(1), selected(2));
        }
    }

    public void show() {
        dialog.show();
    }
}
