package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A row of filters, each with its icon and name. Tapping one hands it to the callback.
 */
public class MovieFilterView extends MovieMenuView {
    private FilterCallback mCallback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> items) {
        clearItems();
        for (FilterItem item : items) {
            addItem(item.imgRes, item.name, v -> mCallback.onFilterSelect(item));
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }
}
