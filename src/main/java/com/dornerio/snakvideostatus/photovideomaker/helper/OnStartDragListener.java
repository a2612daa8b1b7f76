/*
 * Callback an adapter uses to ask its host to begin dragging the touched item.
 */
package com.dornerio.snakvideostatus.photovideomaker.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user touches an item's drag handle, so the ItemTouchHelper can start the drag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
