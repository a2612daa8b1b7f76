/*
 * Opens the app-private preferences file named photovideomaker on construction and keeps the
 * handle.
 */
package com.dornerio.snakvideostatus.photovideomaker.apputil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The photo maker's preferences holder. The screens only construct it.
 */
public class SharedPrefs {
    private SharedPreferences prefs;

    public SharedPrefs(Context context) {
        prefs = context.getSharedPreferences("photovideomaker", Context.MODE_PRIVATE);
    }
}
