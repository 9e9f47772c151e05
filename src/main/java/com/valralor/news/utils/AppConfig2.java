/*
 * Reads and writes strings in the "config" SharedPreferences file through one shared instance,
 * with the key names kept as public fields.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralor.news.activity.MyApplication;

/**
 * Small saved values under fixed keys: feed cursors, unread counts and flags.
 */
public class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    /**
     * These are instance fields, not static ones, so they are read through getInstance().
     */
    public final String keyLatest = "latest";
    public final String keyOldest = "oldest";
    public final String unreadMessageKey = "unreadMessage";
    public final String unreadDynamicKey = "unreadDynamic";
    public final String latestMessageKey = "latestMessage";
    public final String countKey = "count";
    public final String stateKey = "state";

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // A missing key reads as "0", the same as a stored "0", so numeric values parse without a
        // null check.
        return prefs().getString(key, "0");
    }

    public void setValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
