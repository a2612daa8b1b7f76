// Stand-in for com.facebook.ads.AdSettings of the Facebook Audience Network SDK. Here it only holds
// the test switch: there is no ad network, so every load of the stand-ins answers "no fill" unless
// a test sets testFill, which makes loads succeed with a test ad.
package com.facebook.ads;

public class AdSettings {
    public static boolean testFill;
}
