/*
 * Shows native ads in a modal loading dialog, and banner ads in a given container, through either
 * the Facebook Audience Network SDK or the Google AdMob SDK. Unit ids are read at call time from
 * SplashActicity's static fields. showAdsDialog keeps its dialog in a static field, and each
 * native load copies that field when it starts. A load then either swaps the dialog's loading line
 * for the inflated ad through showInDialog, or dismisses the dialog if the load fails. The banner
 * methods do not touch the dialog.
 */
package com.dornerio.snakvideostatus;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Collections;

/**
 * Ads shared by the screens, with the ids the splash stored in SplashActicity. A screen first calls
 * showAdsDialog and then loadNativeAda (Facebook) or refreshAda (AdMob): the native ad is shown in
 * that dialog when it loads, and the dialog closes when the load fails.
 */
public class ShowAds {

    /**
     * The dialog opened by the last showAdsDialog call, which the next native load fills or closes.
     */
    private static Dialog dialog;

    /**
     * Opens the small "loading ad" dialog. It cannot be cancelled until an ad is in it.
     */
    public static void showAdsDialog(Activity activity) {
        // Every call makes a new dialog and replaces the stored one; an earlier dialog that is
        // still open stays on screen but is no longer reachable through this field.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ads_loading_dialog);
        // In this class only two things end this state: showInDialog's setCancelable(true) and a
        // failed load's dismiss.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loads a Facebook native ad with SplashActicity.fbnative into the loading dialog.
     */
    public static void loadNativeAda(final Activity activity) {
        // Copied now so the callbacks, which run later, act on this load's dialog even if
        // showAdsDialog runs again meanwhile; showAdsDialog must have run first or this holds
        // null.
        final Dialog adDialog = dialog;
        final NativeAd nativeAd = new NativeAd(activity, SplashActicity.fbnative);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load closes the dialog instead of leaving the uncancelable loading line
                // up.
                adDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // ads_fb_native must hold ads_headline, ads_call_to_action and an ads_media
                // MediaView, which the lines below look up.
                View adView = showInDialog(activity, adDialog, R.layout.ads_fb_native);
                TextView headline = adView.findViewById(R.id.ads_headline);
                Button callToAction = adView.findViewById(R.id.ads_call_to_action);
                headline.setText(nativeAd.getAdHeadline());
                callToAction.setText(nativeAd.getAdCallToAction());
                // Only the call-to-action button is registered as clickable; the MediaView is
                // where the ad's media goes.
                nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.ads_media),
                        Collections.<View>singletonList(callToAction));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * Loads an AdMob native ad with SplashActicity.admobnative into the loading dialog.
     */
    public static void refreshAda(final Activity activity) {
        // Captured for the same reason as in loadNativeAda.
        final Dialog adDialog = dialog;
        // AdLoader routes a loaded unified native ad to the first listener and a failure to the
        // AdListener below.
        AdLoader adLoader = new AdLoader.Builder(activity, SplashActicity.admobnative)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The cast needs the root view of ads_admob_native to be a
                        // UnifiedNativeAdView.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) showInDialog(activity, adDialog, R.layout.ads_admob_native);
                        TextView headline = adView.findViewById(R.id.ads_headline);
                        Button callToAction = adView.findViewById(R.id.ads_call_to_action);
                        headline.setText(unifiedNativeAd.getHeadline());
                        callToAction.setText(unifiedNativeAd.getCallToAction());
                        // The headline and call-to-action views are registered before setNativeAd,
                        // which attaches the ad to the view and its assets.
                        adView.setHeadlineView(headline);
                        adView.setCallToActionView(callToAction);
                        adView.setNativeAd(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load closes the dialog.
                        adDialog.dismiss();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces the dialog's loading line with the given ad layout. The dialog can then be cancelled
     * with Back.
     */
    private static View showInDialog(Activity activity, Dialog adDialog, int layout) {
        // ads_loading_dialog must contain ads_container and ads_loading.
        ViewGroup container = adDialog.findViewById(R.id.ads_container);
        // Inflated with the container as parent but not attached, so the ad root gets the
        // container's layout params; addView then attaches it once.
        View adView = activity.getLayoutInflater().inflate(layout, container, false);
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adDialog.findViewById(R.id.ads_loading).setVisibility(View.GONE);
        // Cancelable only now, once the ad is visible.
        adDialog.setCancelable(true);
        return adView;
    }

    /**
     * Puts a Facebook banner for SplashActicity.fbbanner into the container and loads it.
     */
    public static void facebookbanner(Activity activity, RelativeLayout container) {
        // A fixed 50dp-high banner; it is added to the container before loadAd, so it takes its
        // place as soon as it fills.
        AdView adView = new AdView(activity, SplashActicity.fbbanner, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Puts an AdMob banner for SplashActicity.admobbanner into the container and loads it.
     */
    public static void googlebanner(Activity activity, RelativeLayout container) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        // AdMob needs the size and unit id set before loadAd, so both come before the view is
        // added and loaded.
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(SplashActicity.admobbanner);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
