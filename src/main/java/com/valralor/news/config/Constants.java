/*
 * App-wide values held as public statics: the server address, mutable state any screen can read or
 * overwrite, and the app's folder on external storage.
 */
package com.valralor.news.config;

import android.os.Environment;

public class Constants {
    /** The server; the system property news.server points the app at another one. */
    public static String BASE_URL = System.getProperty("news.server", "http://localhost:8080/");
    public static String TOKEN = "";
    public static String CONTENT_HTML = "";
    public static boolean isBFeedbackSucess = false;
    /**
     * Worked out once, when the class first loads; it ends in a slash so a file name can be
     * appended directly.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/forknews/";
}
