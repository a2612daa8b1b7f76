package com.dornerio.snakvideostatus.Utils;

import android.content.SharedPreferences;

import com.dornerio.snakvideostatus.app.MyAPP;

/**
 * All values live in one preferences file, "SnackVideo Downloader". Mode 0 is MODE_PRIVATE.
 */
public class PrefManager {
    public static void putInt(String str, int i) {
        MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", 0).edit().putInt(str, i).apply();
    }

    public static int getInt(String str) {
        // A key that was never written reads as 0.
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", 0).getInt(str, 0);
    }

    public static void putBoolean(String str, boolean z) {
        SharedPreferences currentSharedPref = MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", 0);
        checkForNullKey(str);
        // apply() writes to disk asynchronously. The in-memory value is visible right away.
        currentSharedPref.edit().putBoolean(str, z).apply();
    }

    public static boolean getBoolean(String str) {
        // A key that was never written reads as false.
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", 0).getBoolean(str, false);

    }

    public static void checkForNullKey(String key) {
        if (key == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }
}
