package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornerio.snakvideostatus.R;

import java.util.List;

/**
 * A row of sticker images. Tapping one passes its drawable id to the callback.
 */
public class MovieStickerView extends HorizontalScrollView {
    private LinearLayout mItems;
    private FilterCallback mCallback;

    public MovieStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    public void setItemList(List<Integer> stickers) {
        mItems.removeAllViews();
        for (Integer sticker : stickers) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_movie_menu, mItems, false);
            ((ImageView) itemView.findViewById(R.id.menu_item_img)).setImageResource(sticker);
            itemView.setOnClickListener(v -> mCallback.onFrameSelect(sticker));
            mItems.addView(itemView);
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface FilterCallback {
        void onFrameSelect(Integer drawable);
    }
}
