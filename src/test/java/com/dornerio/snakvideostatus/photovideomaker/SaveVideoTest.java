/*
 * Opens the video editor on three solid-colour photos (red, green, blue) through
 * EditorTest.openEditor, then picks a frame or stickers and taps save. save() then waits until
 * ShowDownloadVideo is started for result 101. Each save test decodes frames of the MP4 written
 * under external Movies with jcodec and checks pixels at chosen points, scaling sticker positions
 * from view to video coordinates. The last test gives VideoUitls.getDuration fake extractor tracks
 * and checks which duration it returns. Graphics run in native mode, so bitmaps are really drawn
 * and decoded.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.photovideomaker.Jni.VideoUitls;
import com.dornerio.snakvideostatus.photovideomaker.activities.ShowDownloadVideo;
import com.dornerio.snakvideostatus.photovideomaker.activities.VideoEditorActivity;
import com.dornerio.snakvideostatus.photovideomaker.sticker.StickerView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFrameView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieStickerView;

import org.jcodec.api.android.AndroidFrameGrab;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveVideoTest {
    /**
     * Photo colours in slide order: the asserts expect red in the first frames and green from the
     * second photo's frames on.
     */
    private static final int[] PHOTOS = {Color.RED, Color.GREEN, Color.BLUE};
    private VideoEditorActivity activity;

    @Before
    public void setUp() {
        // A static field, so it is set before every test instead of leaning on state a previous
        // test left behind.
        SplashActicity.adstatus = "2";
    }

    @Test
    public void saveWithoutStickers_writesMp4OfPhotosWithFrame() throws Exception {
        open();
        // Opens the frame menu; item 1 of the MovieFrameView list must be the frame drawn from
        // frame_m1, which is decoded below for comparison.
        activity.findViewById(R.id.movie_frame).performClick();
        item(MovieFrameView.class, 1).performClick();
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_m1);

        File video = new File(save().getStringExtra("video"));
        // The video goes straight into external Movies, and its name is photoToVid_, then any text
        // without a colon, then .mp4.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies"), video.getParentFile());
        assertTrue(video.getName().matches("photoToVid_[^:]+\\.mp4"));
        Bitmap first = AndroidFrameGrab.getFrame(video, 0);
        int mid = first.getHeight() / 2;
        // x 240 is well inside the photo area, away from the frame's border.
        assertPixel(Color.RED, first, 240, mid);
        // Near the left edge the frame covers the photo, so the video pixel must match the frame
        // image's own left-middle pixel.
        assertPixel(frame.getPixel(0, frame.getHeight() / 2), first, 6, mid);
        // 3 photos give 6 frames a second; the second photo starts at frame 6.
        assertPixel(Color.GREEN, AndroidFrameGrab.getFrame(video, 6), 240, mid);
    }

    @Test
    public void saveWithStickers_drawsEachStickerAtItsPlace() throws Exception {
        open();
        activity.findViewById(R.id.movie_sticker).performClick();
        item(MovieStickerView.class, 0).performClick();
        StickerView view = activity.findViewById(R.id.sticker_view);
        // Centre of the just-added sticker in StickerView coordinates; the touches below drag it
        // 80 left and 100 up, e.g. from (240, 300) to (160, 200).
        PointF c = view.getStickers().get(0).getMappedCenterPoint();
        touch(view, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(view, MotionEvent.ACTION_MOVE, c.x - 80, c.y - 100);
        touch(view, MotionEvent.ACTION_UP, c.x - 80, c.y - 100);
        Bitmap png = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_emoji_1);

        Bitmap first = AndroidFrameGrab.getFrame(new File(save().getStringExtra("video")), 0);
        // Saving writes each sticker out as Stickers/img<index>.png before drawing it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Stickers/img0.png").exists());
        // View-to-video scale: for example a 480-wide video over a 960-wide view gives sx 0.5, so
        // view x 300 maps to video x 150.
        float sx = first.getWidth() / (float) view.getWidth(), sy = first.getHeight() / (float) view.getHeight();
        assertPixel(png.getPixel(png.getWidth() / 2, png.getHeight() / 2), first, (c.x - 80) * sx, (c.y - 100) * sy);
        // Red at the old centre shows the sticker was moved, not drawn twice.
        assertPixel(Color.RED, first, c.x * sx, c.y * sy);
    }

    @Test
    public void saveAgain_drawsOnlyTheCurrentStickers_andSkipsOneWhosePngCannotBeWritten() throws Exception {
        open();
        activity.findViewById(R.id.movie_sticker).performClick();
        item(MovieStickerView.class, 0).performClick();
        StickerView view = activity.findViewById(R.id.sticker_view);
        PointF c = view.getStickers().get(0).getMappedCenterPoint();
        // The first save, with the sticker still at its starting place, must not leave that place
        // drawn in later saves.
        save();
        touch(view, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(view, MotionEvent.ACTION_MOVE, c.x - 80, c.y - 100);
        touch(view, MotionEvent.ACTION_UP, c.x - 80, c.y - 100);
        Bitmap second = AndroidFrameGrab.getFrame(new File(save().getStringExtra("video")), 0);
        float sx = second.getWidth() / (float) view.getWidth(), sy = second.getHeight() / (float) view.getHeight();
        // The sticker has moved, so the old centre shows the red photo in the second video.
        assertPixel(Color.RED, second, c.x * sx, c.y * sy);

        // The first sticker's PNG cannot be written; a second sticker lands where the first began.
        File img0 = new File(Environment.getExternalStorageDirectory(), "Stickers/img0.png");
        // Both must succeed: a directory at img0.png's path makes writing that file fail on the
        // next save.
        assertTrue(img0.delete() && img0.mkdir());
        item(MovieStickerView.class, 1).performClick();
        Bitmap png = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_emoji_2);
        Bitmap third = AndroidFrameGrab.getFrame(new File(save().getStringExtra("video")), 0);
        // The new sticker (emoji_2) is added at the same starting centre c as the first one was.
        assertPixel(png.getPixel(png.getWidth() / 2, png.getHeight() / 2), third, c.x * sx, c.y * sy);
        // The first sticker, now at the moved point, is missing because its PNG could not be
        // written, so the red photo shows there.
        assertPixel(Color.RED, third, (c.x - 80) * sx, (c.y - 100) * sy);
    }

    @Test
    public void getDuration_videoTrackThenAudioTrackElseZero() {
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        audio.setLong(MediaFormat.KEY_DURATION, 2000L);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 480, 480);
        video.setLong(MediaFormat.KEY_DURATION, 5000L);
        // clip.mp4 lists an audio track (2000) before a video track (5000); getDuration must still
        // pick the video track's duration.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/m/clip.mp4"), audio, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/m/clip.mp4"), video, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/m/song.m4a"), audio, new byte[0]);
        assertEquals(5000L, VideoUitls.getDuration("/m/clip.mp4"));
        // song.m4a has only an audio track, so its duration is used; a path with no tracks
        // registered gives 0.
        assertEquals(2000L, VideoUitls.getDuration("/m/song.m4a"));
        assertEquals(0L, VideoUitls.getDuration("/m/missing.mp4"));
    }

    private void open() throws Exception {
        activity = EditorTest.openEditor(Environment.getExternalStorageDirectory(), 64, PHOTOS);
    }

    /** Clicks save and waits for ShowDownloadVideo to open for result 101 with a thumbnail. */
    private Intent save() throws InterruptedException {
        // Saving runs off the main thread; the loop idles the main looper so posted callbacks run,
        // for at most 3000 rounds of 20 ms (about 60 s), and stops once an activity for result is
        // started.
        activity.findViewById(R.id.movie_nextt).performClick();
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 3000 && shadow.peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(ShowDownloadVideo.class.getName(), started.intent.getComponent().getClassName());
        // The thumb extra must hold bytes that decode to a bitmap.
        byte[] thumb = started.intent.getByteArrayExtra("thumb");
        assertNotNull(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        return started.intent;
    }

    private View item(Class<?> menu, int index) {
        // Idles first so the menu opened by the previous click has laid out its items.
        shadowOf(Looper.getMainLooper()).idle();
        // The first view of the menu class in the window, its first child, then that child's
        // index-th child is the item clicked.
        return ((ViewGroup) ((ViewGroup) find(activity.getWindow().getDecorView(), menu)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Depth-first search that returns the first view of the given type, v itself included, or null
     * when none is found.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; going through dispatchTouchEvent lets
        // StickerView handle it as a real touch.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** jcodec's decoder fills the bitmap in the device's byte order, which Robolectric reads with red and blue swapped. */
    private static void assertPixel(int expected, Bitmap frame, float x, float y) {
        int swapped = frame.getPixel((int) x, (int) y);
        // Keeps alpha and green (0xff00ff00) and swaps bits 16–23 with bits 0–7: e.g. 0xff0000ff
        // read back becomes 0xffff0000, red.
        int actual = swapped & 0xff00ff00 | (swapped >> 16 & 0xff) | (swapped & 0xff) << 16;
        // Checks blue, green and red (shifts 0, 8, 16); alpha is not compared, and each channel
        // may be off by up to 47 to allow for video encoding loss.
        for (int shift = 0; shift <= 16; shift += 8) {
            int diff = Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff));
            assertTrue(String.format("expected %08x, got %08x", expected, actual), diff < 48);
        }
    }
}
