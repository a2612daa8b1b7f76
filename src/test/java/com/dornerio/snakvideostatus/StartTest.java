/*
 * Covers the path from launch to the main menu. The splash fetches settings, copies them into
 * SplashActicity's static fields and opens StartActivity, whose buttons read those fields, and
 * StartActivity leads on to MainfirstActivity. setUp blanks the statics and reports the device
 * online, because every test depends on them. serve() and settings() build the file the settings
 * request returns, network() switches both connection types, and awaitNext() polls for the
 * activity the splash opens once its request has returned.
 */
package com.dornerio.snakvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.MainEditScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import standin.LocalHosts;

/** The app's start: splash, settings, start screen and main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        LocalHosts.install();
        // These are static fields that persist across tests in one JVM. They are blanked so that
        // an earlier test's settings cannot show buttons or load ads here.
        SplashActicity.adstatus = "";
        SplashActicity.fbinter = "";
        SplashActicity.admobinter = "";
        SplashActicity.intrads = false;
        SplashActicity.fstact = false;
        SplashActicity.fb_interstitialAd = null;
        SplashActicity.ad_interstitialAd = null;
        SplashActicity.privacy = "";
        SplashActicity.btn1stat = SplashActicity.btn1url = SplashActicity.btn2stat = SplashActicity.btn2url = "";
        network(true);
    }

    /**
     * Sets mobile and Wi-Fi to the same state. The offline test later removes the mobile entry on
     * its own.
     */
    static void network(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Points the settings server at a file holding these settings (JSON) for the app's package. */
    static void serve(String settings) throws Exception {
        File file = File.createTempFile("settings", ".json");
        try (FileWriter w = new FileWriter(file)) {
            // The settings are wrapped under the package name, the same shape that AdsTest's
            // splash helper builds.
            w.write("{\"com.dornerio.snakvideostatus\":" + settings + "}");
        }
        System.setProperty(LocalHosts.SETTINGS, file.getAbsolutePath());
    }

    static String settings(String adstatus, String btn1url, String btn2url) {
        return "{\"appstatus\":\"1\",\"adstatus\":\"" + adstatus + "\",\"fbbanner\":\"\",\"fbnativebanner\":\"\","
                + "\"fbnative\":\"\",\"fbinter\":\"fb-inter\",\"fbreward\":\"\",\"admobbanner\":\"\",\"admobnative\":\"\","
                + "\"admobinter\":\"\",\"admobreward\":\"\",\"counter\":\"0\",\"bannerimg\":\"\",\"bannerurl\":\"\","
                + "\"privacy\":\"https://api.example/privacy\",\"btn1status\":\"1\",\"btn1url\":\"" + btn1url
                + "\",\"btn2status\":\"1\",\"btn2url\":\"" + btn2url + "\"}";
    }

    /** Idles the main looper until the activity starts another one (the request runs on Volley's threads). */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. It returns null when nothing started, which
        // assertOpens reports as "nothing was started".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void servedSettingsOpenStartScreenWithLinkButtonsAndNoAds() throws Exception {
        serve(settings("2", "", "https://api.example/b2"));
        SplashActicity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        assertOpens(StartActivity.class, awaitNext(splash));
        assertTrue(splash.isFinishing());
        assertEquals("2", SplashActicity.adstatus);
        assertEquals("", SplashActicity.fbinter);
        assertNull(SplashActicity.fb_interstitialAd);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn3).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn4).getVisibility());
    }

    @Test
    public void startScreenKeepsLinkButtonsHiddenWithoutUrls() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.btn3).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.btn4).getVisibility());
    }

    @Test
    public void failedSettingsRequestStillEntersTheApp() throws Exception {
        System.setProperty(LocalHosts.SETTINGS, "/nonexistent/settings.json");
        SplashActicity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        assertOpens(StartActivity.class, awaitNext(splash));
        assertEquals("2", SplashActicity.apstatus);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.rel_enter).performClick();
        assertOpens(MainfirstActivity.class, shadowOf(start).getNextStartedActivity());
        MainfirstActivity menu = Robolectric.buildActivity(MainfirstActivity.class).setup().get();
        menu.findViewById(R.id.downloadvideo).performClick();
        assertOpens(HomeScreenActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void offlineStartAsksToRetryAndGoesOnOnceOnline() throws Exception {
        serve(settings("2", "", ""));
        network(false);
        SplashActicity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Check Your Internet Connection", shadowOf(dialog).getMessage().toString());
        assertNull(awaitNextBriefly(splash));

        network(true);
        // Online over Wi-Fi on a tablet that has no mobile network at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertOpens(StartActivity.class, awaitNext(splash));
    }

    private static Intent awaitNextBriefly(Activity activity) throws InterruptedException {
        // A single 200 ms sleep and one idle give a quick check that nothing started, not a full
        // wait like awaitNext.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenButtonsOpenTheirLinks() {
        SplashActicity.privacy = "https://api.example/privacy";
        SplashActicity.btn1url = "https://api.example/b1";
        SplashActicity.btn2url = "https://api.example/b2";
        SplashActicity.btn2stat = "1";
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.rel_privacy).performClick();
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(SplashActicity.privacy, privacy.getDataString());

        // btn3 prefers btn1url but falls back to btn2url while btn1's status is unset.
        start.findViewById(R.id.btn3).performClick();
        Intent tab = shadowOf(start).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(SplashActicity.btn2url, tab.getDataString());

        SplashActicity.btn1stat = "1";
        start.findViewById(R.id.btn3).performClick();
        assertEquals(SplashActicity.btn1url, shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.btn4).performClick();
        assertEquals(SplashActicity.btn2url, shadowOf(start).getNextStartedActivity().getDataString());

        SplashActicity.privacy = "";
        start.findViewById(R.id.rel_privacy).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        start.onBackPressed();
        assertFalse("the window closes after 2 s", start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainMenuOpensItsScreens() {
        SplashActicity.adstatus = "2";
        MainfirstActivity menu = Robolectric.buildActivity(MainfirstActivity.class).setup().get();
        menu.findViewById(R.id.downloadvideo).performClick();
        Intent downloads = shadowOf(menu).getNextStartedActivity();
        assertOpens(HomeScreenActivity.class, downloads);
        assertEquals(0, downloads.getIntExtra("position", -1));
        menu.findViewById(R.id.mycreation).performClick();
        assertEquals(1, shadowOf(menu).getNextStartedActivity().getIntExtra("position", -1));
        menu.findViewById(R.id.howuse).performClick();
        assertOpens(MainEditScreen.class, shadowOf(menu).getNextStartedActivity());
    }
}
