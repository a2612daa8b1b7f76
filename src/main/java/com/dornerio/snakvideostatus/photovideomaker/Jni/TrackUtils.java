/*
 * Finds track indexes in a MediaExtractor by MIME type prefix, so callers can select the first
 * video or audio track.
 */
package com.dornerio.snakvideostatus.photovideomaker.Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class TrackUtils {

    private TrackUtils() {
    }

    /**
     * @return the index of the first video track, or -1 if there is none
     */
    public static int selectVideoTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    /**
     * @return the index of the first audio track, or -1 if there is none
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        // Scans in track order and returns the first match: with tracks audio/mp4a-latm then
        // video/avc, a video search returns 1. Tracks with no MIME are skipped, and no match or no
        // tracks gives -1.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
