/*
 * Takes a Message from the global pool through Message.obtain and sets what and obj. Once the
 * message is sent and handled, the looper recycles it, so callers should not keep it.
 */
package com.boblive.host.utils.common;

import android.os.Message;

public final class MessageUtils {

    private MessageUtils() {
    }

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
