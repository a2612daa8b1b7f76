/*
 * Robolectric tests for the screens after saving: ShowDownloadVideo, SaveVideoPlay, the
 * MyCreationActivity list and MainfragmentAdapter's row menu. Videos are empty files made under
 * external Movies by movie(), since only their paths and names matter here. Started activities are
 * read from the application shadow through next(), and share intents are opened through stream()
 * to reach the inner send intent's Uri. RecyclerView rows are got with row(), which measures and
 * lays the list out by hand, and most clicks are followed by idling the main looper so posted work
 * and dialogs appear.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.photovideomaker.activities.MyCreationActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.SaveVideoPlay;
import com.dornerio.snakvideostatus.photovideomaker.activities.ShowDownloadVideo;
import com.dornerio.snakvideostatus.photovideomaker.adapters.MainfragmentAdapter;
import com.dornerio.snakvideostatus.photovideomaker.adapters.SaveVideosAdapter;
import com.dornerio.snakvideostatus.photovideomaker.apputil.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * Authority the shared content Uris must carry; getUriForFile below uses the same one to build
     * the expected Uri.
     */
    private static final String AUTHORITY = "com.dornerio.snakvideostatus.FileProvider";
    private final Application app = RuntimeEnvironment.getApplication();
    private File movies;

    @Before
    public void setUp() {
        SplashActicity.adstatus = "2";
        // Static ad state read by the activities, reset so each test starts the same.
        SplashActicity.bannerimg = null;
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // FileProvider keeps its roots in a static cache, but each test has another storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void showDownloadVideoShowsThumbPlaysSharesAndReturns() throws Exception {
        // Path is relative to the module folder the tests run in; the thumbnail is asserted to be
        // this PNG decoded at 48 pixels wide.
        byte[] png = java.nio.file.Files.readAllBytes(Paths.get("src/main/res/drawable/exo_icon_play.png"));
        // An empty file: only the path is passed on and shared.
        String video = movie("a.mp4").getPath();
        ShowDownloadVideo a = Robolectric.buildActivity(ShowDownloadVideo.class, new Intent(app, ShowDownloadVideo.class)
                .putExtra("thumb", png).putExtra("video", video)).setup().get();
        ImageView thumb = a.findViewById(R.id.mainImageView);
        assertEquals(48, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        click(a, R.id.playButtonImage);
        Intent play = next();
        assertEquals(SaveVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video"));
        click(a, R.id.share_videoo);
        // Share starts a chooser whose inner send intent streams the video through FileProvider.
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, new File(video)), stream(next()));

        // Registers a fake WhatsApp activity taking ACTION_SEND for any type, so the WhatsApp
        // share can resolve.
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wa);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wa, filter);
        // With activity checks on, an intent no registered activity handles fails to start;
        // Facebook and Instagram are never registered, so their buttons end in the not-installed
        // toasts.
        shadowOf(app).checkActivities(true);
        click(a, R.id.whatsapp_sharee);
        Intent wa1 = next();
        assertEquals("com.whatsapp", wa1.getPackage());
        assertEquals(AUTHORITY, ((Uri) wa1.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        click(a, R.id.facebook_share);
        assertEquals("Facebook is not installed.", ShadowToast.getTextOfLatestToast());
        click(a, R.id.instagram_share);
        assertEquals("Instagram is not installed.", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_home);
        // Home returns RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        ShowDownloadVideo b = Robolectric.buildActivity(ShowDownloadVideo.class,
                new Intent(app, ShowDownloadVideo.class).putExtra("video", new File(movies, "a.jpg").getPath())).setup().get();
        click(b, R.id.share_videoo);
        assertNull(next());
        b.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }

    @Test
    public void saveVideoPlayPreparesWithoutStartingSharesAndReleasesOnBack() throws Exception {
        File f = movie("v.mp4");
        // Gives the shadow player media for the file's Uri: 1000 ms long, prepared with no delay,
        // so prepare can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(f)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player the activity creates, to read its state later.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        SaveVideoPlay a = Robolectric.buildActivity(SaveVideoPlay.class,
                new Intent(app, SaveVideoPlay.class).putExtra("video", f.getPath())).setup().get();
        idle();
        // PREPARED rather than STARTED: the screen prepares the video but does not start it by
        // itself.
        assertEquals(ShadowMediaPlayer.State.PREPARED, player[0].getState());
        click(a, R.id.share_videoo);
        assertEquals(AUTHORITY, stream(next()).getAuthority());
        a.onBackPressed();
        // Back releases the player (END) and opens MyCreationActivity.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertEquals(MyCreationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myCreationListsDescendingSharesDeletesAndPlays() throws Exception {
        // No Movies folder exists yet, so the empty placeholder shows.
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.placholder).getVisibility());
        movie("a.mp4");
        File c = movie("c.mp4");
        File b = movie("b.mp4");
        // Files are made as a, c, b plus a subfolder; the list must be c, b, a, which is
        // descending by name, not creation order, and the folder is left out.
        new File(movies, "dir").mkdir();
        MyCreationActivity act = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.placholder).getVisibility());
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        // The adapter's own list, so the delete below is seen in its size.
        List<Object> list = ((SaveVideosAdapter) rv.getAdapter()).filesList;
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            names.add(((Files) o).getFilename());
            // Each entry's display name is "Photo_to_video_maker: " and one digit.
            assertTrue(((Files) o).getName().matches("Photo_to_video_maker: \\d"));
        }
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), names);

        row(rv, 0).findViewById(R.id.share_video).performClick();
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, c), stream(next()));
        // Delete asks first; idling shows the dialog whose yes button removes the file and the
        // row.
        row(rv, 0).findViewById(R.id.iv_deletevideo).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertFalse(c.exists());
        assertEquals(2, list.size());
        // After c.mp4 is gone, row 0 is b.mp4, and playing it also finishes this activity.
        row(rv, 0).findViewById(R.id.playbutton).performClick();
        Intent play = next();
        assertEquals(SaveVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), play.getStringExtra("video"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void mainfragmentAdapterPlaysThumbAndSharesOrDeletesFromMenu() throws Exception {
        // Builds the adapter's entries by hand: name, file Uri and path for each empty video.
        ArrayList<Files> list = new ArrayList<>();
        for (String n : new String[]{"m.mp4", "n.mp4"}) {
            File f = movie(n);
            Files fl = new Files();
            fl.setName(n);
            fl.setUri(Uri.fromFile(f));
            fl.setPath(f.getPath());
            list.add(fl);
        }
        MyCreationActivity act = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        // The MainfragmentAdapter replaces the one the activity set, on the same RecyclerView.
        rv.setAdapter(new MainfragmentAdapter(act, list));
        // Menu item 0 of a row shares it; item 1 deletes after the yes button, here for n.mp4.
        menu(row(rv, 0), 0);
        assertEquals(AUTHORITY, stream(next()).getAuthority());
        menu(row(rv, 1), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertFalse(new File(movies, "n.mp4").exists());
        assertEquals(1, list.size());
        row(rv, 0).findViewById(R.id.thumb_icon).performClick();
        Intent play = next();
        assertEquals(SaveVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(movies, "m.mp4").getAbsolutePath(), play.getStringExtra("video"));
        assertTrue(act.isFinishing());
    }

    private File movie(String name) throws Exception {
        movies.mkdirs();
        File f = new File(movies, name);
        // Opening and closing a FileOutputStream creates the file empty, or empties one already
        // there.
        new FileOutputStream(f).close();
        return f;
    }

    private Intent next() {
        // Takes the next started activity off the queue, so each call sees a new one; null when
        // none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Uri stream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric does not lay the list out by itself; without measure and layout no view holders
     * are bound and the lookup finds none. 4000 pixels is tall enough for every row used here.
     */
    private static View row(RecyclerView rv, int i) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void menu(View row, int item) {
        row.findViewById(R.id.ivOption).performClick();
        idle();
        // The row menu's popup shows a ListView; the item is clicked with its position also given
        // as its id.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        items.performItemClick(null, item, item);
        idle();
    }
}
