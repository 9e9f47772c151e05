/*
 * Picks the day or night theme from the saved night-mode flag, and restarts an activity when the
 * theme changes.
 */
package com.valralor.news.utils;

import android.app.Activity;

import com.valralor.news.activity.MyApplication;

public class ThemeHelper {

    /** Call before setContentView: the night theme when night mode is on, else the day theme. */
    public static void applyTheme(Activity activity, int dayTheme, int nightTheme) {
        // setTheme only affects views inflated after it, which is why this must run before
        // setContentView.
        activity.setTheme(LoginManager.getInstance().isNightMode() ? nightTheme : dayTheme);
    }

    /**
     * Night mode switched while the activity runs: it is opened again, so the new theme applies. The
     * main screen, when open, is recreated so it takes the new theme too.
     */
    public static void switchTheme(Activity activity, int theme) {
        activity.setTheme(theme);
        // The same intent reopens the page with its original extras; finish then removes the old
        // copy.
        activity.startActivity(activity.getIntent());
        activity.finish();
        // Passing 0, 0 removes the transition, so the restart looks instant.
        activity.overridePendingTransition(0, 0);
        if (MyApplication.forkActivity != null) MyApplication.forkActivity.recreate();
    }
}
