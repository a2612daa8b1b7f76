// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads. It also holds the test
// switch: there is no ad network, so every load of the stand-ins answers "no fill"
// (ERROR_CODE_NO_FILL) unless a test sets testFill, which makes loads succeed with a test ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static boolean testFill;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
