// Stand-in for the PhotoMovie library's player (com.hw.photomovie, not served by any registry):
// steps through the movie on the main thread, draws it into a GLTextureView and plays the music.
package com.hw.photomovie;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.render.GLTextureView;

public class PhotoMoviePlayer {
    private static final int FRAME_MS = 100;

    private final GLTextureView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PhotoMovie mMovie;
    private MediaPlayer mMusic;
    private long mPosition;
    private boolean mPlaying;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mView.showFrame(mMovie, mPosition);
            mPosition = (mPosition + FRAME_MS) % mMovie.getDuration();
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    public PhotoMoviePlayer(GLTextureView view) {
        mView = view;
    }

    /** Replaces the movie and plays it from the start. */
    public void setDataSource(PhotoMovie movie) {
        mMovie = movie;
        mPosition = 0;
        if (mMusic != null) {
            mMusic.seekTo(0);
        }
    }

    /** Music that loops with the movie; a source that can't be played leaves it silent. */
    public void setMusic(Context context, Uri uri) {
        releaseMusic();
        mMusic = new MediaPlayer();
        try {
            mMusic.setDataSource(context, uri);
            mMusic.setLooping(true);
            mMusic.prepare();
            if (mPlaying) {
                mMusic.start();
            }
        } catch (Exception e) {
            releaseMusic();
        }
    }

    public void start() {
        if (mPlaying || mMovie == null || mMovie.getDuration() == 0) {
            return;
        }
        mPlaying = true;
        mHandler.post(mTick);
        if (mMusic != null) {
            mMusic.start();
        }
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        if (mMusic != null) {
            mMusic.pause();
        }
    }

    /** Stops playing and frees the music player. */
    public void release() {
        pause();
        releaseMusic();
    }

    private void releaseMusic() {
        if (mMusic != null) {
            mMusic.release();
            mMusic = null;
        }
    }
}
