/*
 * Lets content draw under the status bar, then grows a title bar by the status bar's height and
 * pushes its contents down with top padding, so the bar's own content stays below the status bar.
 */
package com.valralor.news.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The app draws under a translucent status bar; title bars make room for it.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS lets the window lay out from the very top of the screen, which
        // is why title bars need the extra height.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Gives the bar its height, plus the status bar's above it when underStatusBar is true. */
    public static void adjustViewForStatusBar(Context context, View bar, int height, boolean underStatusBar) {
        int top = underStatusBar ? getStatusBarHeight(context) : 0;
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // A bar not yet attached to a parent has no layout params; only its padding is changed
        // then.
        if (params != null) {
            params.height = height + top;
            bar.setLayoutParams(params);
        }
        // Top padding is replaced rather than added, so a later call with false resets it to 0.
        // Example: height 48 px and a 24 px status bar give a 72 px bar with 24 px of top padding.
        bar.setPadding(bar.getPaddingLeft(), top, bar.getPaddingRight(), bar.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
