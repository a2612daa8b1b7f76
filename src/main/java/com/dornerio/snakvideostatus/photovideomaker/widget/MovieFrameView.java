package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornerio.snakvideostatus.R;

import java.util.List;

/**
 * A row of frames: first a "no frame" item that passes 0, then one item per frame drawable,
 * which passes that drawable's id.
 */
public class MovieFrameView extends MovieMenuView {
    private FilterCallback mCallback;

    public MovieFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<Integer> frames) {
        clearItems();
        addItem(0, getContext().getString(R.string.editor_no_frame), v -> mCallback.onFrameSelect(0));
        for (Integer frame : frames) {
            addItem(frame, null, v -> mCallback.onFrameSelect(frame));
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    public interface FilterCallback {
        void onFrameSelect(Integer drawable);
    }
}
