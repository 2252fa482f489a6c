// Stand-in for guide_lib's CallBack (not served here): page changes of GuideCustomViews.
package com.click.guide.guide_lib.interfaces;

public interface CallBack {
    /** The page at position (from 0) became the current one. */
    void callSlidingPosition(int position);

    /** The last page became the current one. */
    void callSlidingLast();
}
