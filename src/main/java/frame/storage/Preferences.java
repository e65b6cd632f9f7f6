/*
 * Static access to one private preferences file. init must run before any getter or setter, since
 * sp stays null until then.
 */
package frame.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地配置（SharedPreferences）
 */
public final class Preferences {

    private static SharedPreferences sp;

    private Preferences() {
    }

    public static void init(Context context) {
        sp = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk asynchronously, so a read
        // right after sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
