/*
 * Reads ANDROID_ID from Settings.Secure through the context's ContentResolver. ReportBuilder's
 * OCPA request takes such a value as androidId.
 */
package com.garnovan.eotvcsb.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
