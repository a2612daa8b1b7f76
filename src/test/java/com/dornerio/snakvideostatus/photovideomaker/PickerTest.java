/*
 * Robolectric tests cover the photo-picking flow: the album and image picker, the main screen's
 * camera and storage entries, the arrange screen's drag-to-reorder and its Next, and the gallery
 * loader reading a media store that MediaStoreProvider serves from files under the cache folder.
 * Helpers write tiny PNGs with set modification times, tap RecyclerView rows once the main looper
 * has laid them out, and answer a camera intent by writing into its EXTRA_OUTPUT Uri. They also
 * drag a row by its handle. setUp clears static state that would otherwise carry over between
 * tests.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.app.MyAPP;
import com.dornerio.snakvideostatus.photovideomaker.activities.MainEditScreen;
import com.dornerio.snakvideostatus.photovideomaker.activities.MyCreationActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.PickPhotosActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.SwapAndEditActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.VideoEditorActivity;
import com.dornerio.snakvideostatus.photovideomaker.adapters.SwapAndEditAdapter;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private Application app;

    @Before
    public void setUp() {
        // Both fields are static and survive between tests; EditorTest's add-more test, for one,
        // leaves isFromEditorActivityApp true.
        SplashActicity.adstatus = "2";
        MyAPP.isFromEditorActivityApp = false;
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, but each test has another storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void png(OutputStream out) throws Exception {
        // A blank 4×4 image is enough for the file to be non-empty. The stream is closed here so
        // the data is written before anyone reads it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static File png(File root, String name, long modifiedSec) throws Exception {
        File f = new File(root, name);
        // Creates the album folder that the name's first part stands for, such as "Alpha".
        f.getParentFile().mkdirs();
        png(new FileOutputStream(f));
        // setLastModified takes milliseconds. Larger values are newer, so b1 (3000) is newest,
        // then a2, then a1.
        f.setLastModified(modifiedSec * 1000);
        return f;
    }

    // Lays the list out and taps the view viewId (or the row itself) of row pos.
    private static void tap(View list, int pos, int viewId) {
        RecyclerView rv = (RecyclerView) list;
        // A row has no view holder until layout has run, and findViewHolderForAdapterPosition
        // would return null.
        idle();
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // Lets whatever the click posted run.
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> c, ArrayList<Image> images) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        Bundle b = new Bundle();
        b.putParcelableArrayList("IMAGE", images);
        i.putExtra("IMAGE", b);
        // setup plus idle leave the activity resumed and its lists laid out.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    // Registers a camera app, and after a capture was started writes a photo to its EXTRA_OUTPUT and returns RESULT_OK.
    private void shoot(Activity a) throws Exception {
        // The capture must be the next started activity; the tests fail here if the screen
        // launched something else first.
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written through the content resolver to the Uri the screen chose, just as a
        // camera app would.
        png(app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The result carries no data, so the screen has to find the photo through the output Uri
        // it kept itself.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    private void installCamera() throws Exception {
        // Registering an activity with a default-category filter for ACTION_IMAGE_CAPTURE lets the
        // intent resolve to a handler.
        ComponentName cam = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cam);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cam, filter);
        // CAMERA is granted up front so no permission request comes before the capture intent.
        shadowOf(app).grantPermissions(CAMERA);
    }

    // Drags row 0 by its handle one and a half rows to the right, past row 1; returns row 0's view.
    private static View dragFirstPastSecond(RecyclerView rv) {
        View first = rv.getChildAt(0), handle = first.findViewById(R.id.iv_drag);
        // The touch starts 5 px inside the handle; the handle's left and top are taken as relative
        // to the row.
        float x = first.getLeft() + handle.getLeft() + 5, y = first.getTop() + handle.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 0.15 row widths each, 10 ms apart, cover 1.5 widths. That carries row 0
        // past the middle of row 1.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * first.getWidth() * 0.15f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + first.getWidth() * 1.5f, y, 0));
        idle();
        return first;
    }

    // Taps Next on the arrange screen; returns the paths it sends to the editor.
    private static ArrayList<String> next(SwapAndEditActivity s) {
        s.findViewById(R.id.tv_next).performClick();
        // Next must open the editor, and the order of IMAGE_ARR is the order the editor receives.
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("IMAGE").getStringArrayList("IMAGE_ARR");
    }

    @Test
    public void picksFromAlbumsIntoStripAndSendsThemOn() throws Exception {
        File root = new File(app.getCacheDir(), "media");
        // Three photos in two folders make two albums, and b1 is the newest overall.
        png(root, "Alpha/a1.png", 1000);
        png(root, "Alpha/a2.png", 2000);
        png(root, "Beta/b1.png", 3000);
        MediaStoreProvider.install(root.getPath());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        PickPhotosActivity a = Robolectric.buildActivity(PickPhotosActivity.class).setup().get();
        idle();
        View albums = a.getSupportFragmentManager().findFragmentById(R.id.malbum_fragment).getView();
        // One album per folder.
        assertEquals(2, ((RecyclerView) albums).getAdapter().getItemCount());
        // Newest first: Beta's pane shows before any album is tapped, and a pick from it counts.
        tap(a.getSupportFragmentManager().findFragmentById(R.id.mimage_fragment).getView(), 0, 0);
        // Beta sorts first, so album 1 is Alpha, with two images.
        tap(albums, 1, 0);
        View images = a.getSupportFragmentManager().findFragmentById(R.id.mimage_fragment).getView();
        assertEquals(2, ((RecyclerView) images).getAdapter().getItemCount());
        // Image 0 in Alpha is a2, the newer of its two.
        tap(images, 0, 0);
        assertEquals("Selected 2 Image", text(a, R.id.tv_count_selected_img));
        // imagesPicked keeps the order of picking, and getCount tells how many times that image is
        // in the strip.
        Image b1 = a.imagesPicked.get(0), a2 = a.imagesPicked.get(1);
        assertEquals(1, b1.getCount());

        // Cancelling strip row 0 removes b1, drops its count to 0 and leaves only a2.
        tap(a.findViewById(R.id.rv_picked_image), 0, R.id.iv_cancel);
        assertEquals(0, b1.getCount());
        assertEquals(Arrays.asList(a2), a.imagesPicked);
        // Clear needs its dialog confirmed; it then empties the strip and resets every count and
        // the label.
        a.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton_clear).performClick();
        assertEquals(0, a.pickedImageAdapter.getItemCount());
        assertEquals(0, a2.getCount());
        assertEquals("Selected 0 Image", text(a, R.id.tv_count_selected_img));

        // Only 21 of the 22 taps are taken; the 22nd is refused with a toast.
        for (int i = 0; i < 22; i++) tap(images, 0, 0);
        assertEquals("Sorry! your device not supporting more images", ShadowToast.getTextOfLatestToast());
        assertEquals(21, a2.getCount());
        a.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Image> sent = next.getBundleExtra("IMAGE").getParcelableArrayList("IMAGE");
        // All 21 picks go on to the arrange screen, with a2 as the last.
        assertEquals(21, sent.size());
        assertTrue(sent.get(20).getPath().endsWith("a2.png"));
    }

    @Test
    public void cameraPhotoOpensArrangeScreenWhoseDialogAddsAnotherThatDragsInOrder() throws Exception {
        installCamera();
        // A camera photo taken from the main screen goes straight to the arrange screen as a
        // non-empty file.
        MainEditScreen m = Robolectric.buildActivity(MainEditScreen.class).setup().get();
        m.findViewById(R.id.cameracardview).performClick();
        shoot(m);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Image> sent = next.getBundleExtra("IMAGE").getParcelableArrayList("IMAGE");
        assertTrue(new File(sent.get(0).getPath()).length() > 0);

        SwapAndEditActivity s = start(SwapAndEditActivity.class, sent);
        // The arrange screen's camera button opens a dialog, and its camera choice starts a second
        // capture, which is added after the first.
        s.findViewById(R.id.camera_pics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        shoot(s);
        RecyclerView grid = s.findViewById(R.id.rv_image);
        assertEquals(2, grid.getAdapter().getItemCount());
        ArrayList<Image> shown = ((SwapAndEditAdapter) grid.getAdapter()).getmItems();
        assertTrue(new File(shown.get(1).getPath()).length() > 0);
        // The expected order after the drag: the two photos swapped.
        List<String> swapped = Arrays.asList(shown.get(1).getPath(), shown.get(0).getPath());
        // After the drag, the view that was row 0 sits at adapter position 1.
        assertEquals(1, grid.getChildAdapterPosition(dragFirstPastSecond(grid)));
        assertEquals(swapped, next(s));
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenWasRecreatedMeanwhile() throws Exception {
        installCamera();
        ActivityController<MainEditScreen> m = Robolectric.buildActivity(MainEditScreen.class).setup();
        m.get().findViewById(R.id.cameracardview).performClick();
        // The result goes to a recreated instance, so the output location must survive recreation
        // of MainEditScreen.
        shoot(m.recreate().get());
        ArrayList<Image> sent = shadowOf(m.get()).getNextStartedActivity().getBundleExtra("IMAGE").getParcelableArrayList("IMAGE");
        assertTrue(new File(sent.get(0).getPath()).length() > 0);

        Bundle b = new Bundle();
        b.putParcelableArrayList("IMAGE", sent);
        ActivityController<SwapAndEditActivity> s = Robolectric.buildActivity(SwapAndEditActivity.class,
                new Intent(app, SwapAndEditActivity.class).putExtra("IMAGE", b)).setup();
        s.get().findViewById(R.id.camera_pics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        // The same holds on the arrange screen: the photo taken across recreation still becomes a
        // non-empty second item.
        shoot(s.recreate().get());
        RecyclerView grid = s.get().findViewById(R.id.rv_image);
        assertTrue(new File(((SwapAndEditAdapter) grid.getAdapter()).getmItems().get(1).getPath()).length() > 0);
    }

    /** The media store, with no size in its newest row. */
    public static class NoSizeInNewestRow extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
                @Override
                public String getString(int column) {
                    boolean size = getColumnName(column).equals(MediaStore.Images.ImageColumns.SIZE);
                    return size && getPosition() == 0 ? null : super.getString(column);
                }
            };
        }
    }

    @Test
    public void galleryKeepsTheImagesAfterARowWithoutSize() throws Exception {
        File root = new File(app.getCacheDir(), "media");
        png(root, "Alpha/new.png", 2000);
        png(root, "Alpha/old.png", 1000);
        MediaStoreProvider.install(root.getPath());
        // Registering the subclass for MediaStore.AUTHORITY sends the gallery's queries through
        // the wrapper.
        Robolectric.setupContentProvider(NoSizeInNewestRow.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // A row with no size must not cut the list short: both images are still returned.
        assertEquals(2, new ManagerGalary(app).getArrImage().size());
    }

    @Test
    public void draggingReordersAndNextSendsThatOrder() {
        ArrayList<Image> list = new ArrayList<>();
        // The paths point at no files; the test only follows their order.
        for (String n : new String[]{"one", "two", "three"}) list.add(new Image("", "", n, "", "", ""));
        SwapAndEditActivity s = start(SwapAndEditActivity.class, list);
        dragFirstPastSecond(s.findViewById(R.id.rv_image));
        // The drag swaps the first two, and Next sends that order on.
        assertEquals(Arrays.asList("two", "one", "three"), next(s));

        // With an empty list, Next starts nothing and shows the nullimg toast.
        SwapAndEditActivity empty = start(SwapAndEditActivity.class, new ArrayList<>());
        empty.findViewById(R.id.tv_next).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertEquals(empty.getString(R.string.nullimg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensCreationsAndPickerOnlyWithStorage() {
        MainEditScreen m = Robolectric.buildActivity(MainEditScreen.class).setup().get();
        // My creations opens without any permission.
        m.findViewById(R.id.allsavevideos).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Without WRITE_EXTERNAL_STORAGE, add images only requests that permission; once it is
        // granted, the same tap opens the picker.
        m.findViewById(R.id.addimagecardview).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(m).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(m).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        m.findViewById(R.id.addimagecardview).performClick();
        assertEquals(PickPhotosActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
