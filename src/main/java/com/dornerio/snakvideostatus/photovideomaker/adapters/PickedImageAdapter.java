/*
 * RecyclerView adapter for the row of picked images, each an item_picked_image cell with its photo
 * loaded by Glide. Only the cancel icon takes taps, and it reports the cell's current position to
 * OnClickCancel. The adapter does not remove the image itself.
 */
package com.dornerio.snakvideostatus.photovideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;

/**
 * The strip of picked images, each with a remove control.
 */
public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.ViewHolder> {
    /**
     * The list is held by reference, so edits made to it elsewhere appear here after a notify
     * call.
     */
    private ArrayList<Image> images;
    private Context context;
    private OnClickCancel onClickCancel;

    public PickedImageAdapter(ArrayList<Image> images, Context context, OnClickCancel onClickCancel) {
        this.images = images;
        this.context = context;
        this.onClickCancel = onClickCancel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picked_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(images.get(position).getPath()).centerCrop().into(holder.ivPicked);
        // The position is read at tap time, so after earlier removals it still names the right
        // entry once the adapter has been notified.
        holder.ivCancel.setOnClickListener((View v) -> onClickCancel.onClickCancel(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicked;
        ImageView ivCancel;

        public ViewHolder(View view) {
            super(view);
            ivPicked = view.findViewById(R.id.iv_picked);
            ivCancel = view.findViewById(R.id.iv_cancel);
        }
    }

    public interface OnClickCancel {
        void onClickCancel(int pos);
    }
}
