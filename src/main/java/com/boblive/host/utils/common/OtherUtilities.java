/*
 * Shows a short toast. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.boblive.host.utils.common;

import android.content.Context;
import android.widget.Toast;

public final class OtherUtilities {

    private OtherUtilities() {
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
