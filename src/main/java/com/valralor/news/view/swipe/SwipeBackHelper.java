/*
 * onCreate makes the window transparent and builds the layout; onPostCreate moves the decor view's
 * first child, the whole content, into that layout and puts the layout in its place.
 */
package com.valralor.news.view.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/**
 * Puts the activity's content into a {@link SwipeBackLayout}: onCreate after setContentView, onPostCreate from the activity's.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private final SwipeBackDelegate delegate;
    private SwipeBackLayout layout;

    public SwipeBackHelper(Activity activity, SwipeBackDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public void onCreate() {
        // A transparent window lets the screen below show as the content slides away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = new SwipeBackLayout(activity, delegate);
    }

    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) decor.getChildAt(0);
        // Removal must come first, since a view that still has a parent cannot be added elsewhere.
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }
}
