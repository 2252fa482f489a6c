/*
 * A horizontal bottom bar built in code. Each addItem call appends an equal-width cell with an
 * icon over a label, stores its normal and selected icons, and wires a click that selects the cell
 * and reports its position. setCurrentItem repaints every child from the stored icon pairs, so the
 * icons list and the child views must stay aligned by index.
 */
package com.pelterio.learn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每个子 view 是一项（图标 + 文字），点击选中并回调位置
 */
public class MyNavigation extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#037BFF");

    private final List<int[]> icons = new ArrayList<>();
    private OnNavigationListener onNavigationListener;
    /**
     * Starts at -1, meaning no item is selected until initItem or a click sets one.
     */
    private int currentItem = -1;

    public MyNavigation(Context context) {
        this(context, null);
    }

    public MyNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 添加一项
     *
     * @param icon         未选中图标
     * @param selectedIcon 选中图标
     * @param text         文字
     */
    public void addItem(int icon, int selectedIcon, String text) {
        // The position is the child count before the add, so items are numbered 0, 1, 2 in call
        // order. Adding any other child view to this layout would shift the numbering and break
        // the casts in setCurrentItem.
        final int position = getChildCount();
        icons.add(new int[]{icon, selectedIcon});

        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(icon);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        item.addView(iv, new LayoutParams(size, size));
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(COLOR_NORMAL);
        item.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is repainted before the listener runs, so getCurrentItem already
                // returns the new position inside the callback.
                setCurrentItem(position);
                if (onNavigationListener != null) {
                    onNavigationListener.onClick(position);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 选中第一项
     */
    public void initItem() {
        setCurrentItem(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 标记选中项：换图标与文字颜色
     */
    public void setCurrentItem(int position) {
        // A position outside the range is stored but leaves every item unselected. With no items,
        // initItem just sets currentItem to 0.
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            ((ImageView) item.getChildAt(0)).setImageResource(icons.get(i)[selected ? 1 : 0]);
            ((TextView) item.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            item.setSelected(selected);
        }
    }

    public void setOnNavigationListener(OnNavigationListener onNavigationListener) {
        this.onNavigationListener = onNavigationListener;
    }

    public interface OnNavigationListener {
        void onClick(int position);
    }
}
