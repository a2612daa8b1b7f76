/*
 * Lets callers push filter and transfer item lists into a view, and obtain the view's host
 * Activity and the GLTextureView it renders on.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;
import com.dornerio.snakvideostatus.photovideomaker.widget.FilterItem;
import com.dornerio.snakvideostatus.photovideomaker.widget.TransferItem;

import java.util.List;

public interface IDemoView {
    void setFilters(List<FilterItem> filterItems);

    void setTransfers(List<TransferItem> transferItems);

    Activity getActivity();

    GLTextureView getGLView();
}
