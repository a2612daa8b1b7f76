/*
 * Home screen of the photo-to-video section, with three entry points: pick photos, take a camera
 * photo, and browse saved creations. Every screen it opens, including the editor after a camera
 * shot, goes through creationactivity, which may show an interstitial first and otherwise waits
 * and retries on a shared Handler. The camera route writes to a file from createImageFile, whose
 * path is kept in imageFilePath and survives recreation through onSaveInstanceState. On RESULT_OK,
 * that path is sent to SwapAndEditActivity as a one-image list. onCreate also starts the native-ad
 * dialog when ads are configured.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainEditScreen extends AppCompatActivity {
    RelativeLayout video_camera, videomaker, view_all;
    private final static int CAMERA_REQUEST = 1888;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file outlives a recreation of this screen while the camera app is in front.
        if (savedInstanceState != null) imageFilePath = savedInstanceState.getString("imageFilePath");
        setContentView(R.layout.maineditscreen);
        // Ads are set up only when adstatus is set and is not "2". A non-blank fbnative takes
        // precedence over admobnative, and when neither is set no ad dialog is started.
        if (!SplashActicity.adstatus.equals("2") && !SplashActicity.adstatus.equals("null") && !SplashActicity.adstatus.equals("") && !SplashActicity.adstatus.equals(null)) {
            if (SplashActicity.fbnative != null && !SplashActicity.fbnative.equals("") && !SplashActicity.fbnative.equals("null")) {
                ShowAds.showAdsDialog(MainEditScreen.this);
                ShowAds.loadNativeAda(MainEditScreen.this);
            } else if (SplashActicity.admobnative != null && !SplashActicity.admobnative.equals("") && !SplashActicity.admobnative.equals("null")) {
                ShowAds.showAdsDialog(MainEditScreen.this);
                ShowAds.refreshAda(MainEditScreen.this);
            }
        }
        videomaker = findViewById(R.id.addimagecardview);
        video_camera = findViewById(R.id.cameracardview);
        view_all = findViewById(R.id.allsavevideos);

        videomaker.setOnClickListener((View view) -> {
            // Without the grant, only the request is made.
            // onRequestPermissionsResult does not relaunch anything, so the user has to tap again.
            if (ContextCompat.checkSelfPermission(MainEditScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                creationactivity(new Intent(MainEditScreen.this, PickPhotosActivity.class));
            } else {
                // The request code here and the 100 below are not checked, because
                // onRequestPermissionsResult only calls super.
                MainEditScreen.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
            }
        });

        video_camera.setOnClickListener((View view) -> {
            // Same pattern as the photo picker: without CAMERA only the request is made, and the
            // user must tap again after granting it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                MainEditScreen.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles image capture, and then the tap
                // does nothing.
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    File file;
                    try {
                        // createImageFile also stores the new file's path in imageFilePath, which
                        // onActivityResult reads later. The camera writes its photo to the content
                        // URI passed below.
                        file = this.createImageFile();
                        // The authority must match a FileProvider declared in the manifest.
                        // Otherwise getUriForFile throws, the catch below logs it, and no camera
                        // opens.
                        Uri photoURI = FileProvider.getUriForFile(this,
                                this.getPackageName() + ".FileProvider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        this.startActivityForResult(intent, CAMERA_REQUEST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        view_all.setOnClickListener((View view) -> {
            creationactivity(new Intent(MainEditScreen.this, MyCreationActivity.class));
        });
    }

    /**
     * Holds the retries that wait for an interstitial flagged as loaded but not ready yet. A new
     * tap drops the ones still pending, and so does leaving the screen.
     */
    final Handler handler = new Handler();
    /** The waits left on this screen: ten retries, 500 ms apart. Then screens open at once. */
    int adRetries = 10;

    // Starts the activity, showing an interstitial first when one is loaded; otherwise retries
    // every 500 ms while waits are left.
    public void creationactivity(Intent intent) {
        // Clearing first keeps a single retry chain: a second tap, or the camera result, replaces
        // the pending retry instead of adding another one. A retry re-enters here and clears only
        // its own finished callback.
        handler.removeCallbacksAndMessages(null);
        if (SplashActicity.adstatus.equals("2")) {
            startActivity(intent);
        } else {
            if (!SplashActicity.intrads) {
                startActivity(intent);
            } else {
                // If adtypeint is neither "fb" nor "admob", the screen opens without an ad.
                if (SplashActicity.adtypeint.equals("fb")) {
                    if (SplashActicity.fb_interstitialAd.isAdLoaded()) {
                        startActivity(intent);
                        // The target screen is started first and the ad is shown right after, on
                        // the same call.
                        SplashActicity.fb_interstitialAd.show();
                    } else {
                        // The post-decrement tests before lowering, so values 10 down to 1 allow a
                        // wait: at most ten waits of 500 ms, about five seconds, spread across all
                        // taps. The counter is never refilled, and intrads is read again on each
                        // retry.
                        if (SplashActicity.intrads && adRetries-- > 0) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    creationactivity(intent);
                                }
                            }, 500L);
                        } else {
                            startActivity(intent);
                        }
                    }
                } else if (SplashActicity.adtypeint.equals("admob")) {
                    if (SplashActicity.ad_interstitialAd.isLoaded()) {
                        startActivity(intent);
                        SplashActicity.ad_interstitialAd.show();
                    } else {
                        if (SplashActicity.intrads && adRetries-- > 0) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    creationactivity(intent);
                                }
                            }, 500L);
                        } else {
                            startActivity(intent);
                        }
                    }
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final ArrayList<Image> arrImagesAlbum = new ArrayList<>();
        // Only a successful capture proceeds. The photo becomes a one-element Image list with only
        // the path filled in, in the same nested "IMAGE" bundle shape that PickPhotosActivity
        // sends, and it is routed through creationactivity so it may get an interstitial.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            arrImagesAlbum.add(new Image("", "", imageFilePath, "", "", ""));
            Intent intent = new Intent(this, SwapAndEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("IMAGE", arrImagesAlbum);
            intent.putExtra("IMAGE", bundle);
            creationactivity(intent);
        }

    }

    String imageFilePath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFilePath", imageFilePath);
    }

    private File createImageFile() {
        File image = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        try {
            // createTempFile adds random digits between the timestamped prefix and ".png", so two
            // shots in the same second still get distinct files in the app's external Pictures
            // folder.
            image = File.createTempFile(imageFileName, ".png", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is kept as a side effect: onActivityResult relies on it, and
        // onSaveInstanceState carries it across recreation.
        imageFilePath = image.getAbsolutePath();
        return image;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
