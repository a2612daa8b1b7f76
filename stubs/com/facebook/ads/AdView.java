// Stand-in for com.facebook.ads.AdView of the Facebook Audience Network SDK: a banner view. There
// is no ad network here, so loading never fills it and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    /**
     * The placement id and size are ignored.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No listener was given, so the "no fill" answer goes nowhere.
    }
}
