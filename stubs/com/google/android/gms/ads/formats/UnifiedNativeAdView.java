// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView of Google Mobile Ads: the
// layout root that a native ad is shown in. Here it is a plain FrameLayout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    /**
     * Does nothing; the library registers the ad here for clicks and impressions.
     */
    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
