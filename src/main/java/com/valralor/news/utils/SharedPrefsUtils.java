/*
 * Integer counters for badges and unread counts, kept in the "counts" preference file under the
 * key constants here; an unset key reads as 0.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralor.news.activity.MyApplication;

/**
 * Saved counters (red dots, unread counts) by key.
 */
public class SharedPrefsUtils {
    public static final String SERVICE_COUNT = "serviceCount";
    public static final String KEY_BADGE_COUNT = "badgeCount";
    public static final String KEY_REPLY_COUNT = "replyCount";
    public static final String KEY_LIKE_COUNT = "likeCount";
    public static final String KEY_SYSTEM_MESSAGE_COUNT = "systemMessageCount";
    public static final String KEY_NOTICE_COUNT = "noticeCount";
    private static final SharedPrefsUtils INSTANCE = new SharedPrefsUtils();

    public static SharedPrefsUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("counts", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply writes in the background, and getInt sees the new value at once.
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing counter reads as 0, so putting 0 under its key resets it.
        return prefs().getInt(key, 0);
    }
}
