package com.qihoo360.replugin.base;

import android.app.ActivityThread;

/**
 * Stand-in for RePlugin's IPC helper (not rebuilt here): getPackageName() is the host's package name.
 */
public final class IPC {

    private IPC() {
    }

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
