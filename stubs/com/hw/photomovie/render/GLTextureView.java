// Stand-in for the PhotoMovie library's GLTextureView (com.hw.photomovie, not served by any registry):
// a plain TextureView that draws the movie's frames with a Canvas while it is not paused.
package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.TextureView;

import com.hw.photomovie.PhotoMovie;

public class GLTextureView extends TextureView {
    private boolean mPaused;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    /**
     * Draws the movie at the given time, when the view is running and its surface exists.
     */
    public void showFrame(PhotoMovie movie, long timeMs) {
        if (mPaused || !isAvailable() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(movie.getFrame(timeMs, getWidth(), getHeight()), 0, 0, null);
            unlockCanvasAndPost(canvas);
        }
    }
}
