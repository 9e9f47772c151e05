/*
 * Starts image picking through Matisse and reads a picked file into the byte-list form that the
 * upload calls take.
 */
package com.valralor.news.module.imagepicker;

import android.app.Activity;
import android.text.TextUtils;

import com.zhihu.matisse.Matisse;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image picker; the paths come back in onActivityResult under {@link #REQUEST_CODE} (Matisse.E).
 */
public class ImagePicker {
    /**
     * Callers match this against the requestCode in onActivityResult to pick out the picker's
     * result.
     */
    public static final int REQUEST_CODE = 23;

    public static void pickImage(Activity activity, int maxCount) {
        Matisse.pick(activity, maxCount, REQUEST_CODE);
    }

    /** A picked image as the presenters upload it: its bytes in a list, empty for no path. */
    public static List<byte[]> readImage(String path) {
        List<byte[]> images = new ArrayList<>();
        if (TextUtils.isEmpty(path)) return images;
        try {
            // A read failure is only logged, so the caller gets an empty list, the same as when no
            // path is given.
            images.add(FileUtils.readFileToByteArray(new File(path)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }
}
