/*
 * A dialog built from a given layout that forwards clicks on the listed view ids to one listener.
 * The constructor sets the content, the outside-touch cancel, the gravity, an optional animation
 * and a full-width layout, then makes this dialog the click handler of each listed view. onClick
 * dismisses first when asked to, and then calls the listener if one is set.
 */
package com.pelterio.learn.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelterio.learn.R;

/**
 * 自定义布局的对话框：监听给定 id 的点击，按 gravity 停靠
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final boolean dismissOnClick;
    private OnCustomDialogItemClickListener listener;

    /**
     * @param layoutResID     布局
     * @param listenedItems   要监听点击的 view id
     * @param animationResId  窗口动画，0 为无
     * @param dismissOnClick  点击后是否关闭
     * @param cancelOutside   点外面是否关闭
     * @param gravity         停靠位置
     */
    public ShareDialog(Context context, int layoutResID, int[] listenedItems, int animationResId,
                       boolean dismissOnClick, boolean cancelOutside, int gravity) {
        super(context, R.style.dialog_bottom_full);
        this.dismissOnClick = dismissOnClick;
        setContentView(layoutResID);
        setCanceledOnTouchOutside(cancelOutside);
        Window window = getWindow();
        window.setGravity(gravity);
        if (animationResId != 0) {
            window.setWindowAnimations(animationResId);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every id must exist in the layout, or setOnClickListener is called on null. The listener
        // may be set later, because onClick reads the field at click time.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnDialogItemClickListener(OnCustomDialogItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before the callback, so the listener runs with the dialog already
        // dismissed when dismissOnClick is true.
        if (dismissOnClick) {
            dismiss();
        }
        if (listener != null) {
            listener.OnCustomDialogItemClick(this, view);
        }
    }

    public interface OnCustomDialogItemClickListener {
        void OnCustomDialogItemClick(ShareDialog dialog, View view);
    }
}
