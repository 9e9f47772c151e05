/*
 * Static screen size in pixels, copied from an activity's display metrics by init.
 */
package com.valralor.news.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the screen size once, from the first activity.
 */
public class WindowHelper {
    /**
     * Both fields stay 0 until init runs, and they only change when init is called again.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
