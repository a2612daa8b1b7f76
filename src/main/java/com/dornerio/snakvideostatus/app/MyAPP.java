/*
 * Application subclass that stores the application context in a static field when the process
 * starts, and holds one shared static flag.
 */
package com.dornerio.snakvideostatus.app;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest. It keeps the application context for PrefManager and the
 * flag that tells the photo screens they were opened from the editor.
 */
public class MyAPP extends Application {
    /**
     * Null until onCreate has run.
     */
    private static Context appContext;
    public static boolean isFromEditorActivityApp = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
