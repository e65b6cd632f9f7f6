/*
 * Treats null and whitespace-only text as empty: "  " gives true, " a " gives false.
 */
package com.boblive.host.utils.common;

public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean stringIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
