package com.valralor.news.base;

import android.support.v4.app.FragmentActivity;

/**
 * A screen that sets up its views in initViews, called from its own onCreate.
 */
public abstract class baseActivity extends FragmentActivity {

    public abstract void initViews();

    /** Low-density screens take the 1x icons, the others the 2x ones. */
    protected boolean useSmallIcon() {
        return getResources().getDisplayMetrics().density < 2;
    }
}
