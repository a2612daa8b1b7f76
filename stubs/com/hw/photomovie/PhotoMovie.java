// Stand-in for the PhotoMovie library's movie (com.hw.photomovie, not served by any registry): shows
// the photos one after another, each fitted into the frame, with a colour filter and a plain
// transition into the next photo.
package com.hw.photomovie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoMovie {
    public enum Transfer { NONE, FADE, SLIDE_LEFT, SLIDE_UP }

    /** Each photo is shown this long; the transition takes the last part of it. */
    private static final int PHOTO_MS = 1000;
    private static final int TRANSFER_MS = 500;

    private final List<String> mPhotos;
    private final Map<String, Bitmap> mScaled = new HashMap<>();
    private ColorMatrix mFilter;
    private Transfer mTransfer = Transfer.NONE;

    public PhotoMovie(List<String> photos) {
        mPhotos = new ArrayList<>(photos);
    }

    /** A null filter shows the photos as they are. */
    public void setFilter(ColorMatrix filter) {
        mFilter = filter;
    }

    public void setTransfer(Transfer transfer) {
        mTransfer = transfer;
    }

    public long getDuration() {
        return (long) mPhotos.size() * PHOTO_MS;
    }

    /** Renders the movie at the given time into a new width x height bitmap. */
    public synchronized Bitmap getFrame(long timeMs, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        int index = (int) (timeMs / PHOTO_MS);
        if (index >= mPhotos.size()) {
            return frame;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (mFilter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(mFilter));
        }
        float p = (timeMs % PHOTO_MS - (PHOTO_MS - TRANSFER_MS)) / (float) TRANSFER_MS;
        if (mTransfer == Transfer.NONE || p <= 0 || index + 1 >= mPhotos.size()) {
            canvas.drawBitmap(scaled(index, width, height), 0, 0, paint);
            return frame;
        }
        Bitmap current = scaled(index, width, height);
        Bitmap next = scaled(index + 1, width, height);
        if (mTransfer == Transfer.FADE) {
            canvas.drawBitmap(current, 0, 0, paint);
            paint.setAlpha((int) (255 * p));
            canvas.drawBitmap(next, 0, 0, paint);
        } else if (mTransfer == Transfer.SLIDE_LEFT) {
            canvas.drawBitmap(current, -p * width, 0, paint);
            canvas.drawBitmap(next, (1 - p) * width, 0, paint);
        } else {
            canvas.drawBitmap(current, 0, -p * height, paint);
            canvas.drawBitmap(next, 0, (1 - p) * height, paint);
        }
        return frame;
    }

    /** The photo fitted and centred in a width x height bitmap, decoded once per size. */
    private Bitmap scaled(int index, int width, int height) {
        String key = index + ":" + width + "x" + height;
        Bitmap bitmap = mScaled.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap photo = BitmapFactory.decodeFile(mPhotos.get(index));
            if (photo != null) {
                Matrix matrix = new Matrix();
                matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                        new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
                new Canvas(bitmap).drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            mScaled.put(key, bitmap);
        }
        return bitmap;
    }
}
