/*
 * RecyclerView adapter for the editable photo order, where each item_swap_and_edit cell shows its
 * photo and a drag handle. A touch down on the handle asks OnStartDragListener to start a drag.
 * SimpleItemTouchHelperCallback then calls onItemMove for each step, which rewrites mItems and
 * reports the move. A tap on the photo reports its current position to OnClickImageEdit.
 */
package com.dornerio.snakvideostatus.photovideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.helper.OnStartDragListener;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The chosen photos in the order they will be used. Touching an item's handle starts a drag, and
 * each move reorders the list itself.
 */
public class SwapAndEditAdapter extends RecyclerView.Adapter<SwapAndEditAdapter.ViewHolder> {
    private Context context;
    private OnStartDragListener mDragStartListener;
    /**
     * Held by reference and reordered in place, so the caller's list and getmItems both see the
     * new order.
     */
    private ArrayList<Image> mItems;
    private OnClickImageEdit onClickImageEdit;

    public SwapAndEditAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<Image> items, OnClickImageEdit onClickImageEdit) {
        this.context = context;
        this.mDragStartListener = dragStartListener;
        this.mItems = items;
        this.onClickImageEdit = onClickImageEdit;
    }

    public ArrayList<Image> getmItems() {
        return mItems;
    }

    // Moves the item one step at a time, so a jump across a grid row keeps the others in order.
    public void onItemMove(int fromPosition, int toPosition) {
        // Moving from 1 to 4 in A B C D E swaps (1,2), (2,3) and (3,4) and gives A C D E B: B
        // lands at 4 and the items between shift back by one, which matches the single
        // notifyItemMoved below. Equal positions swap nothing.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // A single move notice rather than a full refresh, so the drag animation keeps running.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swap_and_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(mItems.get(position).getPath()).centerCrop().into(holder.ivImage);
        holder.ivDrag.setOnTouchListener((View v, MotionEvent event) -> {
            // Only the first finger down starts the drag; later move and up events of the same
            // touch do nothing here.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's own touch handling
            // still receives it.
            return false;
        });
        // A tap on the photo, not the handle, goes to the edit callback with the current position.
        holder.ivImage.setOnClickListener((View v) -> onClickImageEdit.onClickImageEdit(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDrag;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_swap_image);
            ivDrag = view.findViewById(R.id.iv_drag);
        }
    }

    public interface OnClickImageEdit {
        void onClickImageEdit(int position);
    }
}
