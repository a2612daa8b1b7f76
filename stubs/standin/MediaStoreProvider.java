/*
 * Stand-in for the phone's media store (the "media" content provider behind
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI), which Robolectric does not provide. It answers
 * image queries with one row per image file found under a folder, the way the phone's index would.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    /**
     * Names the folder to index (System property "standin.media"; while it is unset, the provider
     * indexes external storage) and registers this provider under the "media" authority. Call it again in each Robolectric
     * test: registrations are reset between tests. Robolectric is reached by reflection because it
     * is only on the test class path.
     */
    public static void install(String folder) {
        System.setProperty("standin.media", folder);
        try {
            Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, MediaStoreProvider.class, MediaStore.AUTHORITY);
        } catch (Exception e) {
            throw new IllegalStateException("Robolectric is needed to register the media stand-in", e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, selection and selectionArgs are ignored in this stub, so every call lists all
        // images under the folder, whereas the real media provider filters rows by selection and
        // returns a single row for an item URI.
        ArrayList<File> files = new ArrayList<>();
        collect(new File(System.getProperty("standin.media", Environment.getExternalStorageDirectory().getPath())), files);
        // Only the order the app asks for is supported: by modification time, newest first for DESC.
        final boolean desc = sortOrder != null && sortOrder.trim().toUpperCase().endsWith("DESC");
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified() / 1000, b.lastModified() / 1000);
                return desc ? -c : c;
            }
        });
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            long seconds = file.lastModified() / 1000;
            Object[] row = new Object[names.length];
            for (int c = 0; c < names.length; c++) {
                switch (names[c]) {
                    // Ids here are positions in the sorted list, so they shift when files are
                    // added or removed, unlike the stable ids of the real media store.
                    case MediaStore.Images.ImageColumns._ID: row[c] = i + 1; break;
                    case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[c] = file.getParentFile().getName(); break;
                    case MediaStore.Images.ImageColumns.DATE_TAKEN: row[c] = file.lastModified(); break;
                    case MediaStore.Images.ImageColumns.DATA: row[c] = file.getAbsolutePath(); break;
                    case MediaStore.Images.ImageColumns.DATE_MODIFIED:
                    case MediaStore.Images.ImageColumns.DATE_ADDED: row[c] = seconds; break;
                    case MediaStore.Images.ImageColumns.SIZE: row[c] = file.length(); break;
                    case MediaStore.Images.ImageColumns.WIDTH: row[c] = bounds.outWidth; break;
                    case MediaStore.Images.ImageColumns.HEIGHT: row[c] = bounds.outHeight; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    // Image files anywhere below the folder, by extension.
    private static void collect(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, out);
            else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) out.add(f);
        }
    }

    @Override
    public String getType(Uri uri) {
        // getType, insert, delete and update do nothing in this stub and return null or 0, whereas
        // the real provider reports a MIME type and changes its index.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
