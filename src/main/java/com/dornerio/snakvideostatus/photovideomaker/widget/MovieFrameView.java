package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerio.snakvideostatus.R;

import java.util.List;

/**
 * A row of frames: first a "no frame" item that passes 0, then one item per frame drawable,
 * which passes that drawable's id.
 */
public class MovieFrameView extends HorizontalScrollView {
    private LinearLayout mItems;
    private FilterCallback mCallback;

    public MovieFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    public void setItemList(List<Integer> frames) {
        mItems.removeAllViews();
        addItem(0);
        for (Integer frame : frames) {
            addItem(frame);
        }
    }

    private void addItem(int drawable) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_movie_menu, mItems, false);
        if (drawable == 0) {
            ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(R.string.editor_no_frame);
        } else {
            ((ImageView) itemView.findViewById(R.id.menu_item_img)).setImageResource(drawable);
        }
        itemView.setOnClickListener(v -> mCallback.onFrameSelect(drawable));
        mItems.addView(itemView);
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
