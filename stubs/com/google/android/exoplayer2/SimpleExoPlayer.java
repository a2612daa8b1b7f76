// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (library not served):
// hands the playing on to the platform's MediaPlayer. setVideoSurfaceHolder and getPlayWhenReady
// are used only by the stand-in PlayerView.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    // Like ExoPlayer, a source that cannot be read is reported, not thrown.
    public void prepare(MediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
        } catch (java.io.IOException e) {
            Log.e("SimpleExoPlayer", "cannot read " + mediaSource.getUri(), e);
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        // Only a surface created after this call is attached, and it is never detached when
        // destroyed; ExoPlayer uses an already valid surface at once and clears it on destroy.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                mediaPlayer.setDisplay(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
            }
        });
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
