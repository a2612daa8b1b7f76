package com.dornerio.snakvideostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornerio.snakvideostatus.Activity.VideoPlayerActivity;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.Utils.PlayVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows saved video files in a grid; a null entry in the list stands for an ad slot and gets the
 * native ad layout instead of a thumbnail.
 */
public class MyDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<File> downloadedList = new ArrayList<>();

    public MyDownloadAdapter(Activity activity, List<File> downloadList, TextView tvNoAnyVideo) {
        // Keeps the caller's list itself rather than a copy, so when the fragment clears and
        // refills that list, this adapter shows the new content after notifyDataSetChanged.
        this.downloadedList = downloadList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                Log.e("TAG", "content type : ");
                return new FileHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_downloaded_video, parent, false));

            case 1:
                Log.e("TAG", "ad type : ");
                return new NativeBanner(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_native_ads_layout, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad slots (type 1) need no binding here; their holder only makes the ad container
        // visible.
        if (getItemViewType(position) == 0) {
            FileHolder fileHolder = (FileHolder) holder;

            // asBitmap on a local video path gives a still frame as the thumbnail; DATA caches
            // only the source data, not the transformed result.
            Glide.with(activity).asBitmap()
                    .load(downloadedList.get(position).getAbsolutePath())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(fileHolder.img_Thumbnail);

            fileHolder.imgPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The chosen file reaches the player through the PlayVideo singleton; the
                    // intent carries no extras.
                    PlayVideo.getInstance().setVideoPlayer(downloadedList.get(position));

                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return downloadedList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // null entries are ad slots
        if (downloadedList.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    protected class FileHolder extends RecyclerView.ViewHolder {

        ImageView img_Thumbnail,imgPlayVideo;

        public FileHolder(View itemView) {
            super(itemView);
            img_Thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imgPlayVideo = itemView.findViewById(R.id.icon_play_video);
        }
    }

    public class NativeBanner extends RecyclerView.ViewHolder {

        LinearLayout nativeAdLayout;

        public NativeBanner(View itemView) {
            super(itemView);
            nativeAdLayout = itemView.findViewById(R.id.native_banner);
            nativeAdLayout.setVisibility(View.VISIBLE);
        }
    }
}
