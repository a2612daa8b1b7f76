package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A row of sticker images. Tapping one passes its drawable id to the callback.
 */
public class MovieStickerView extends MovieMenuView {
    private FilterCallback mCallback;

    public MovieStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<Integer> stickers) {
        clearItems();
        for (Integer sticker : stickers) {
            addItem(sticker, null, v -> mCallback.onFrameSelect(sticker));
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    public interface FilterCallback {
        void onFrameSelect(Integer drawable);
    }
}
