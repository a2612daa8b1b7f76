/*
 * Lists saved creations: every regular file directly inside the Movies folder on external storage
 * becomes a Files entry, and the entries are sorted and handed to SaveVideosAdapter in a vertical
 * list. onCreate sets up a banner first, then initComponents must run before setUpRecyclerView,
 * because getData fills filesList and toggles the placeholder and list views that initComponents
 * creates and looks up. Leaving by the back key or the toolbar arrow finishes with RESULT_OK.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.photovideomaker.adapters.SaveVideosAdapter;
import com.dornerio.snakvideostatus.photovideomaker.apputil.Files;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationActivity extends AppCompatActivity implements SaveVideosAdapter.AdCallback {
    private RecyclerView recyclerView;
    /**
     * Entries for the adapter. Only Files objects are added, although the list is typed as Object.
     */
    private ArrayList<Object> filesList;
    private RelativeLayout placholder;
    SharedPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_videos);

        // With adstatus set and not "2", a non-blank fbbanner goes into rel_banr, or else a
        // non-blank admobbanner. With "2", img_ads shows bannerimg and opens bannerurl in whatever
        // app handles the link, with a toast when none does.
        if ((!SplashActicity.adstatus.equals("2") && !SplashActicity.adstatus.equals("null") && !SplashActicity.adstatus.equals("") && !SplashActicity.adstatus.equals(null))) {
            if ((SplashActicity.fbbanner != null && !SplashActicity.fbbanner.equals("") && !SplashActicity.fbbanner.equals("null"))) {
                RelativeLayout bannerContainer = findViewById(R.id.rel_banr);
                ShowAds.facebookbanner(this, bannerContainer);

            } else if ((SplashActicity.admobbanner != null && !SplashActicity.admobbanner.equals("") && !SplashActicity.admobbanner.equals("null"))) {
                ShowAds.googlebanner(this, findViewById(R.id.rel_banr));

            }
        } else if (SplashActicity.adstatus.equals("2")) {
            ImageView img_ads = findViewById(R.id.img_ads);
            img_ads.setVisibility(View.VISIBLE);
            // Without an image URL, the view is still made visible and clickable, just with no
            // picture loaded.
            if (SplashActicity.bannerimg != null && !SplashActicity.bannerimg.equals("") && !SplashActicity.bannerimg.equals("null")) {
                Glide.with(this).load(SplashActicity.bannerimg).centerCrop().into(img_ads);
            }
            img_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.bannerurl)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MyCreationActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        initComponents();
        setUpRecyclerView();
    }

    private void initComponents() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Creation");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        placholder = findViewById(R.id.placholder);
        recyclerView = findViewById(R.id.recycler_view);
        prefs = new SharedPrefs(MyCreationActivity.this);
        filesList = new ArrayList<>();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also reports RESULT_OK.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setUpRecyclerView() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
        // The layout animation plays when the list first lays out its rows.
        recyclerView.setLayoutAnimation(controller);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SaveVideosAdapter adapter = new SaveVideosAdapter(this, getData());
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<Object> getData() {
        // listFiles returns null when the folder is missing or unreadable. That case and an empty
        // folder both show the placeholder.
        File[] movieFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/").listFiles();

        if (movieFiles != null && movieFiles.length > 0) {
            try {
                placholder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < movieFiles.length; i++) {
                    File file = movieFiles[i];
                    // Only regular files are listed; subfolders are skipped.
                    if (file.isFile()) {
                        Files downloads = new Files();
                        // The number is the position in listing order before sorting, and skipped
                        // folders still use up numbers. For example, with a folder at index 0, the
                        // first video is named with 2.
                        downloads.setName("Photo_to_video_maker: " + (i + 1));
                        downloads.setFilename(file.getName());
                        downloads.setUri(Uri.fromFile(file));
                        downloads.setPath(movieFiles[i].getAbsolutePath());
                        filesList.add(downloads);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            placholder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Sorts by file name in descending order
        Collections.sort(filesList, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 instanceof Files && o2 instanceof Files) {
                    String s1 = String.valueOf(((Files) o2).getFilename());
                    String s2 = String.valueOf(((Files) o1).getFilename());
                    return s1.compareTo(s2);
                }
                // Non-Files objects compare as equal, and Collections.sort is stable, so they keep
                // their relative order.
                return 0;
            }
        });
        // The same list object is returned, so the adapter and this activity share it.
        return filesList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does not call super. It always sets RESULT_OK with an empty intent and finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showAdcall() {

    }
}
