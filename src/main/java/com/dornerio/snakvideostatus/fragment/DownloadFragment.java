package com.dornerio.snakvideostatus.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.Utils.PlayVideo;
import com.dornerio.snakvideostatus.adapter.MyDownloadAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment {

    /**
     * The activity showing this fragment, taken from getActivity() as each view is built, so a
     * fragment restored into a recreated activity uses the new one.
     */
    HomeScreenActivity homeScreenActivity;
    private RecyclerView recyclerFileList;
    private TextView tvNoAnyVideo;
    private MyDownloadAdapter adapter;
    public List<File> fileList = new ArrayList<>();
    private Boolean isNullAdded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setReclerView touches the views, so refresh only once the view exists.
            if (getView() != null) {
                //Refresh your fragment here
                setReclerView();
            }
        }
    }


    public static Fragment newInstance(HomeScreenActivity homeScreenActivity) {

        return new DownloadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        homeScreenActivity = (HomeScreenActivity) getActivity();

        if (!SplashActicity.adstatus.equals("2") && !SplashActicity.adstatus.equals("null") && !SplashActicity.adstatus.equals("") && !SplashActicity.adstatus.equals(null)) {
            // The Facebook native ad id wins over the AdMob one; no ad loads when adstatus is "2",
            // empty or "null".
            if (SplashActicity.fbnative != null && !SplashActicity.fbnative.equals("") && !SplashActicity.fbnative.equals("null")) {
                ShowAds.showAdsDialog(homeScreenActivity);
                ShowAds.loadNativeAda(homeScreenActivity);
            } else if (SplashActicity.admobnative != null && !SplashActicity.admobnative.equals("") && !SplashActicity.admobnative.equals("null")) {
                ShowAds.showAdsDialog(homeScreenActivity);
                ShowAds.refreshAda(homeScreenActivity);
            }
        }
        recyclerFileList = view.findViewById(R.id.recycler_file_list);
        tvNoAnyVideo = view.findViewById(R.id.tv_no_any_video);

        setReclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (PlayVideo.getInstance().getIfVideoDelete()) {
            setReclerView();
        }
    }

    private void getDownloadList() {
        fileList.clear();
        String path = Environment.getExternalStorageDirectory().toString() + "/Snack Save/";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdir();
        }
        // listFiles returns null if the path is not a readable directory; that case is handled
        // like an empty folder.
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {

            tvNoAnyVideo.setVisibility(View.VISIBLE);
            // The list was already cleared above and the existing adapter shares it, so this
            // notify empties the grid.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        tvNoAnyVideo.setVisibility(View.GONE);

        Log.d("Files", "Size: " + files.length);
        for (int i = 0; i < files.length; i++) {

            // Every fourth file, from index 2 on, is preceded by a null ad slot. Seven files a to
            // g give a, b, null, c, d, e, f, null, g: nine entries.
            if (i % 4 == 2) { //insert an ad slot, then the file itself
                fileList.add(null);
                isNullAdded = true;
            } else {
                fileList.add(files[i]);
                isNullAdded = false;
            }
            if (isNullAdded) {
                fileList.add(files[i]);
            }
        }
    }

    public void setReclerView() {

        getDownloadList();
        if (fileList == null || fileList.size() == 0) {

            tvNoAnyVideo.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Each refresh builds a new adapter and layout manager over the same fileList.
        adapter = new MyDownloadAdapter(getActivity(), fileList, tvNoAnyVideo);

        //vertical
        GridLayoutManager verticalManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);

        recyclerFileList.setLayoutManager(verticalManager);
        recyclerFileList.setAdapter(adapter);

        verticalManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad slots take both columns of the two-column grid, so each one fills a whole
                // row; files take one column each.
                return fileList.get(position) == null ? 2 : 1;
            }
        });

        adapter.notifyDataSetChanged();
    }
}
