/*
 * Drives the splash, main menu, start screen and several other screens under Robolectric to check
 * how they use the interstitial, native and banner ads configured through SplashActicity's static
 * fields. setUp resets those statics, the ad classes' testFill switches and their shown counters
 * before every test, because each test changes them and they outlive a single test in the same
 * JVM. The splash helper writes a settings JSON file, names it in the standin.settings property,
 * reports Wi-Fi as connected and pumps the main looper until the splash finishes. Tests then read
 * which activity was opened and how many interstitials were shown.
 */
package com.dornerio.snakvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.MainEditScreen;
import com.dornerio.snakvideostatus.photovideomaker.activities.MyCreationActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.PickPhotosActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.SaveVideoPlay;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;

import standin.LocalHosts;

/** Interstitials on the splash and main menu, native ads in the loading dialog, banners. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Installed before any activity is built, because the splash's settings request reads the
        // file that splash() names in the standin.settings property.
        LocalHosts.install();
        // These are static fields, so values left by an earlier test would carry into the next
        // one. adstatus "1" is the mode these ad tests start from, and the house-banner tests
        // switch it to "2".
        SplashActicity.fstact = SplashActicity.intrads = false;
        SplashActicity.adtypeint = "";
        SplashActicity.adstatus = "1";
        SplashActicity.fbnative = SplashActicity.admobnative = SplashActicity.fbbanner = SplashActicity.admobbanner = "";
        SplashActicity.fb_interstitialAd = null;
        SplashActicity.ad_interstitialAd = null;
        // With testFill false every ad load ends without a fill, which is the path the Facebook
        // no-fill test relies on. Tests that need a loaded ad set it to true themselves.
        AdRequest.testFill = AdSettings.testFill = false;
        // The shown counters only ever increase, so they are zeroed here to make checks such as
        // shown == 1 count this test's shows alone.
        InterstitialAd.shown = com.facebook.ads.InterstitialAd.shown = 0;
    }

    /** Runs the splash against served settings with these interstitial ids; returns what it opened. */
    private static Intent splash(String fbinter, String admobinter) throws Exception {
        // Every key of the settings object is given an empty value, and only the two interstitial
        // ids vary. For example, splash("", "admob-inter") ends the JSON with
        // "fbinter":"","admobinter":"admob-inter"}}, nested under the package name.
        StringBuilder json = new StringBuilder("{\"com.dornerio.snakvideostatus\":{\"appstatus\":\"1\",\"adstatus\":\"1\"");
        for (String key : ("fbbanner fbnativebanner fbnative fbreward admobbanner admobnative admobreward counter"
                + " bannerimg bannerurl privacy btn1status btn1url btn2status btn2url").split(" ")) {
            json.append(",\"").append(key).append("\":\"\"");
        }
        json.append(",\"fbinter\":\"").append(fbinter).append("\",\"admobinter\":\"").append(admobinter).append("\"}}");
        // Each call writes a fresh temp file, so a second launch in the same test can serve
        // different ids without touching the first file.
        File file = File.createTempFile("settings", ".json");
        try (FileWriter w = new FileWriter(file)) {
            w.write(json.toString());
        }
        System.setProperty("standin.settings", file.getAbsolutePath());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network keeps the splash from stopping at its offline dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        // Polls up to 500 rounds of 20 ms, about 10 s. The main looper is idled on every round
        // because the settings request completes off the main thread and posts its result back.
        // The loop stops as soon as the splash is finishing.
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The first started activity is taken. The looper is then idled once more and the test
        // asserts that nothing else was started, so a late ad callback opening a second screen
        // fails the test.
        Intent next = shadowOf(splash).getNextStartedActivity();
        idle();
        assertNull("opened only once", shadowOf(splash).getNextStartedActivity());
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookNoFillFallsBackToAdmobThenOpensStartOnce_onEachLaunch() throws Exception {
        // The second launch starts from the static state left by the first, not from a fresh
        // setUp.
        for (int launch = 0; launch < 2; launch++) {
            Intent next = splash("fb-inter", "admob-inter");
            assertNotNull("launch " + launch + " ended", next);
            assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        }
        assertTrue(SplashActicity.adbolint);
        assertNotNull("AdMob was tried after the Facebook error", SplashActicity.ad_interstitialAd);
        assertEquals("admob", SplashActicity.adtypeint);
        assertFalse(SplashActicity.intrads);
        assertEquals(0, InterstitialAd.shown);
    }

    @Test
    public void loadedAdmobInterstitialIsShownOnSplashAndMainMenu() throws Exception {
        AdRequest.testFill = true;
        Intent next = splash("", "admob-inter");
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, InterstitialAd.shown);

        // The stand-in closes the shown ad at once; the splash's listener then loads the next one.
        MainfirstActivity menu = Robolectric.buildActivity(MainfirstActivity.class).setup().get();
        menu.findViewById(R.id.downloadvideo).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, InterstitialAd.shown);
    }

    @Test
    public void nativeNoFillClosesDialogAndBannerGoesIntoRelBanr() {
        SplashActicity.fbnative = "fb-native";
        Robolectric.buildActivity(MainfirstActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("loading dialog opened", dialog);
        idle();
        assertFalse(dialog.isShowing());

        SplashActicity.fbbanner = "fb-banner";
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ViewGroup banner = screen.findViewById(R.id.rel_banr);
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void loadedAdmobNativeAdIsShownInTheDialog() {
        SplashActicity.admobnative = "admob-native";
        AdRequest.testFill = true;
        Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.ads_loading).getVisibility());
        assertEquals("Test Ad", ((TextView) dialog.findViewById(R.id.ads_headline)).getText().toString());
    }

    @Test
    public void flaggedInterstitialThatNeverLoads_opensScreenOnceAfterAWait_andNothingAfterLeaving() {
        SplashActicity.intrads = true;
        SplashActicity.adtypeint = "fb";
        com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(RuntimeEnvironment.getApplication(), "fb-inter");
        SplashActicity.fb_interstitialAd = ad;
        MainfirstActivity menu = Robolectric.buildActivity(MainfirstActivity.class).setup().get();
        menu.findViewById(R.id.downloadvideo).performClick();
        // The second tap during the wait checks that a repeated tap does not queue a second
        // launch.
        menu.findViewById(R.id.downloadvideo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull("opened once", shadowOf(menu).getNextStartedActivity());

        // This screen is tapped while its ad is still unloaded and is then destroyed. The ad is
        // made to finish loading afterwards, so its listener fires late, and no activity may be
        // started from the dead screen.
        ActivityController<MainEditScreen> left = Robolectric.buildActivity(MainEditScreen.class).setup();
        left.get().findViewById(R.id.allsavevideos).performClick();
        left.pause().stop().destroy();
        AdSettings.testFill = true;
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // With adtypeint empty, no ad type is chosen, so the tap opens MyCreationActivity at once
        // without any looper idling.
        SplashActicity.adtypeint = "";
        MainEditScreen screen = Robolectric.buildActivity(MainEditScreen.class).setup().get();
        screen.findViewById(R.id.allsavevideos).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the house banner while no app can open its link: the screen stays and says so. */
    public static void tapBannerWithNoAppForItsLink(Activity screen) {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves the intent, so the click takes the app's no-app path and must leave only the
        // toast.
        SplashActicity.bannerurl = "https://api.example/app";
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.img_ads).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void houseBannerWithNoAppForItsLinkShowsAToast() {
        SplashActicity.adstatus = "2";
        for (Class<? extends Activity> c : Arrays.asList(MyCreationActivity.class, PickPhotosActivity.class, SaveVideoPlay.class, HomeScreenActivity.class)) {
            tapBannerWithNoAppForItsLink(Robolectric.buildActivity(c).setup().get());
        }
    }

    @Test
    public void houseBannerLoadsImageAndOpensUrl() {
        SplashActicity.adstatus = "2";
        SplashActicity.bannerimg = "https://api.example/banner.png";
        SplashActicity.bannerurl = "https://api.example/app";
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ImageView img = screen.findViewById(R.id.img_ads);
        assertEquals(View.VISIBLE, img.getVisibility());
        // Glide keeps the request under glide_custom_view_target_tag. Its string form must contain
        // the image URL, and it is also used as the failure message.
        Object request = img.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(request), String.valueOf(request).contains(SplashActicity.bannerimg));

        img.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(SplashActicity.bannerurl, open.getDataString());
    }
}
