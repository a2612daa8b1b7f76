// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (play-services-ads, not
// served by any registry here): the callbacks of an ad load and show.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
