package com.qihoo360.replugin.utils;

import java.io.File;

/**
 * Stand-in for RePlugin's file helper (not rebuilt here): deleteQuietly(file) deletes the file.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean deleteQuietly(File file) {
        return file.delete();
    }
}
