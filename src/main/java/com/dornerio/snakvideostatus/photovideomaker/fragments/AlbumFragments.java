/*
 * Fragment that groups a flat image list into albums by folder name and shows them in a
 * three-column grid built in code. onCreateView passes the list and listener it holds at that
 * moment to a new AlbumAdapter. setImagesAlbum and setOnClickAlbum must therefore be called before
 * the view is created.
 */
package com.dornerio.snakvideostatus.photovideomaker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.photovideomaker.adapters.AlbumAdapter;
import com.dornerio.snakvideostatus.photovideomaker.objects.Album;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;

/**
 * The gallery's folders as a grid. The host sets the images and the listener before the fragment
 * shows.
 */
public class AlbumFragments extends Fragment {
    private ArrayList<Album> arrAlbum = new ArrayList<>();
    private AlbumAdapter.OnClickAlbum onClickAlbum;

    public void setOnClickAlbum(AlbumAdapter.OnClickAlbum onClickAlbum) {
        this.onClickAlbum = onClickAlbum;
    }

    // Groups the images by folder name; albums keep the order in which their folder first appears.
    public void setImagesAlbum(ArrayList<Image> images) {
        // A new list on every call, so an adapter built before this call keeps showing the
        // previous albums.
        arrAlbum = new ArrayList<>();
        for (Image image : images) {
            Album album = null;
            // Linear search by name: images in folders X, Y, X give album X with two images, then
            // Y with one.
            for (Album a : arrAlbum) {
                if (a.getName().equals(image.getFolderName())) {
                    album = a;
                    break;
                }
            }
            if (album == null) {
                album = new Album(image.getFolderName());
                arrAlbum.add(album);
            }
            // Each album gets its first image the moment it is made, so none is ever empty.
            album.getArrImage().add(image);
        }
    }

    public ArrayList<Album> getArrAlbum() {
        return arrAlbum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Three columns, with the RecyclerView created directly rather than inflated.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new AlbumAdapter(arrAlbum, inflater.getContext(), onClickAlbum));
        return recyclerView;
    }
}
