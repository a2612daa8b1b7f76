/*
 * Reads a media file's duration with MediaExtractor. It prefers the video track that TrackUtils
 * selects and falls back to an audio track. If there is no track, no duration key or any
 * exception, the result is 0, and the extractor is released in every path.
 */
package com.dornerio.snakvideostatus.photovideomaker.Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class VideoUitls {

    private VideoUitls() {
    }

    /**
     * @return duration in microseconds, or 0 if it cannot be read
     */
    public static long getDuration(String vidioPath) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(vidioPath);
            int trackIndex = TrackUtils.selectVideoTrack(extractor);
            if (trackIndex == -1) {
                trackIndex = TrackUtils.selectAudioTrack(extractor);
                if (trackIndex == -1) {
                    return 0;
                }
            }
            // KEY_DURATION is optional in a track format, so checking for it first leaves 0
            // instead of throwing on getLong.
            MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
            long duration = 0;
            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
            return duration;
        } catch (Exception e) {
            return 0;
        } finally {
            extractor.release();
        }
    }
}
