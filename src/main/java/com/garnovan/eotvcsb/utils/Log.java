/*
 * Thin wrapper over android.util.Log: d logs at debug level and print at info level, passing tag
 * and message unchanged.
 */
package com.garnovan.eotvcsb.utils;

/**
 * 应用日志
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
