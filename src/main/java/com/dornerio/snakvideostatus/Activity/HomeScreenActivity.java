/*
 * Hosts a two-page pager whose page 0 is a HomeFragment and page 1 a DownloadFragment, picked at
 * start from the "position" intent extra, with the toolbar hidden on page 0 and shown on page 1.
 * Tapping the download toolbar option opens a confirmation dialog through
 * ViewController.openPopupDialog. On "yes", deleteALlFiles empties the "Snack Save" folder on
 * external storage and then makes the pager rebuild both pages so they show the emptied folder.
 */
package com.dornerio.snakvideostatus.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.Utils.ViewController;
import com.dornerio.snakvideostatus.fragment.DownloadFragment;
import com.dornerio.snakvideostatus.fragment.HomeFragment;

import java.io.File;

public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public LinearLayout llDownloadOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        viewPager = findViewById(R.id.nav_host_fragment);
        llDownloadOption = findViewById(R.id.ll_download_toolbar_option);
        llDownloadOption.setOnClickListener(this);
        // The extra defaults to 0 when absent, and any non-zero value (for example 5) opens page
        // 1, the download page.
        int position = getIntent().getIntExtra("position", 0);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        if (position == 0) {
            findViewById(R.id.tolbarr).setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
            findViewById(R.id.tolbarr).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == llDownloadOption) {
            // Deletion runs only from the dialog's positive button; the "No" button just dismisses
            // it.
            ViewController.openPopupDialog(this, getString(R.string.clear), getString(R.string.clear_all_video), getString(R.string.yes), new ViewController.popupPositiveBtnClick() {
                @Override
                public void onSuccess() {
                    deleteALlFiles();
                }
            });
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return HomeFragment.newInstance(HomeScreenActivity.this);
            } else {
                return DownloadFragment.newInstance(HomeScreenActivity.this);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged call throw away and recreate the
            // current fragments, which is how deleteALlFiles refreshes their content after
            // deleting.
            return POSITION_NONE;
        }
    }

    public void deleteALlFiles() {
        String root = Environment.getExternalStorageDirectory().toString();
        String folderPath = root + "/Snack Save/";

        Log.d("Files", "Path: " + folderPath);
        File directory = new File(folderPath);

        // Creates the folder if it is missing, and mkdir makes only its last path segment.
        if (!directory.exists()) {
            directory.mkdir();
        }
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, so the loop is skipped
        // then. Only direct children are removed, and a subfolder that still has contents stays,
        // since File.delete removes only empty directories.
        if (files != null && files.length != 0) {
            for (File file : files) {
                file.delete();
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

}
