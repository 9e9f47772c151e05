/*
 * Thin wrapper over one SharedPreferences file chosen by name when the store is created. Writes
 * use apply, so they reach disk in the background while reads see them at once.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralor.news.activity.MyApplication;

import java.util.Map;

/**
 * One named preference file of the app.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(String name) {
        // The file is opened once and kept, so MyApplication.getContext() must already be set when
        // the store is constructed.
        prefs = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        // Empties the whole named file, including keys written by any other code using the same
        // name.
        prefs.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        // The returned map must not be modified, since it reflects the stored values.
        return prefs.getAll();
    }
}
