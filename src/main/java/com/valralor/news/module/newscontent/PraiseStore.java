/*
 * Keeps a per-article praise status in a PrefStore named fk_praise, shared through one lazily
 * created instance. Zero is never kept: setting 0 removes the key, and reads default to 0, so an
 * absent article and an explicit 0 look the same.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.utils.PrefStore;

import java.util.Map;

public class PraiseStore {
    private static PraiseStore instance;
    PrefStore preferences;

    private PraiseStore() {
        preferences = new PrefStore("fk_praise");
    }

    public static PraiseStore getInstance() {
        if (instance == null) {
            instance = new PraiseStore();
        }

        return instance;
    }

    public void setPraiseStatus(String articleId, int status) {
        preferences.putInt(articleId, status);
        // Example: setPraiseStatus("a1", 0) writes 0 and then removes "a1", so
        // getPraiseStatus("a1") falls back to 0 and isPraised returns false.
        if (status == 0) {
            preferences.remove(articleId);
        }
    }

    public int getPraiseStatus(String articleId) {
        return preferences.getInt(articleId, 0);
    }

    public boolean isPraised(String articleId) {
        // Any nonzero status counts as praised, negative values included.
        return getPraiseStatus(articleId) != 0;
    }

    public void clear() {
        preferences.clear();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}
