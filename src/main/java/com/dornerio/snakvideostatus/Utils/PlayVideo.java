/*
 * A lazily created singleton that carries a chosen video File to VideoPlayerActivity and carries
 * back a flag saying that file was deleted.
 */
package com.dornerio.snakvideostatus.Utils;

import java.io.File;

public class PlayVideo {
    private static PlayVideo ourInstance;
    private File fileInfo;
    private  boolean isVideoDeleted = false;

    public static PlayVideo getInstance() {
        if(ourInstance == null){
            ourInstance = new PlayVideo();
        }
        return ourInstance;
    }

    public void setVideoPlayer(File statusItemInfo) {
        this.fileInfo = statusItemInfo;
    }

    public  File getVideoPlayer() {
        return fileInfo;
    }

    /**
     * The Boolean argument is unboxed, so passing null throws a NullPointerException.
     */
    public void ifVideoDelete(Boolean isDeleted){
        this.isVideoDeleted = isDeleted;
    }
    public boolean getIfVideoDelete(){
        return isVideoDeleted;
    }
}
