/*
 * Forwards every scroll offset change to one listener and watches each touch gesture for a pull at
 * the top. A gesture counts as a pull only if it starts and ends with the content at the top and
 * the finger moves down more than REFRESH_PULL pixels; the event is always passed on, so normal
 * scrolling still happens.
 */
package com.valralor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes and asks for a refresh when pulled down past the top.
 */
public class BounceScrollView extends ScrollView {
    private static final int REFRESH_PULL = 200;
    private OnScrollRefreshListener refreshListener;
    private OnScrollChangedListener changedListener;
    /**
     * -1 marks a gesture that did not start at the top; otherwise it holds the touch's starting y.
     */
    private float downY = -1;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollRefreshListener(OnScrollRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        changedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (changedListener != null) changedListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // E.g. down at y 100 and up at y 350 is a 250 pixel pull, more than 200, so a
                // refresh is asked for.
                if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > REFRESH_PULL && refreshListener != null) {
                    refreshListener.onScrollRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollRefreshListener {
        void onScrollRefresh();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
