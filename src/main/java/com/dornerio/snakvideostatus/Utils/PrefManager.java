package com.dornerio.snakvideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornerio.snakvideostatus.app.MyAPP;

/**
 * All values live in one preferences file, "SnackVideo Downloader".
 */
public class PrefManager {
    public static void putInt(String str, int i) {
        MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).edit().putInt(str, i).apply();
    }

    public static int getInt(String str) {
        // A key that was never written reads as 0.
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getInt(str, 0);
    }

    public static void putBoolean(String str, boolean z) {
        SharedPreferences currentSharedPref = MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE);
        checkForNullKey(str);
        // apply() writes to disk asynchronously. The in-memory value is visible right away.
        currentSharedPref.edit().putBoolean(str, z).apply();
    }

    public static boolean getBoolean(String str) {
        // A key that was never written reads as false.
        return MyAPP.getAppContext().getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getBoolean(str, false);

    }

    public static void checkForNullKey(String key) {
        if (key == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }
}
