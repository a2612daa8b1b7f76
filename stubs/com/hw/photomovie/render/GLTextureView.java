// Stand-in for the PhotoMovie library's GLTextureView (com.hw.photomovie, not served by any registry):
// a plain View that keeps the last frame of the movie handed to it while it is not paused and draws
// that frame in onDraw.
package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.hw.photomovie.PhotoMovie;

public class GLTextureView extends View {
    private boolean mPaused;
    private Bitmap mFrame;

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
     * Renders the movie at the given time and shows it, when the view is running and has a size.
     */
    public void showFrame(PhotoMovie movie, long timeMs) {
        if (mPaused || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mFrame = movie.getFrame(timeMs, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFrame != null) {
            canvas.drawBitmap(mFrame, 0, 0, null);
        }
    }
}
