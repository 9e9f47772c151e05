/*
 * Decides at each touch down whether a drag may start: gestures enabled, the left edge flag set
 * and the finger within 20 dp of the left. If so it intercepts the first rightward move, then
 * shifts its first child by the distance and reports the fraction of the width to every listener.
 * On release the delegate closes the page, or the content slides back.
 */
package com.valralor.news.view.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Drags its content right when a touch starts at the left edge; let go past a third of the width, the page closes.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    public interface SwipeListener {
        void onScroll(float percent);
    }

    private final Activity activity;
    private final SwipeBackDelegate delegate;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Starts at 0, so no swipe is possible until setEdgeTrackingEnabled gets EDGE_LEFT.
     */
    private int edges;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Activity activity, SwipeBackDelegate delegate) {
        super(activity);
        this.activity = activity;
        this.delegate = delegate;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void addListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinish() {
        getContent().animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // No transition, so the system's exit animation does not play after the slide.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    private View getContent() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // E.g. at density 3 the edge strip is 60 pixels wide.
            dragging = enabled && (edges & EDGE_LEFT) != 0 && downX < 20 * getResources().getDisplayMetrics().density;
        }
        // Taking over only on a rightward move leaves taps and other drags to the children.
        return dragging && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        // Clamped at 0 so moving back past the start point never shifts the content left; e.g. 270
        // of a 1080 width reports 0.25.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                getContent().setTranslationX(dx);
                for (SwipeListener l : listeners) l.onScroll(dx / getWidth());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // E.g. at width 1080 the release must be past 360 pixels.
                if (dx > getWidth() / 3f) delegate.scrollToFinish();
                else getContent().animate().translationX(0).setDuration(200);
                break;
        }
        return true;
    }
}
