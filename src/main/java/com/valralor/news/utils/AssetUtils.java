/*
 * Reads a whole asset file as UTF-8 text.
 */
package com.valralor.news.utils;

import android.content.res.AssetManager;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /** The asset's text, or "" when it cannot be read. */
    public static String readAsset(AssetManager assets, String name) {
        // try-with-resources closes the stream whether reading succeeds or not.
        try (InputStream in = assets.open(name)) {
            return IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
