package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dornerio.snakvideostatus.R;

/**
 * The editor's bottom bar: one button per menu, each reported to the callback.
 */
public class MovieBottomView extends LinearLayout implements View.OnClickListener {
    private MovieBottomCallback mCallback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.movie_bottom_view, this);
        findViewById(R.id.movie_filter).setOnClickListener(this);
        findViewById(R.id.movie_transfer).setOnClickListener(this);
        findViewById(R.id.movie_music).setOnClickListener(this);
        findViewById(R.id.movie_frame).setOnClickListener(this);
        findViewById(R.id.movie_sticker).setOnClickListener(this);
        findViewById(R.id.movie_text).setOnClickListener(this);
    }

    public void setCallback(MovieBottomCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.movie_filter:
                mCallback.onFilterClick();
                break;
            case R.id.movie_transfer:
                mCallback.onTransferClick();
                break;
            case R.id.movie_music:
                mCallback.onMusicClick();
                break;
            case R.id.movie_frame:
                mCallback.onFrameClick();
                break;
            case R.id.movie_sticker:
                mCallback.onArrangeImageClick();
                break;
            case R.id.movie_text:
                mCallback.onTextStickerClick();
                break;
        }
    }

    public interface MovieBottomCallback {
        void onFilterClick();

        void onTransferClick();

        void onMusicClick();

        void onFrameClick();

        void onArrangeImageClick();

        void onTextStickerClick();
    }
}
