// Stand-in for the PhotoMovie library's AppResources (com.hw.photomovie, not served by any registry):
// keeps the app's Resources for the library.
package com.hw.photomovie.util;

import android.content.res.Resources;

public class AppResources {
    private static final AppResources INSTANCE = new AppResources();
    private Resources mResources;

    public static AppResources getInstance() {
        return INSTANCE;
    }

    public void init(Resources resources) {
        mResources = resources;
    }
}
