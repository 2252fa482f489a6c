// Stand-in for guide_lib's GuideCustomViews (not served here): a ViewPager of full-screen images with indicator dots.
package com.click.guide.guide_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.click.guide.guide_lib.interfaces.CallBack;

public class GuideCustomViews extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private ViewPager.OnPageChangeListener pageListener;

    public GuideCustomViews(Context context) {
        this(context, null);
    }

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        addView(dots, lp);
    }

    /**
     * images: one drawable per page; points: the selected and the unselected dot drawables;
     * callBack hears each page change.
     */
    public void setData(final int[] images, final int[] points, final CallBack callBack) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(images[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.length; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            dots.addView(dot);
        }
        showDots(points, 0);
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(points, position);
                callBack.callSlidingPosition(position);
                if (position == images.length - 1) callBack.callSlidingLast();
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    private void showDots(int[] points, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == selected ? points[0] : points[1]);
        }
    }

    /** Drops the pages and the page listener. */
    public void clear() {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = null;
        pager.setAdapter(null);
        dots.removeAllViews();
    }
}
