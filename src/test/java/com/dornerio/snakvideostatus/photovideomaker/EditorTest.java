/*
 * Robolectric tests drive the video editor end to end: setUp writes three solid-colour PNGs and
 * opens the editor on them through openEditor, and each test then taps menu buttons, injects
 * touches and advances the main looper's clock. Results are checked on screen or by reading
 * private fields of the presenter and its player through reflection. Helpers find views by type
 * with a breadth-first walk, pick items from a menu's first child and build one- or two-pointer
 * MotionEvents. The native graphics mode makes drawing the window into a bitmap give real pixel
 * colours, which the preview check relies on.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dornerio.snakvideostatus.AdsTest;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.app.MyAPP;
import com.dornerio.snakvideostatus.photovideomaker.activities.MainEditScreen;
import com.dornerio.snakvideostatus.photovideomaker.activities.SwapAndEditActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.VideoEditorActivity;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;
import com.dornerio.snakvideostatus.photovideomaker.photoeditor.TextEditorDialogFragment;
import com.dornerio.snakvideostatus.photovideomaker.sticker.Sticker;
import com.dornerio.snakvideostatus.photovideomaker.sticker.StickerView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFilterView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFrameView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieStickerView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieTransferView;
import com.hw.photomovie.PhotoMovie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Rebuilt by setUp before every test, so no test sees another's clicks or stickers.
     */
    private VideoEditorActivity activity;

    @Before
    public void setUp() throws Exception {
        // The field is static, so it keeps its value across tests and is set again each time
        // before the activity is created.
        SplashActicity.adstatus = "2";
        // Three 32 px photos in the order red, yellow, blue; the preview test depends on red
        // coming first and yellow second.
        activity = openEditor(Environment.getExternalStorageDirectory(), 32, Color.RED, Color.YELLOW, Color.BLUE);
    }

    /** Writes a solid PNG of each colour into dir and opens the editor on them, as the arrange screen does. */
    static VideoEditorActivity openEditor(File dir, int size, int... colors) throws Exception {
        // The same files go in twice: as plain paths and as Image objects.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            File f = new File(dir, "p" + i + ".png");
            Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
            // Width and height are passed as decimal strings, here "32".
            images.add(new Image("", "", f.getPath(), "" + size, "" + size, "1"));
        }
        // Both lists share one Bundle, which itself is stored under the intent extra "IMAGE".
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("IMAGE", images);
        bundle.putStringArrayList("IMAGE_ARR", paths);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before any test touches them.
        return Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class).putExtra("IMAGE", bundle)).setup().get();
    }

    @Test
    public void opens_filterMenuShown_moviePlays_playPauseToggles() {
        // At start the filter menu is showing and the transition menu is not yet in the view tree
        // at all, so find returns null for it.
        assertEquals(View.VISIBLE, find(MovieFilterView.class).getVisibility());
        assertNull(find(MovieTransferView.class));
        // Moving 350 ms of looper time forward must move the player's position, which shows
        // playback starts by itself.
        long start = position();
        idle(350);
        assertTrue(playing());
        assertNotEquals(start, position());

        // After a pause the position must stay put over the same 350 ms.
        click(R.id.playpauseBtn);
        assertFalse(playing());
        long paused = position();
        idle(350);
        assertEquals(paused, position());

        click(R.id.playpauseBtn);
        assertTrue(playing());
    }

    @Test
    public void houseBannerWithNoAppForItsLinkShowsAToast() {
        AdsTest.tapBannerWithNoAppForItsLink(activity);
    }

    @Test
    public void preview_showsEachPhotoInTurn() {
        // 50 ms in, the first photo (red) fills the preview; at 1050 ms the second (yellow) does.
        idle(50);
        assertEquals(Color.RED, previewCentre());
        idle(1000);
        assertEquals(Color.YELLOW, previewCentre());
    }

    @Test
    public void newSticker_dragsByOneFinger_playButtonStillTogglesByTouch() {
        click(R.id.movie_sticker);
        item(MovieStickerView.class, 0).performClick();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        Sticker s = stickers.getStickers().get(0);
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        // Window coordinates of the sticker's centre: the sticker view's offset in the window plus
        // the centre in the view's own coordinates.
        float x = at[0] + s.getMappedCenterPoint().x, y = at[1] + s.getMappedCenterPoint().y;
        // Events go to the decor view, so they take the normal dispatch path down to whichever
        // child takes them.
        View window = activity.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(window, MotionEvent.ACTION_UP, x + 30, y + 20);
        // A one-finger move of (30, 20) must move the sticker's centre by the same amount, within
        // half a pixel.
        assertEquals(x + 30, at[0] + s.getMappedCenterPoint().x, 0.5f);
        assertEquals(y + 20, at[1] + s.getMappedCenterPoint().y, 0.5f);

        View play = activity.findViewById(R.id.playpauseBtn);
        play.getLocationInWindow(at);
        // A tap in the play button's middle must still reach it while the sticker view sits on
        // screen.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + play.getWidth() / 2f, at[1] + play.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + play.getWidth() / 2f, at[1] + play.getHeight() / 2f);
        // A touch-driven click is posted to the message queue rather than run at once, so the
        // looper has to run before the state is checked.
        idle(0);
        assertFalse(playing());
    }

    @Test
    public void choices_reachPresenterAndViews() {
        // The movie object is read once; the later choices must change this same instance.
        PhotoMovie movie = getField(activity.mDemoPresenter, "mPhotoMovie");
        item(MovieFilterView.class, 1).performClick();
        assertNotNull(getField(movie, "mFilter"));

        // Opening the transition menu hides the filter menu, and its second item sets the FADE
        // transition.
        click(R.id.movie_transfer);
        assertEquals(View.GONE, find(MovieFilterView.class).getVisibility());
        item(MovieTransferView.class, 1).performClick();
        assertEquals(PhotoMovie.Transfer.FADE, getField(movie, "mTransfer"));

        click(R.id.movie_frame);
        View frame = activity.findViewById(R.id.frame_img);
        // Frame item 1 sets a background on the frame image, and item 0 takes it away again and
        // clears isFrameApplied.
        item(MovieFrameView.class, 1).performClick();
        assertNotNull(frame.getBackground());
        item(MovieFrameView.class, 0).performClick();
        assertNull(frame.getBackground());
        assertFalse(getField(activity, "isFrameApplied"));

        // One sticker, then two fingers spread to twice their distance and turn a quarter.
        click(R.id.movie_sticker);
        item(MovieStickerView.class, 2).performClick();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        Sticker s = stickers.getStickers().get(0);
        float x = s.getMappedCenterPoint().x, y = s.getMappedCenterPoint().y, w = s.getMappedBound().width();
        // Pointer 1 starts 10 px to the right of pointer 0 (distance 10, angle 0), then moves to
        // 20 px below it (distance 20, angle 90°), which gives scale 2 and a turn of 90°.
        touch(stickers, MotionEvent.ACTION_DOWN, x, y, x, y);
        // OR-ing 1 << 8 puts pointer index 1 into the action's pointer-index bits, so this is the
        // second finger going down.
        touch(stickers, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x, y, x + 10, y);
        touch(stickers, MotionEvent.ACTION_MOVE, x, y, x, y + 20);
        assertEquals(90f, s.getCurrentAngle(), 0.5f);
        assertEquals(2 * w, s.getMappedBound().width(), 0.5f);

        click(R.id.movie_text);
        TextEditorDialogFragment text = (TextEditorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
        ((EditText) text.getView().findViewById(R.id.add_text_edit_text)).setText("Hi");
        ((ViewGroup) text.getView().findViewById(R.id.add_text_colors)).getChildAt(2).performClick();
        // Done should close the dialog and add the typed text as a second sticker.
        text.getView().findViewById(R.id.add_text_done).performClick();
        idle(0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG));
        assertEquals(2, stickers.getStickers().size());
        // The text sticker's bitmap must hold more than ten pure red pixels, so the third colour
        // swatch has to draw red here.
        Bitmap b = ((BitmapDrawable) stickers.getStickers().get(1).getDrawable()).getBitmap();
        int red = 0;
        // Walks every pixel through one flat index: i % width gives the column and i / width the
        // row.
        for (int i = 0; i < b.getWidth() * b.getHeight(); i++) {
            if (b.getPixel(i % b.getWidth(), i / b.getWidth()) == Color.RED) red++;
        }
        assertTrue(red > 10);

        click(R.id.movie_music);
        // The music button must launch a content picker for any audio type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        Uri song = Uri.parse("content://media/song.mp3");
        // ShadowMediaPlayer can only open a source that has media info registered, here a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(song));
        // Delivering the picked Uri as RESULT_OK must leave the player with music set.
        assertNotNull(getField(player(), "mMusic"));
    }

    @Test
    public void addMore_reopensSwap_backAndDiscardAsk_yesOpensMainEditScreen() {
        // The static flag is cleared first, so the check below proves that add-more is what sets
        // it.
        MyAPP.isFromEditorActivityApp = false;
        click(R.id.addmore);
        Intent swap = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), swap.getComponent().getClassName());
        assertTrue(swap.getBooleanExtra("isFromEditorActivity", false));
        assertTrue(MyAPP.isFromEditorActivityApp);
        // All three photos go back to the arrange screen.
        assertEquals(3, swap.getBundleExtra("IMAGE").getParcelableArrayList("IMAGE").size());

        // Back asks first; "no" closes the dialog and leaves the editor open.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.nobuton).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        // Discard also asks; "yes" opens the main edit screen and finishes the editor.
        click(R.id.discard);
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.yesbutton).performClick();
        assertEquals(MainEditScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The colour at the preview's centre on a screenshot of the whole window. */
    private int previewCentre() {
        // The whole decor view is drawn, so the pixel shows what is really on screen above the
        // preview, not just the preview's own content.
        View root = activity.getWindow().getDecorView(), preview = activity.findViewById(R.id.gl_texture);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        // The preview's centre in window coordinates, which is where it sits in the screenshot.
        return shot.getPixel(at[0] + preview.getWidth() / 2, at[1] + preview.getHeight() / 2);
    }

    /**
     * These helpers read private fields by name, so renaming a field in the presenter or player
     * breaks them.
     */
    private Object player() {
        return getField(activity.mDemoPresenter, "mPhotoMoviePlayer");
    }

    private boolean playing() {
        return getField(player(), "mPlaying");
    }

    private long position() {
        return getField(player(), "mPosition");
    }

    /**
     * Runs whatever the click posted before the test goes on.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Moves the fake clock forward by ms and runs every main-looper task that falls due; 0 runs
     * only what is due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Assumes each menu's first child is a ViewGroup whose children are the items, in order.
     */
    private View item(Class<?> menu, int index) {
        return ((ViewGroup) ((ViewGroup) find(menu)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Breadth-first from the decor view, so the match closest to the root wins; null when no view
     * of that type exists.
     */
    private View find(Class<?> type) {
        ArrayList<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (type.isInstance(v)) return v;
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and no meta keys are set.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A touch with one pointer at (x0, y0) and, once pointer 1 is down, a second at (x1, y1). */
    private static void touch(View v, int action, float x0, float y0, float x1, float y1) {
        // ACTION_DOWN carries only pointer 0; every other action given here carries both pointers.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        long t = SystemClock.uptimeMillis();
        // Precision 1 on both axes; device, edge flags, source and flags are all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
