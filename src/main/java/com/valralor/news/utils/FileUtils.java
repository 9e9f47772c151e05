package com.valralor.news.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /** Makes the file (and its folders) if it is not there yet and returns it. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        return file;
    }
}
