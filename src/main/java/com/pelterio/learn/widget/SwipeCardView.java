/*
 * Shows a stack of cards from a list. showCards rebuilds up to three card views starting at
 * topIndex, shifting each lower card down and narrowing it, and puts the action button back on
 * top. The top card alone takes clicks and drags. A long enough horizontal drag calls next, which
 * advances topIndex and rebuilds. Set the bind listener before initSwipeCard, since cards are
 * bound only while their views are built.
 */
package com.pelterio.learn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelterio.learn.bean.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * 层叠卡片：最上面一张可点击，左右滑出后露出下一张；底部按钮回调当前卡片序号
 */
public class SwipeCardView extends FrameLayout {

    private static final int SHOW_COUNT = 3;

    private int layoutId;
    private final List<Card> cards = new ArrayList<>();
    private int topIndex = 0;
    private final TextView btn;
    private View.OnClickListener onTopClickListener;
    private OnClickBtn onClickBtn;
    private BindDataListener bindDataListener;
    private float downX;

    public SwipeCardView(Context context) {
        this(context, null);
    }

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        btn = new TextView(context);
        btn.setText("查看序号");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundColor(Color.parseColor("#037BFF"));
        int pad = dp(10);
        btn.setPadding(pad * 2, pad, pad * 2, pad);
        btn.setOnClickListener(v -> {
            // Once every card has been swiped away, topIndex equals the list size and the button
            // does nothing.
            if (onClickBtn != null && topIndex < cards.size()) {
                onClickBtn.onClick(topIndex);
            }
        });
        addView(btn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 用 layoutId 为每张卡片建 view，由 BindDataListener 填数据
     */
    public void initSwipeCard(int layoutId, List<Card> cards) {
        this.layoutId = layoutId;
        this.cards.clear();
        this.cards.addAll(cards);
        topIndex = 0;
        showCards();
    }

    private void showCards() {
        removeAllViews();
        // For 5 cards with topIndex 3, end is 5 and only cards 4 and 3 are built. With topIndex 0,
        // cards 2, 1 and 0 are built.
        int end = Math.min(cards.size(), topIndex + SHOW_COUNT);
        // 先加下面的卡片，最上面一张最后加
        for (int i = end - 1; i >= topIndex; i--) {
            View card = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            // Each step below the top adds 8 dp of downward offset and takes away 5 percent of the
            // width. The third card therefore sits 16 dp lower at 90 percent width.
            int offset = dp(8) * (i - topIndex);
            card.setTranslationY(offset);
            card.setScaleX(1f - 0.05f * (i - topIndex));
            if (bindDataListener != null) {
                bindDataListener.onBindData(card, cards.get(i));
            }
            if (i == topIndex) {
                card.setOnClickListener(v -> {
                    if (onTopClickListener != null) {
                        onTopClickListener.onClick(v);
                    }
                });
                card.setOnTouchListener(this::onTopTouch);
            }
            addView(card);
        }
        // removeAllViews also removed the button, so it is added back last to stay above the
        // cards.
        addView(btn);
    }

    /**
     * 横向拖动超过宽度 1/3 时滑出，露出下一张；否则回位
     */
    private boolean onTopTouch(View card, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the drag distance steady while the card itself moves
                // under the finger.
                card.setTranslationX(event.getRawX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                // On a view 900 px wide, a release more than 300 px to either side swipes the card
                // away. A cancelled gesture is judged the same way as a release.
                if (Math.abs(dx) > getWidth() / 3f) {
                    next();
                    return true;
                }
                card.setTranslationX(0);
                break;
        }
        // Returning false leaves the events to the card's own handling, so a plain tap still
        // reaches onTopClickListener.
        return false;
    }

    /**
     * 移走最上面一张
     */
    public void next() {
        // Calling next with no cards left does nothing, so topIndex never goes past the list size.
        if (topIndex < cards.size()) {
            topIndex++;
            showCards();
        }
    }

    public void setOnTopClickListener(View.OnClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public void setOnClickBtn(OnClickBtn onClickBtn) {
        this.onClickBtn = onClickBtn;
    }

    public void setBindDataListener(BindDataListener bindDataListener) {
        this.bindDataListener = bindDataListener;
    }

    public interface OnClickBtn {
        void onClick(int index);
    }

    public interface BindDataListener {
        void onBindData(View view, Card data);
    }
}
