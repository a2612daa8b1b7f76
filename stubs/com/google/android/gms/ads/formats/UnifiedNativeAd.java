// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd of Google Mobile Ads: a loaded
// native ad. Only the test ad exists here, with a fixed headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() {
        return "Test Ad";
    }

    /**
     * Also fixed; the library gives the ad's own text.
     */
    public String getCallToAction() {
        return "Open";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
