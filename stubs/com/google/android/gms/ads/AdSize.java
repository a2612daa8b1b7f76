// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (banner sizes).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
