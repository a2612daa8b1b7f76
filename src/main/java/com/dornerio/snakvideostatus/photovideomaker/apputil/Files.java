/*
 * Plain holder for one file entry: its display name, file name, Uri and path, each null until its
 * setter is called.
 */
package com.dornerio.snakvideostatus.photovideomaker.apputil;

import android.net.Uri;

/**
 * One saved file in a list: the name shown for it, its file name, its uri and its path.
 */
public class Files {
    /**
     * The label shown for the entry, kept apart from filename.
     */
    private String name;
    private String filename;
    private Uri uri;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
