// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelection (library not served).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
