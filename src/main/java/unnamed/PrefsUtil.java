/*
 * Static wrappers around one private SharedPreferences file named app_prefs, reached through
 * ApplicationHolder.instance on every call. put and save are aliases for putString and putInt.
 * Every write uses apply, so the in-memory value changes at once while the disk write happens
 * later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

/** The app's key/value store: one SharedPreferences file; absent keys read "", false, 0. */
public class PrefsUtil {

    private static SharedPreferences sp() {
        // ApplicationHolder.instance must be set before any method here is called.
        return ApplicationHolder.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    public static void save(String key, int value) {
        putInt(key, value);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
