/*
 * RecyclerView adapter for item_image cells. It loads each Image's path with Glide and shows the
 * image's count badge when the count is positive. A tap passes the Image object itself, looked up
 * by the holder's position at tap time, to the OnClickImage callback.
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
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;

/**
 * The images of one album. An image picked at least once shows its pick count over it.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    /**
     * Held by reference, so counts changed on these Image objects appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Image> images;
    private Context context;
    private OnClickImage onClickImage;

    public ImageAdapter(ArrayList<Image> images, Context context, OnClickImage onClickImage) {
        this.images = images;
        this.context = context;
        this.onClickImage = onClickImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Image image = images.get(position);
        Glide.with(context).load(image.getPath()).centerCrop().into(holder.ivImage);
        if (image.getCount() > 0) {
            holder.tvCount.setText(String.valueOf(image.getCount()));
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden explicitly because holders are reused; otherwise a cell that
            // showed a count for an earlier image would keep it.
            holder.tvCount.setVisibility(View.GONE);
        }
        // Looks the Image up by the holder's current position rather than the bind-time one, so
        // reordering since the bind does not send the wrong image.
        holder.itemView.setOnClickListener((View v) -> onClickImage.onClickImage(images.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvCount;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            tvCount = view.findViewById(R.id.tv_image_count);
        }
    }

    public interface OnClickImage {
        void onClickImage(Image image);
    }
}
