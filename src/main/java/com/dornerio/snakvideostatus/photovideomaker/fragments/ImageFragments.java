/*
 * Fragment that shows one album's images in a three-column grid built in code. Its ImageAdapter
 * shares the list passed to setImagesAlbum. The adapter is created in onCreateView, so notifiData
 * works only after the view exists; it redraws the grid from the Image objects already held.
 */
package com.dornerio.snakvideostatus.photovideomaker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.photovideomaker.adapters.ImageAdapter;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;

/**
 * One album's images as a grid, each with its pick count. The host sets the images and the
 * listener before the fragment shows; without images the grid is empty.
 */
public class ImageFragments extends Fragment {
    /**
     * Empty by default, so a grid created before setImagesAlbum shows nothing; set by reference,
     * not copied.
     */
    private ArrayList<Image> imagesAlbum = new ArrayList<>();
    private ImageAdapter.OnClickImage onClickImage;
    /**
     * Null until onCreateView.
     */
    private ImageAdapter imageAdapter;

    public void setImagesAlbum(ArrayList<Image> imagesAlbum) {
        this.imagesAlbum = imagesAlbum;
    }

    public void setOnClickImage(ImageAdapter.OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

    // The pick counts live on the Image objects this grid already shows, so redrawing it is
    // enough. The host passes its open album, which is null until an album is tapped.
    public void notifiData(ArrayList<Image> images) {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        // The adapter gets the list and listener as they are now; later setImagesAlbum calls do
        // not reach it.
        imageAdapter = new ImageAdapter(imagesAlbum, inflater.getContext(), onClickImage);
        recyclerView.setAdapter(imageAdapter);
        return recyclerView;
    }
}
