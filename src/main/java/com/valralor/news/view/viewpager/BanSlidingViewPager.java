/*
 * Gates both of ViewPager's touch entry points on one flag, so while it is false no drag reaches
 * the pager's paging code and the events go elsewhere.
 */
package com.valralor.news.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setSlipEnable(false)); pages then change only in code.
 */
public class BanSlidingViewPager extends ViewPager {
    private boolean slipEnable = true;

    public BanSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlipEnable(boolean slipEnable) {
        this.slipEnable = slipEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with the flag off ViewPager never sees the event at all.
        return slipEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slipEnable && super.onTouchEvent(ev);
    }
}
