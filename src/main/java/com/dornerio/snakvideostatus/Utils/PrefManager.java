/*
 * Static helpers over one private SharedPreferences file, fetched through MyAPP's application
 * context on each call. Writes use apply, so they are saved in the background without blocking.
 * Keys that are missing read as 0 or false.
 */
package com.dornerio.snakvideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornerio.snakvideostatus.app.MyAPP;

/**
 * All values live in one preferences file, "SnackVideo Downloader".
 */
public class PrefManager {
    public static void putInt(String key, int value) {
        MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences currentSharedPref = MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE);
        // Only putBoolean checks its key, and it does so after fetching the preferences. "throw
        // null" raises a NullPointerException.
        checkForNullKey(key);
        currentSharedPref.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getBoolean(key, false);

    }

    public static void checkForNullKey(String key) {
        if (key == null) {
            throw null;
        }
    }
}
