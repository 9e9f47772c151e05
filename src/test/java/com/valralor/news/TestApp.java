/*
 * Runs MyApplication's startup unchanged under Robolectric, with only the native loader switched
 * first; the order matters because the switch must come before super.onCreate.
 */
package com.valralor.news;

import com.facebook.soloader.SoLoader;
import com.valralor.news.activity.MyApplication;

/**
 * Robolectric's ApplicationInfo has no nativeLibraryDir, so SoLoader.init (called by
 * Fresco.initialize) would throw: put SoLoader in test mode, then run the real onCreate.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
