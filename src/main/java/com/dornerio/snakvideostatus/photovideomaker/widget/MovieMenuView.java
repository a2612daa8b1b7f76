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

/**
 * The editor's menus: a row of tappable items, each an icon and a name, that show() and hide()
 * toggle.
 */
public class MovieMenuView extends HorizontalScrollView {
    private LinearLayout mItems;

    public MovieMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    void clearItems() {
        mItems.removeAllViews();
    }

    /** Adds an item; an icon of 0 or a null name leaves that part empty. */
    void addItem(int imgRes, CharSequence name, View.OnClickListener onClick) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_movie_menu, mItems, false);
        if (imgRes != 0) {
            ((ImageView) itemView.findViewById(R.id.menu_item_img)).setImageResource(imgRes);
        }
        ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(name);
        itemView.setOnClickListener(onClick);
        mItems.addView(itemView);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
