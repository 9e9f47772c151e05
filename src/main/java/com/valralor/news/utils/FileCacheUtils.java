/*
 * Measures and clears the app's cache as one list of folders: every subfolder of the internal
 * cache dir except Fresco's image_cache, plus the whole external cache dir. getCacheSize and
 * clearCache both walk the list from folders, so what is counted is exactly what is deleted.
 */
package com.valralor.news.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's cache folders: those in the cache dir (picked images ...; Fresco's image_cache is Fresco's own) and the external cache dir.
 */
public class FileCacheUtils {
    private static final FileCacheUtils INSTANCE = new FileCacheUtils();

    public static FileCacheUtils getInstance() {
        return INSTANCE;
    }

    private List<File> folders(Context context) {
        List<File> list = new ArrayList<>();
        File[] files = context.getCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only folders are taken, so loose files lying directly in the cache dir are neither
            // counted nor deleted.
            if (files[i].isDirectory() && !"image_cache".equals(files[i].getName())) list.add(files[i]);
        }
        // getExternalCacheDir returns null when shared storage is unavailable, and the folder is
        // then skipped.
        if (context.getExternalCacheDir() != null) list.add(context.getExternalCacheDir());
        return list;
    }

    public long getCacheSize(Context context) {
        long size = 0;
        for (File folder : folders(context)) size += FileUtils.sizeOfDirectory(folder);
        return size;
    }

    public void clearCache(Context context) {
        // deleteQuietly removes each folder itself, not just its contents, and swallows errors, so
        // a partly failed clear throws nothing.
        for (File folder : folders(context)) FileUtils.deleteQuietly(folder);
    }
}
