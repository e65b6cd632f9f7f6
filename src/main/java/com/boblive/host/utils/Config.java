/*
 * Saves settings to the private "host_config" preferences file, and picks the typed setter from
 * the value's runtime class.
 */
package com.boblive.host.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宿主与插件共用的配置（SharedPreferences "host_config"）
 */
public class Config {

    private final SharedPreferences sp;

    public Config(Context context) {
        sp = context.getSharedPreferences("host_config", Context.MODE_PRIVATE);
    }

    /**
     * Integer and Boolean keep their types. Anything else is saved through String.valueOf, so 5L
     * becomes "5" and null becomes "null". apply updates memory at once and writes to disk in the
     * background.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
