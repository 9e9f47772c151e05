/*
 * A lazily created single instance that owns the PrefStore named fk_read; its only operation here
 * empties that store.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.utils.PrefStore;

/**
 * The articles read on this device, in the "fk_read" preference store; settings clears it.
 */
public class ReadRecordCache {

    private static ReadRecordCache instance;

    PrefStore store;

    private ReadRecordCache() {
        store = new PrefStore("fk_read");
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ReadRecordCache getInstance() {
        if (instance == null) {
            instance = new ReadRecordCache();
        }
        return instance;
    }

    public void clear() {
        store.clear();
    }
}
