// Stand-in for com.facebook.ads.Ad of the Facebook Audience Network SDK (not served by any registry
// here): the common type of the ads handed to the listeners.
package com.facebook.ads;

/**
 * Unlike the SDK's Ad, it declares no methods such as destroy or getPlacementId.
 */
public interface Ad {
}
