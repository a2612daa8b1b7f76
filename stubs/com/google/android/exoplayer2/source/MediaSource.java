// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (library not served).
// getUri is the stand-in's own hand-off to SimpleExoPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
