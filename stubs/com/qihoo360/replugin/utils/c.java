package com.qihoo360.replugin.utils;

import java.io.File;

/**
 * Stand-in for RePlugin's file helper (not rebuilt here): h(file) deletes the file.
 */
public final class c {

    private c() {
    }

    public static boolean h(File file) {
        return file.delete();
    }
}
