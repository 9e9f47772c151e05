/*
 * Two ways to take a view off screen: set it GONE after a delay posted to the view's own queue, or
 * start an alpha fade.
 */
package com.valralor.news.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Hides views after a while: at once after a delay, or fading out.
 */
public class LoadingHelper {

    public void hideLater(final View view, long delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, delay);
    }

    public void fadeOut(View view, long duration) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(duration);
        // The animation does not change the view's real alpha; the visibility set below is what
        // keeps the view hidden.
        view.startAnimation(fade);
        view.setVisibility(View.GONE);
    }
}
