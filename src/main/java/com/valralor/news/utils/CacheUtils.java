/*
 * Saves strings, or fastjson JSON of lists and objects, as caller-named files directly in the app
 * cache directory, and sizes or deletes those top-level files.
 */
package com.valralor.news.utils;

import com.alibaba.fastjson.JSON;
import com.valralor.news.activity.MyApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Text files in the app's cache directory, one per name.
 */
public class CacheUtils {
    /**
     * Computed when the class loads, so MyApplication's context must already be available by then.
     */
    public static final String CACHE_DIR = MyApplication.getContext().getCacheDir() + "/";
    public static final String BARRAGE_FILE_NAME = "barrage.json";
    public static final String KEY_ARTICLE_LIST = "articles.json";

    public static void putString(String name, String text) {
        try {
            // Overwrites the whole file; an IOException is only printed, so the caller never
            // learns the write failed.
            FileUtils.writeStringToFile(new File(CACHE_DIR + name), text, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveList(String name, List<?> list) {
        putString(name, JSON.toJSONString(list));
    }

    public static void saveObject(String name, Object bean) {
        putString(name, JSON.toJSONString(bean));
    }

    /** Total size of the files written here (the folders in the cache dir belong to FileCacheUtils and Fresco). */
    public static long getCacheSize() {
        long size = 0;
        File[] files = new File(CACHE_DIR).listFiles();
        // listFiles returns null when the directory cannot be listed; the loop guard then yields
        // 0.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) size += files[i].length();
        }
        return size;
    }

    public static void clearCache() {
        File[] files = new File(CACHE_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Subdirectories are skipped, and a failed delete is not reported.
            if (files[i].isFile()) files[i].delete();
        }
    }
}
