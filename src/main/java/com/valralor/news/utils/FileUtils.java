/*
 * Small file helpers over java.io.File: create a file along with its parent folders, test whether
 * a path exists, and hash a whole file with MD5.
 */
package com.valralor.news.utils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File helpers.
 */
public class FileUtils {

    /** Makes the file (and its folders) if it is not there yet and returns it. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; if the folders cannot be made, createNewFile below
            // throws IOException.
            file.getParentFile().mkdirs();
        }
        // A file that already exists is left untouched, because createNewFile just returns false
        // for it.
        file.createNewFile();
        return file;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** The file's MD5 as 32 lower-case hex digits. */
    public static String getFileMd5(String path) throws Exception {
        // The whole file is read into memory before hashing, so memory use grows with the file's
        // size.
        byte[] digest = MessageDigest.getInstance("MD5").digest(org.apache.commons.io.FileUtils.readFileToByteArray(new File(path)));
        // Signum 1 makes BigInteger read the digest as unsigned, and %032x pads back any leading
        // zero digits it would drop, so a digest starting with byte 0x0a still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
