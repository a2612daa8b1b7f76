/*
 * Connects an IDemoView screen to a PhotoMovie and its PhotoMoviePlayer. attachView creates the
 * player on the screen's GL view and fills the filter and transition pickers, and onPhotoPick
 * builds the movie and starts it. The picker callbacks update both the remembered choice and the
 * current movie. saveVideo composes the frame and stickers into one overlay bitmap and records the
 * movie with it through GLMovieRecorder, reporting progress, success or failure through a
 * ProgressDialog and an OnEditorListener. attachView must come before every other call, since they
 * all use the player it creates.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.VideoHandle.OnEditorListener;
import com.dornerio.snakvideostatus.photovideomaker.activities.ShowDownloadVideo;
import com.dornerio.snakvideostatus.photovideomaker.model.StickerModel;
import com.dornerio.snakvideostatus.photovideomaker.widget.FilterItem;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFilterView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieTransferView;
import com.dornerio.snakvideostatus.photovideomaker.widget.TransferItem;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.record.GLMovieRecorder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the photo movie, plays it in the screen's GL view, applies the chosen filter, transition
 * and music, and saves it as an mp4 with the frame and stickers drawn over every frame.
 */
public class DemoPresenter implements MovieFilterView.FilterCallback, MovieTransferView.TransferCallback {
    /** Saved videos are this wide; the height follows the sticker view's shape. */
    private static final int VIDEO_WIDTH = 480;

    /**
     * Set by attachView and cleared by detachView; setMusic reads the activity from it.
     */
    private IDemoView mDemoView;
    private PhotoMoviePlayer mPhotoMoviePlayer;
    /**
     * Null until onPhotoPick; the filter and transfer callbacks skip it then, and saveVideo
     * records and thumbnails it.
     */
    private PhotoMovie mPhotoMovie;
    /**
     * Kept apart from the movie so a filter chosen before any photos are picked still applies when
     * onPhotoPick builds the movie; null for the None entry or when nothing has been chosen yet.
     */
    private ColorMatrix mFilter;
    /**
     * Starts at NONE and is copied into each new movie, like mFilter.
     */
    private PhotoMovie.Transfer mTransfer = PhotoMovie.Transfer.NONE;

    public void attachView(IDemoView demoView) {
        mDemoView = demoView;
        mPhotoMoviePlayer = new PhotoMoviePlayer(demoView.getGLView());

        List<FilterItem> filters = new ArrayList<>();
        // When an item is picked, colorMatrix maps its FilterType; the label is what the picker
        // shows.
        filters.add(new FilterItem(R.drawable.filter_item, "None", FilterItem.FilterType.NONE));
        filters.add(new FilterItem(R.drawable.filter_item, "Gray", FilterItem.FilterType.GRAY));
        filters.add(new FilterItem(R.drawable.filter_item, "Sepia", FilterItem.FilterType.SEPIA));
        filters.add(new FilterItem(R.drawable.filter_item, "Invert", FilterItem.FilterType.INVERT));
        filters.add(new FilterItem(R.drawable.filter_item, "Warm", FilterItem.FilterType.WARM));
        demoView.setFilters(filters);

        List<TransferItem> transfers = new ArrayList<>();
        transfers.add(new TransferItem(R.drawable.transfer_item, "None", PhotoMovie.Transfer.NONE));
        transfers.add(new TransferItem(R.drawable.transfer_item, "Fade", PhotoMovie.Transfer.FADE));
        transfers.add(new TransferItem(R.drawable.transfer_item, "Slide left", PhotoMovie.Transfer.SLIDE_LEFT));
        transfers.add(new TransferItem(R.drawable.transfer_item, "Slide up", PhotoMovie.Transfer.SLIDE_UP));
        demoView.setTransfers(transfers);
    }

    public void detachView() {
        // The player is released, so attachView must run again to make a new one before any other
        // call.
        mPhotoMoviePlayer.release();
        mDemoView = null;
    }

    /** Builds the movie from the photos in this order and plays it. */
    public void onPhotoPick(ArrayList<String> photos) {
        // Each pick makes a new movie, so the saved filter and transfer are set on it before it
        // becomes the player's data source.
        mPhotoMovie = new PhotoMovie(photos);
        mPhotoMovie.setFilter(mFilter);
        mPhotoMovie.setTransfer(mTransfer);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.start();
    }

    public void onResume() {
        mPhotoMoviePlayer.start();
    }

    public void onPause() {
        mPhotoMoviePlayer.pause();
    }

    public void setMusic(Uri uri) {
        // Needs an attached view for its activity.
        mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), uri);
    }

    @Override
    public void onFilterSelect(FilterItem item) {
        // Kept in mFilter even when there is no movie yet, so the next onPhotoPick uses it.
        mFilter = colorMatrix(item.type);
        if (mPhotoMovie != null) {
            mPhotoMovie.setFilter(mFilter);
        }
    }

    @Override
    public void onTransferSelect(TransferItem item) {
        mTransfer = item.type;
        if (mPhotoMovie != null) {
            mPhotoMovie.setTransfer(mTransfer);
        }
    }

    /**
     * Maps a filter type to a color matrix; NONE and any type not listed give null, which
     * setFilter receives as the filter.
     */
    private static ColorMatrix colorMatrix(FilterItem.FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAY:
                // Saturation 0 gives every channel the same weighted luminance, which is gray.
                matrix.setSaturation(0);
                return matrix;
            case SEPIA:
                // Gray first, then postConcat applies a channel scale of 1, 0.9 and 0.7 after it:
                // a gray of 128 becomes red 128, green about 115 and blue about 90, a brown tint.
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                matrix.postConcat(tint);
                return matrix;
            case INVERT:
                // Each color channel becomes 255 minus itself and alpha is kept: red 200 becomes
                // 55.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                return matrix;
            case WARM:
                // Red goes up 20% and blue down 20%: 100, 100, 100 becomes 120, 100, 80.
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                return matrix;
            default:
                return null;
        }
    }

    /**
     * Writes the movie to outputPath at frameRate. The frame image (when applied, and written, so
     * framePath is not empty) is stretched over the whole video, and each sticker's image is drawn
     * at its place in the sticker view, scaled from that view's size to the video's. On success
     * ShowDownloadVideo opens for result 101.
     */
    public void saveVideo(final Activity activity, String framePath, final String outputPath, boolean isFrameApplied,
                          ArrayList<StickerModel> stickers, ArrayList<String> stickerPaths, boolean hasStickers,
                          int frameRate) {
        // The sticker view's on-screen size sets the video's shape and the scale of sticker
        // positions, so it must be laid out with a non-zero width.
        View stickerView = activity.findViewById(R.id.sticker_view);
        final int width = VIDEO_WIDTH;
        // Integer math keeps the view's aspect ratio and rounds the height down to a multiple of
        // 16: a 1080 x 1920 view gives 480 * 1920 / 1080 = 853, then 853 / 16 * 16 = 848.
        final int height = VIDEO_WIDTH * stickerView.getHeight() / stickerView.getWidth() / 16 * 16;

        // One ARGB bitmap the size of the video holds the frame and all stickers; the recorder
        // draws it over every frame, and the thumbnail reuses it.
        final Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The frame is drawn first so stickers land on top; a null source rect draws the whole
        // image stretched to the destination.
        if (isFrameApplied && !framePath.isEmpty()) {
            canvas.drawBitmap(BitmapFactory.decodeFile(framePath), null, new RectF(0, 0, width, height), paint);
        }
        if (hasStickers) {
            // Sticker coordinates are in the sticker view's pixels, so each axis is scaled: for a
            // 1080-wide view scaleX is 480 / 1080, about 0.44, and a sticker at x 540 with width
            // 200 spans 240 to about 329.
            float scaleX = (float) width / stickerView.getWidth();
            float scaleY = (float) height / stickerView.getHeight();
            for (StickerModel sticker : stickers) {
                RectF place = new RectF(sticker.getX() * scaleX, sticker.getY() * scaleY,
                        (sticker.getX() + sticker.getWidth()) * scaleX, (sticker.getY() + sticker.getHeight()) * scaleY);
                // Stickers are drawn in list order, so later ones cover earlier ones where they
                // overlap.
                canvas.drawBitmap(BitmapFactory.decodeFile(sticker.getPath()), null, place, paint);
            }
        }

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Saving video. Please wait!!!");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress runs from 0 to 100; onProgress converts the recorder's fraction to this range.
        dialog.setMax(100);
        // Not cancelable, so it closes only in onSuccess or onFailure.
        dialog.setCancelable(false);
        dialog.show();

        final OnEditorListener listener = new OnEditorListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                // The thumbnail is the movie's first frame at the video size with the same overlay
                // drawn at 0,0, matching the saved video's first frame; it is sent as PNG bytes
                // under the extra thumb, next to the video path.
                Bitmap thumb = mPhotoMovie.getFrame(0, width, height);
                new Canvas(thumb).drawBitmap(overlay, 0, 0, null);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                Intent intent = new Intent(activity, ShowDownloadVideo.class);
                intent.putExtra("video", outputPath);
                intent.putExtra("thumb", bytes.toByteArray());
                // Started for result with request code 101, so the activity's onActivityResult
                // sees that code when the screen returns.
                activity.startActivityForResult(intent, 101);
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                Toast.makeText(activity, "Video could not be saved", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {
                // A fraction of 0.25 becomes 25.
                dialog.setProgress((int) (progress * 100));
            }
        };

        GLMovieRecorder recorder = new GLMovieRecorder();
        // The output size matches the overlay bitmap, which was built with the same width and
        // height.
        recorder.configOutput(width, height, frameRate, outputPath);
        // Records the current movie with the filter and transfer last set on it.
        recorder.setDataSource(mPhotoMovie);
        recorder.setOverlay(overlay);
        recorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordFinish(boolean success) {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onRecordProgress(int recordedFrames, int totalFrames) {
                // Float division, so 30 of 120 frames gives 0.25 where integer division would give
                // 0.
                listener.onProgress((float) recordedFrames / totalFrames);
            }
        });
    }
}
