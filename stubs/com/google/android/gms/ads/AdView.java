// Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads: a banner view. There is no
// ad network here, so loading never fills it and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No listener was set, so the "no fill" answer goes nowhere.
    }
}
