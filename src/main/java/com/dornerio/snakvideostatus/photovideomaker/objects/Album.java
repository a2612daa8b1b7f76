package com.dornerio.snakvideostatus.photovideomaker.objects;

import java.util.ArrayList;

/**
 * A gallery folder: its name and the images in it, in the order they were found.
 */
public class Album {
    private String name;
    private ArrayList<Image> arrImage = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getArrImage() {
        return arrImage;
    }
}
