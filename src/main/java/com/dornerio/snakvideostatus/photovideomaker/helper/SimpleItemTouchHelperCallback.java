/*
 * Drives drag reordering: ItemTouchHelper asks getMovementFlags which gestures are allowed, and
 * calls onMove each time a dragged item passes another.
 */
package com.dornerio.snakvideostatus.photovideomaker.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.photovideomaker.adapters.SwapAndEditAdapter;

/**
 * Lets grid items be dragged in four directions (no swipe) and hands each move to the adapter that
 * the grid shows at that time, which may have replaced the one given here.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public SimpleItemTouchHelperCallback(SwapAndEditAdapter adapter) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions, so items can move across the rows of a grid.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags of 0 turn swiping off, so onSwiped is not called.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * The cast needs the RecyclerView's adapter to be a SwapAndEditAdapter; returning true tells
     * ItemTouchHelper the move was applied.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        ((SwapAndEditAdapter) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
