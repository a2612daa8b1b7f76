// Stand-in for the PhotoMovie library's recorder (com.hw.photomovie, not served by any registry):
// renders every frame of a movie, draws an overlay over it and encodes it to an mp4 with jcodec.
package com.hw.photomovie.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.PhotoMovie;

import org.jcodec.api.android.AndroidSequenceEncoder;

import java.io.File;

public class GLMovieRecorder {
    /** Called on the main thread. */
    public interface OnRecordListener {
        void onRecordFinish(boolean success);

        void onRecordProgress(int recordedFrames, int totalFrames);
    }

    private int mWidth;
    private int mHeight;
    private int mFps;
    private String mOutputPath;
    private PhotoMovie mMovie;
    private Bitmap mOverlay;

    public void configOutput(int width, int height, int fps, String outputPath) {
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mOutputPath = outputPath;
    }

    public void setDataSource(PhotoMovie movie) {
        mMovie = movie;
    }

    /** Drawn over every frame at (0, 0); null for none. */
    public void setOverlay(Bitmap overlay) {
        mOverlay = overlay;
    }

    /** Records on a new thread. */
    public void startRecord(final OnRecordListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    AndroidSequenceEncoder encoder = AndroidSequenceEncoder.createSequenceEncoder(new File(mOutputPath), mFps);
                    final int total = (int) (mMovie.getDuration() * mFps / 1000);
                    for (int i = 0; i < total; i++) {
                        Bitmap frame = mMovie.getFrame(i * 1000L / mFps, mWidth, mHeight);
                        if (mOverlay != null) {
                            new Canvas(frame).drawBitmap(mOverlay, 0, 0, null);
                        }
                        encoder.encodeImage(frame);
                        final int recorded = i + 1;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRecordProgress(recorded, total);
                            }
                        });
                    }
                    encoder.finish();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean result = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(result);
                    }
                });
            }
        }).start();
    }
}
