/*
 * Demo screen for SwipeCardView. Six cards labelled 0 to 5 are bound to the item_add_car layout,
 * and taps show toasts. The bind listener colours cards in turn by a running counter, writes each
 * card's index into R.id.index, and keeps the last bound text in data1, which the top-card click
 * shows.
 */
package com.pelterio.learn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vondear.rxtool.view.RxToast;
import com.pelterio.learn.R;
import com.pelterio.learn.bean.Card;
import com.pelterio.learn.widget.SwipeCardView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    /**
     * Counts bind calls, not card positions, so colours alternate by bind order: calls 0, 2 and 4
     * are blue, and 1, 3 and 5 are green.
     */
    private int i = 0;
    /**
     * Overwritten on every bind, so it holds the text of the most recently bound card, not
     * necessarily the top one.
     */
    private String data1 = "";
    private Card card = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        SwipeCardView swipeCardView = findViewById(R.id.swipe_card_view);
        List<Card> cards = new ArrayList<>();

        cards.add(new Card("滑动第0"));
        cards.add(new Card("滑动第1"));
        cards.add(new Card("滑动第2"));
        cards.add(new Card("滑动第3"));
        cards.add(new Card("滑动第4"));
        cards.add(new Card("滑动第5"));

        findViewById(R.id.btnClick).setOnClickListener(v -> {
        });
        swipeCardView.setOnTopClickListener(view -> RxToast.info(data1));
        // The listener's argument is used as a position into cards to show that card's index.
        swipeCardView.setOnClickBtn(view -> RxToast.info(cards.get(view).getIndex()));
        swipeCardView.setBindDataListener((view, data) -> {
            if (i % 2 == 0) {
                view.setBackgroundResource(R.color.blue);
            } else {
                view.setBackgroundResource(R.color.green);
            }
            i++;
            TextView tv = view.findViewById(R.id.index);
            tv.setText("" + data.getIndex());
            data1 = tv.getText().toString();


        });
        swipeCardView.initSwipeCard(R.layout.item_add_car, cards);

    }

}
