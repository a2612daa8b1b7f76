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
 * A row of transitions, each with its icon and name. Tapping one hands it to the callback.
 */
public class MovieTransferView extends HorizontalScrollView {
    private LinearLayout mItems;
    private TransferCallback mCallback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    public void setItemList(List<TransferItem> items) {
        mItems.removeAllViews();
        for (TransferItem item : items) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_movie_menu, mItems, false);
            ((ImageView) itemView.findViewById(R.id.menu_item_img)).setImageResource(item.imgRes);
            ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(item.name);
            itemView.setOnClickListener(v -> mCallback.onTransferSelect(item));
            mItems.addView(itemView);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        mCallback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }
}
