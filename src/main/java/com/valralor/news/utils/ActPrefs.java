/*
 * Writes boolean marks into the "read" SharedPreferences file under caller-given keys, through one
 * shared instance; clear removes every mark at once.
 */
package com.valralor.news.utils;

import android.content.Context;

import com.valralor.news.activity.MyApplication;

/**
 * Marks of items the user has opened, keyed by item id.
 */
public class ActPrefs {
    private static final ActPrefs INSTANCE = new ActPrefs();

    public static ActPrefs getInstance() {
        return INSTANCE;
    }

    public void setFlag(String key, boolean flag) {
        // apply writes to disk in the background, but the new value is visible to reads in this
        // process at once.
        MyApplication.getContext().getSharedPreferences("read", Context.MODE_PRIVATE).edit().putBoolean(key, flag).apply();
    }

    public void clear() {
        MyApplication.getContext().getSharedPreferences("read", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
