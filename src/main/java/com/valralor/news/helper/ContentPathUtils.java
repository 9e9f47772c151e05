/*
 * Tries three sources in turn: a file Uri's own path, then the media store's DATA column if that
 * file can be read, then a copy of the content into the cache.
 */
package com.valralor.news.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * Turns the Uri of a picked picture into a readable file path ("" if it cannot be read).
 */
public class ContentPathUtils {

    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds a path, so no lookup is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Only a path that exists and can be read is returned; otherwise the copy below runs.
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) return c.getString(0);
        } catch (Exception e) {
            // no file column: copy the content below
        }
        // A fixed name, so each pick overwrites the previous copy.
        File file = new File(context.getCacheDir(), "picked_img");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
            return file.getPath();
        } catch (Exception e) {
            return "";
        }
    }
}
