/*
 * Claims each gesture for this list at touch down and gives it back to the parents once the
 * movement from the down point is more upright than sideways.
 */
package com.valralor.news.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal list inside a ViewPager: a sideways drag that starts on it scrolls the list, not the
 * pages; an upright drag still goes to the parents.
 */
public class ViewPagerRecyclerView extends RecyclerView {
    private float downX, downY;

    public ViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The request travels up the parent chain, so the ViewPager cannot intercept the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
            // E.g. dx 10 and dy 30 release the gesture; it is not claimed again until the next
            // down.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
