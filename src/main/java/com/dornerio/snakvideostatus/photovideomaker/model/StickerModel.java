package com.dornerio.snakvideostatus.photovideomaker.model;

/**
 * A sticker image saved as a PNG, with its top-left place and size in the sticker view's
 * coordinates. The text, font and time arguments are not kept.
 */
public class StickerModel {
    private String path;
    private int x;
    private int y;
    private float width;
    private float height;

    public StickerModel(String path, int x, int y, String text, String font, float width, float height, int startTime, int endTime) {
        this.path = path;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
