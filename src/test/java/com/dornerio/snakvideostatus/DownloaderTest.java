/*
 * Checks the video downloader. Pasted or auto-saved links download the served file into the Snack
 * Save folder, and the downloads list plays, shares and deletes saved videos. setUp gives each
 * test a fresh folder of served videos through the standin.videos property, turns ads off with
 * adstatus "2", resets PlayVideo's delete flag and FileProvider's root cache, and grants storage
 * permissions. served() writes the file that a link key maps to, saved() names where the app must
 * store it, and await() pumps the main looper while background work finishes.
 */
package com.dornerio.snakvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.Activity.VideoPlayerActivity;
import com.dornerio.snakvideostatus.Utils.Constant;
import com.dornerio.snakvideostatus.Utils.PlayVideo;
import com.dornerio.snakvideostatus.Utils.PrefManager;
import com.dornerio.snakvideostatus.Utils.ViewController;
import com.dornerio.snakvideostatus.service.ClipboardMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File videos;

    @Before
    public void setUp() throws Exception {
        standin.LocalHosts.install();
        videos = tmp.newFolder("videos");
        // Points the video server at this folder. A link whose key has no file here, such as
        // "nokey", must end in a failed download.
        System.setProperty("standin.videos", videos.getPath());
        SplashActicity.adstatus = "2";
        // PlayVideo's singleton keeps its delete flag between tests. It is cleared so that the
        // delete test sees only its own deletion.
        PlayVideo.getInstance().ifVideoDelete(false);
        // Called in setUp as well as after each test, so the first test of a run also starts with
        // an empty cache.
        clearFileProviderCache();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** FileProvider caches its roots per JVM, but each test has other storage folders. */
    @After
    public void clearFileProviderCache() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * saved("") is the folder itself, used for mkdirs and list().
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Snack Save/" + name);
    }

    private byte[] served(String key) throws Exception {
        // Each key's file holds "video " plus the key, so a download can be checked byte for byte
        // against what was served.
        byte[] bytes = ("video " + key).getBytes("UTF-8");
        Files.write(new File(videos, key + ".mp4").toPath(), bytes);
        return bytes;
    }

    /** Runs the main looper until done holds (true) or the time is up (false). */
    private static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is checked only between rounds, so the wait can overrun by one idle and one
        // 20 ms sleep.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Fails the test if the toast with this string resource has not appeared within 15 s.
     */
    private void awaitToast(int res) throws InterruptedException {
        String text = app.getString(res);
        assertTrue(await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /**
     * The position extra picks the screen's tab. In these tests 0 is the link downloader and 1 is
     * the list of saved videos. The looper is idled once so that posted work runs before the test
     * looks at views.
     */
    private static ActivityController<HomeScreenActivity> home(int position) {
        ActivityController<HomeScreenActivity> c = Robolectric.buildActivity(HomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("position", position)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Confirms the latest alert dialog and then idles, so work posted by the confirmation has run
     * before the test checks the result.
     */
    private static void clickYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsPastedLink() throws Exception {
        byte[] bytes = served("k1");
        clip("https://sck.io/p/k0");
        HomeScreenActivity a = home(0).get();
        EditText et = a.findViewById(R.id.et_paste_link);
        assertEquals("https://sck.io/p/k0", et.getText().toString());
        clip("https://sck.io/p/k1");
        a.findViewById(R.id.btn_open_snack).performClick();
        assertEquals("https://sck.io/p/k1", et.getText().toString());

        a.findViewById(R.id.btn_download).performClick();
        awaitToast(R.string.download_complete);
        assertArrayEquals(bytes, Files.readAllBytes(saved("k1.mp4").toPath()));
        a.findViewById(R.id.btn_download).performClick();
        assertEquals(a.getString(R.string.file_exits), ShadowToast.getTextOfLatestToast());

        // The host check rejects the link before any request is made, so the toast is read right
        // away without await.
        et.setText("https://example.com/p/k1");
        a.findViewById(R.id.btn_download).performClick();
        assertEquals(a.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());

        et.setText("https://sck.io/p/nokey");
        a.findViewById(R.id.btn_download).performClick();
        awaitToast(R.string.download_failed);
        assertFalse(saved("nokey.mp4").exists());
    }

    @Test
    public void autoSaveDownloadsCopiedLinks() throws Exception {
        byte[] bytes = served("k2");
        served("k3");
        ServiceController<ClipboardMonitorService> s = Robolectric.buildService(ClipboardMonitorService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(s.get()).getLastForegroundNotification());
        clip("https://sck.io/p/k2");
        awaitToast(R.string.download_complete);
        assertArrayEquals(bytes, Files.readAllBytes(saved("k2.mp4").toPath()));
        s.destroy();
        clip("https://sck.io/p/k3");
        // This await is expected to time out, so false is the passing result.
        assertFalse(await(() -> saved("k3.mp4").exists(), 2000));

        PrefManager.putBoolean(Constant.AUTO_SAVE_ENABLE, true);
        HomeScreenActivity a = home(0).get();
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        a.findViewById(R.id.switch_autosaver).performClick();
        assertEquals("This fetaure is not supported in android 10.", ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView grid(HomeScreenActivity a) {
        RecyclerView r = a.findViewById(R.id.recycler_file_list);
        // The list is measured and laid out by hand at 480 by 800, so that it binds the view
        // holders that findViewHolderForAdapterPosition returns.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 800);
        return r;
    }

    @Test
    public void recreatedHomeScreenPutsItsAdsOnTheNewActivity() {
        SplashActicity.adstatus = "1";
        SplashActicity.fbbanner = "fb-banner";
        SplashActicity.fbnative = "fb-native";
        ActivityController<HomeScreenActivity> c = home(0).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // setUp never resets these two ids, so they are cleared here to keep them out of later
        // tests.
        SplashActicity.fbbanner = SplashActicity.fbnative = "";
        ViewGroup banner = c.get().findViewById(R.id.rel_banr);
        assertSame(c.get(), banner.getChildAt(banner.getChildCount() - 1).getContext());
        // The dialog's context wraps the activity, so its base context is compared.
        assertSame(c.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void listsDownloadsWithAdSlots() throws Exception {
        saved("").mkdirs();
        for (int i = 0; i < 7; i++) {
            assertTrue(saved("v" + i + ".mp4").createNewFile());
        }
        HomeScreenActivity a = home(1).get();
        // The toolbar is shown on the saved-videos tab.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tolbarr).getVisibility());
        RecyclerView r = grid(a);
        assertEquals(9, r.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) r.getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < 9; i++) {
            int want = i == 2 || i == 7 ? 2 : 1;
            assertEquals(want, spans.getSpanSize(i));
            assertEquals(want - 1, r.getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void playsSharesAndDeletesDownload() throws Exception {
        saved("").mkdirs();
        File file = saved("p1.mp4");
        assertTrue(file.createNewFile());
        ActivityController<HomeScreenActivity> hc = home(1);
        grid(hc.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_play_video).performClick();
        Intent open = shadowOf(hc.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());

        VideoPlayerActivity p = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        VideoView v = p.findViewById(R.id.video_view);
        ShadowVideoView sv = shadowOf(v);
        assertEquals(file.getAbsolutePath(), sv.getVideoPath());
        // Paused first, so the START state asserted next can only come from the completion
        // listener.
        v.pause();
        sv.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());

        p.findViewById(R.id.icon_share).performClick();
        Intent share = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dornerio.snakvideostatus.FileProvider", uri.getAuthority());

        p.findViewById(R.id.icon_delete).performClick();
        clickYes();
        assertFalse(file.exists());
        assertTrue(PlayVideo.getInstance().getIfVideoDelete());
        assertTrue(p.isFinishing());

        // Pausing and resuming the home screen makes it reload its list, which is now empty with
        // the no-video text shown.
        hc.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid(hc.get()).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hc.get().findViewById(R.id.tv_no_any_video).getVisibility());
    }

    @Test
    public void clearAllEmptiesFolderAndReloads() throws Exception {
        saved("").mkdirs();
        assertTrue(saved("c1.mp4").createNewFile());
        assertTrue(saved("c2.mp4").createNewFile());
        HomeScreenActivity a = home(1).get();
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_any_video).getVisibility());
        a.findViewById(R.id.ll_download_toolbar_option).performClick();
        clickYes();
        assertEquals(0, saved("").list().length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_any_video).getVisibility());
    }

    @Test
    public void mainActivityLogsVideoUrl() throws Exception {
        served("451IY2cC");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(await(() -> !ShadowLog.getLogsForTag("snack-video-link").isEmpty(), 15000));
        assertEquals("video link: https://g-api.snackvideo.com/videos/451IY2cC.mp4",
                ShadowLog.getLogsForTag("snack-video-link").get(0).msg);
    }

    @Test
    public void shareAppSendsMessageWithIconWrittenOnce() throws Exception {
        HomeScreenActivity a = home(0).get();
        ViewController.shareApp(a, "desc", "ref");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("desc\n" + a.getString(R.string.share_mesage) + "\nref", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.dornerio.snakvideostatus.FileProvider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        File icon = new File(a.getExternalCacheDir(), "sharable_image.jpg");
        assertTrue(icon.length() > 0);
        Files.write(icon.toPath(), new byte[]{1});
        ViewController.shareApp(a, "desc", "ref");
        assertEquals(1, icon.length());
    }
}
