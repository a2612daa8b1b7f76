// Stand-in for com.facebook.ads.AdSize of the Facebook Audience Network SDK (banner sizes).
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size, with no width or height, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
