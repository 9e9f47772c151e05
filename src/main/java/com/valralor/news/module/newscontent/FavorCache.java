/*
 * Keeps an int favorite status per id in a PrefStore named "fk_favor", behind one lazily created
 * instance; any nonzero status counts as favored.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.utils.PrefStore;

public class FavorCache {

    private static FavorCache instance;

    PrefStore store;

    private FavorCache() {
        store = new PrefStore("fk_favor");
    }


    public static FavorCache getInstance() {
        if (instance == null) {
            instance = new FavorCache();
        }
        return instance;
    }


    public void saveStatus(String id, int status) {
        store.putInt(id, status);
        // Zero is removed rather than stored, and a missing key reads back as 0, so the two look
        // alike.
        if (status == 0) {
            store.remove(id);
        }
    }

    public int getStatus(String id) {
        return store.getInt(id, 0);
    }


    public boolean isFavored(String id) {
        return getStatus(id) != 0;
    }

    public void clear() {
        store.clear();
    }

}
