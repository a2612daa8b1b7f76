/*
 * Shows the images handed over in the launching intent as a three-column grid whose rows can be
 * dragged into a new order, lets the user add photos from the camera or a picker screen, and
 * forwards the ordered list to VideoEditorActivity. imageList is the one list every step reads:
 * onCreate fills it from the extras, the adapter displays it, onStartDrag re-reads it from the
 * adapter, and onActivityResult appends camera shots or replaces edited paths in it. A camera shot
 * takes a fixed chain: selectimages, then the CAMERA permission check, then capurePhoto, then
 * createImageFile sets imageFilePath, then the CAMERA_REQUEST result appends that path. A
 * successful result for request 101 passes RESULT_OK back to this screen's caller and closes it.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.app.MyAPP;
import com.dornerio.snakvideostatus.photovideomaker.adapters.SwapAndEditAdapter;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;
import com.dornerio.snakvideostatus.photovideomaker.helper.OnStartDragListener;
import com.dornerio.snakvideostatus.photovideomaker.helper.SimpleItemTouchHelperCallback;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SwapAndEditActivity extends AppCompatActivity implements View.OnClickListener, OnStartDragListener , SwapAndEditAdapter.OnClickImageEdit{

    /**
     * Path of the file the camera app is told to write into. createImageFile sets it,
     * onSaveInstanceState keeps it, and the CAMERA_REQUEST branch of onActivityResult turns it
     * into a new row.
     */
    String imageFilePath;
    Boolean isFromEditorActivity = false;
    private RecyclerView recyclerView;
    private SwapAndEditAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    private TextView tvNext;
    private ArrayList<Image> imageList;
    private ImageView camerapics;
    private LinearLayout layoutNotfound;
    private ImageView btnback;

    /**
     * Request code that tells a camera result apart from 101 (the editor) and 10001 (an edited
     * image) in onActivityResult.
     */
    private final static int CAMERA_REQUEST = 1888;
    private ArrayList<Image> imagesPicked;
    /**
     * Rebuilt from imageList on every Next or Back press, so it always follows the current row
     * order.
     */
    private ArrayList<String> paths;

    SharedPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file outlives a recreation of this screen while the camera app is in front.
        if (savedInstanceState != null) imageFilePath = savedInstanceState.getString("imageFilePath");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_swap_and_edit);

        // Ads run only when adstatus is set to something other than "2", "null" or empty. fbnative
        // is checked first, and admobnative is used only when fbnative is null, empty or "null".
        // If both are unset, no ad is shown.
        if (!SplashActicity.adstatus.equals("2") &&
                !(SplashActicity.adstatus.equals("null") || SplashActicity.adstatus.equals("") || SplashActicity.adstatus.equals(null))) {
            if (!(SplashActicity.fbnative == null || SplashActicity.fbnative.equals("") || SplashActicity.fbnative.equals("null"))) {
                ShowAds.showAdsDialog(SwapAndEditActivity.this);
                ShowAds.loadNativeAda(SwapAndEditActivity.this);
            } else if (!(SplashActicity.admobnative == null || SplashActicity.admobnative.equals("") || SplashActicity.admobnative.equals("null"))) {
                ShowAds.showAdsDialog(SwapAndEditActivity.this);
                ShowAds.refreshAda(SwapAndEditActivity.this);
            }
        }
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("IMAGE");
        isFromEditorActivity = intent.getBooleanExtra("isFromEditorActivity",false);
        // The intent must carry a Bundle under "IMAGE" that holds a parcelable list under the same
        // key. init and onResume both expect imageList to be non-null.
        imageList = args.getParcelableArrayList("IMAGE");
        // Must run before the listeners below are set, because init is what assigns tvNext,
        // camerapics and btnback.
        init();

        tvNext.setOnClickListener(this);
        camerapics.setOnClickListener(this);
        btnback.setOnClickListener(this);

    }

    private void init() {
        layoutNotfound = findViewById(R.id.layoutNotfound);
        tvNext = findViewById(R.id.tv_next);
        camerapics = findViewById(R.id.camera_pics);
        imagesPicked = new ArrayList<>();
        prefs = new SharedPrefs(SwapAndEditActivity.this);
        recyclerView = findViewById(R.id.rv_image);

        recyclerView.hasFixedSize();
        // Three columns, so for example item 4 (index 3) starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new SwapAndEditAdapter(this, this, imageList, this);
        recyclerView.setAdapter(adapter);
        // The callback wraps the adapter, so row moves made by the touch helper are applied
        // through the adapter's own list.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        btnback = findViewById(R.id.btnback);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
        imageList = adapter.getmItems();
    }

    @Override
    public void onClick(View view) {
        // btnback and iv_back share one branch, and iv_next and tv_next share another. Only
        // tvNext, camerapics and btnback are wired to this listener in onCreate.
        switch (view.getId()) {
            case R.id.btnback:
            case R.id.iv_back:
                // When the app-wide flag is set, Back works like Next and also finishes this
                // screen. The flag is cleared before launching, so a later Back only finishes. An
                // empty list shows the nullimg toast and the screen stays open.
                if(MyAPP.isFromEditorActivityApp){
                    paths = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        paths.add(imageList.get(i).getPath());
                    }
                    if (paths.size() != 0) {
                        Intent intent = new Intent(SwapAndEditActivity.this, VideoEditorActivity.class);
                        Bundle args = new Bundle();
                        // The editor gets the same data in two forms inside one Bundle: plain path
                        // strings under "IMAGE_ARR" and the Image objects under "IMAGE".
                        args.putStringArrayList("IMAGE_ARR", paths);
                        MyAPP.isFromEditorActivityApp = false;
                        args.putParcelableArrayList("IMAGE", imageList);
                        intent.putExtra("IMAGE", args);
                        startActivityForResult(intent, 101);
                        finish();
                    } else {
                        Toast.makeText(SwapAndEditActivity.this, getResources().getString(R.string.nullimg), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    finish();
                }

                break;
            case R.id.camera_pics:
                selectimages();
                break;
            case R.id.iv_next:
            case R.id.tv_next:
                // Example: rows a.jpg, b.jpg dragged into the order b, a give IMAGE_ARR =
                // ["b.jpg", "a.jpg"].
                paths = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    paths.add(imageList.get(i).getPath());
                }
                if (paths.size() != 0) {
                    Intent intent = new Intent(SwapAndEditActivity.this, VideoEditorActivity.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("IMAGE_ARR", paths);
                    MyAPP.isFromEditorActivityApp = false;
                    args.putParcelableArrayList("IMAGE", imageList);
                    intent.putExtra("IMAGE", args);
                    // This screen stays open here. When the editor returns RESULT_OK for request
                    // 101, onActivityResult closes it.
                    startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(SwapAndEditActivity.this, getResources().getString(R.string.nullimg), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so rows appended or replaced while another screen was in front
        // are drawn. An empty list swaps the grid for layoutNotfound.
        if (imageList.size() > 0) {
            adapter.notifyDataSetChanged();
            layoutNotfound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            layoutNotfound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE. The authority packageName +
     * ".FileProvider" must match the provider declared for the app. FileProvider throws if the
     * file is outside its configured paths; the exception is printed and the camera is not
     * started.
     */
    public void capurePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File photo = createImageFile();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SwapAndEditActivity.this, getPackageName() + ".FileProvider", photo));
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an empty file named IMG_, then a yyyyMMdd_HHmmss timestamp, an underscore and a
     * unique suffix from createTempFile, ending in .png. It sits in the app's own Pictures
     * directory, so two shots in the same second still get different names. Setting imageFilePath
     * here is a side effect the camera result depends on.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File photo = null;
        try {
            photo = File.createTempFile("IMG_" + timeStamp + "_", ".png", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageFilePath = photo.getAbsolutePath();
        return photo;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so the pending camera path survives the Activity being recreated.
        outState.putString("imageFilePath", imageFilePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SwapAndEditActivity.this, "camera permission granted", Toast.LENGTH_LONG).show();
                    capurePhoto();
                } else {
                    Toast.makeText(SwapAndEditActivity.this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera row carries only its path; the other Image fields are empty strings. The grid
        // gets a new layout manager and a new adapter over the same imageList.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            imageList.add(new Image("", "", imageFilePath, "", "", ""));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new SwapAndEditAdapter(this, this, imageList,this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            layoutNotfound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_CANCELED) {
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 10001) {
            // An edited image replaces the one at the returned position
            String path = data.getStringExtra("path");
            // -1 stands for a missing extra and leaves the list unchanged. Any other value is used
            // as an index into imageList. No redraw happens here; the notifyDataSetChanged in
            // onResume, which runs after this callback, redraws the row.
            int position = data.getIntExtra("position",-1);
            if(position != -1) {
                // The Image object is changed in place, so the set call stores the same object
                // back.
                Image tempImage = imageList.get(position);
                tempImage.setPath(path);
                imageList.set(position,tempImage);
            }
        }
    }

    /**
     * Opens a dialog with two choices. Camera first needs the CAMERA permission, requested with
     * code 100 and handled in onRequestPermissionsResult. Gallery goes to openGallery.
     */
    private void selectimages() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selective, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Button from_camera = view.findViewById(R.id.from_camera);
        from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(SwapAndEditActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    capurePhoto();
                    dialog.dismiss();
                }
            }
        });

        Button from_gallery = view.findViewById(R.id.from_gallery);
        from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(dialog, v);
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Starts PickPhotosActivity without asking for a result and closes the chooser dialog.
     */
    public void openGallery(AlertDialog dialog, View view) {
        Intent intent = new Intent(this, PickPhotosActivity.class);
        startActivity(intent);
        dialog.dismiss();

    }

    @Override
    public void onClickImageEdit(int position) {

    }

}
