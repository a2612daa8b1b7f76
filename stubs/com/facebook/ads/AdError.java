// Stand-in for com.facebook.ads.AdError of the Facebook Audience Network SDK: the error handed to
// AdListener.onError. There is no ad network here, so the only error is "no fill".
package com.facebook.ads;

/**
 * Unlike the SDK's AdError, it carries no error code or message.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
