// Stands in for Matisse: picks images through the system picker and returns them as file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private static int maxCount = 1;
    private static Context appContext;

    // Opens the system picker for up to max images; their paths come back through E/obtainPathResult.
    public static void pick(Activity activity, int max, int requestCode) {
        maxCount = max;
        appContext = activity.getApplicationContext();
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), requestCode);
    }

    public static List<String> E(Intent data) {
        return obtainPathResult(data);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        if (clip == null && data.getData() != null) uris.add(data.getData());
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = path(uri);
            // The system picker does not stop at max, so surplus picks are dropped here, whereas
            // Matisse stops the user at its maxSelectable.
            if (path != null && paths.size() < maxCount) paths.add(path);
        }
        return paths;
    }

    // file: URIs are paths already; content: URIs are copied into the cache dir so callers get a file.
    private static String path(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Before any pick there is no context, so content picks give no path; Matisse's
        // obtainPathResult reads the paths its own picker stored in the intent.
        if (appContext == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            // an unknown type: keep .jpg
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            File file = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
            FileUtils.copyInputStreamToFile(in, file);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
