package com.qihoo360.replugin.a;

import android.app.ActivityThread;

/**
 * Stand-in for RePlugin's host-side helper (not rebuilt here): g() is the host's package name.
 */
public final class b {

    private b() {
    }

    public static String g() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
