package com.dornerio.snakvideostatus.photovideomaker.widget;

import com.hw.photomovie.PhotoMovie;

/**
 * One entry of the transition menu: its icon, its name and the movie's transition between photos.
 */
public class TransferItem {
    public int imgRes;
    public String name;
    public PhotoMovie.Transfer type;

    public TransferItem(int imgRes, String name, PhotoMovie.Transfer type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }
}
