// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory (library not served):
// only newSimpleInstance(Context, TrackSelector); the track selector is not used.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
