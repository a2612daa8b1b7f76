/*
 * RecyclerView adapter that binds each Album to an item_album cell: its name, its image count, and
 * its first image, loaded by Glide and cropped to fill. A tap is passed to the OnClickAlbum
 * callback as the item's current position, so the host looks the album up in its own list.
 */
package com.dornerio.snakvideostatus.photovideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.objects.Album;

import java.util.ArrayList;

/**
 * Gallery folders: each shows its first image, its name and how many images it holds.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    /**
     * The list is held by reference; changes to it appear only after a notify call.
     */
    private ArrayList<Album> albums;
    private Context context;
    private OnClickAlbum onClickAlbum;

    public AlbumAdapter(ArrayList<Album> albums, Context context, OnClickAlbum onClickAlbum) {
        this.albums = albums;
        this.context = context;
        this.onClickAlbum = onClickAlbum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.tvName.setText(album.getName());
        holder.tvCount.setText(String.valueOf(album.getArrImage().size()));
        // Reads the first image, so every album must hold at least one; albums built by
        // AlbumFragments.setImagesAlbum always do, since each is created for an image that is
        // added at once.
        Glide.with(context).load(album.getArrImage().get(0).getPath()).centerCrop().into(holder.ivAlbum);
        // The position is read at tap time rather than captured at bind, because bound positions
        // can go stale; it is -1 (NO_POSITION) while the item is being removed and is passed on as
        // is.
        holder.itemView.setOnClickListener((View v) -> onClickAlbum.onClickAlbum(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAlbum;
        TextView tvName;
        TextView tvCount;

        public ViewHolder(View view) {
            super(view);
            ivAlbum = view.findViewById(R.id.iv_album);
            tvName = view.findViewById(R.id.tv_album_name);
            tvCount = view.findViewById(R.id.tv_album_count);
        }
    }

    public interface OnClickAlbum {
        void onClickAlbum(int pos);
    }
}
