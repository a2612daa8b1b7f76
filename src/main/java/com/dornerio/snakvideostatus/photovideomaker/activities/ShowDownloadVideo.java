/*
 * Shows a downloaded video as a thumbnail preview with play, share and home buttons. The thumbnail
 * comes from bytes in the "thumb" intent extra, and the play icon hands the "video" path on to
 * SaveVideoPlay. Share buttons turn that path into a FileProvider content URI through videoUri and
 * send it with ACTION_SEND, either through a chooser or to one fixed app package. Depending on the
 * static ad values in SplashActicity, an ad dialog and a native ad may be shown first. Both the
 * home icon and back return RESULT_OK with an empty intent and finish.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;

import java.io.File;

public class ShowDownloadVideo extends AppCompatActivity implements View.OnClickListener {

    ImageView share_video, facebook_share, whatsapp_share, instagram_share, homeicon;
    Uri file;
    ImageView play_icon;
    SharedPrefs prefs;

    ImageView previewThumbnail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_download_video);

        // The empty branch means no native ad for "2", "null" or an empty adstatus. fbnative is
        // checked before admobnative, so at most one of them loads.
        if (SplashActicity.adstatus.equals("2") || SplashActicity.adstatus.equals("null") || SplashActicity.adstatus.equals("") || SplashActicity.adstatus.equals(null)) {



        } else if (SplashActicity.fbnative != null && !SplashActicity.fbnative.equals("") && !SplashActicity.fbnative.equals("null")) {

            // Both ad branches show the same dialog and differ only in which native ad call fills
            // it.
            ShowAds.showAdsDialog(ShowDownloadVideo.this);
            ShowAds.loadNativeAda(this);

        } else if (SplashActicity.admobnative != null && !SplashActicity.admobnative.equals("") && !SplashActicity.admobnative.equals("null")) {

            ShowAds.showAdsDialog(ShowDownloadVideo.this);
            ShowAds.refreshAda(this);

        }
        previewThumbnail = findViewById(R.id.mainImageView);

        prefs = new SharedPrefs(this);
        initcomponents();
        play_icon = findViewById(R.id.playButtonImage);

        // If the bytes cannot be decoded, thumbnail is null and the view is left without an image.
        if (getIntent().hasExtra("thumb")) {
            byte[] thumb = getIntent().getByteArrayExtra("thumb");

            Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);

            previewThumbnail.setImageBitmap(thumbnail);
            Log.e("checkagain", "b" + thumbnail);

        }

        play_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The path is read when the icon is clicked and passed on unchanged. If the extra
                // is absent, SaveVideoPlay receives null and its player gets no media.
                String filePath = getIntent().getStringExtra("video");

                Intent i = new Intent(ShowDownloadVideo.this, SaveVideoPlay.class);
                i.putExtra("video", filePath);
                startActivity(i);

            }
        });

    }

    /**
     * Registers this activity as the single click handler for all five icons; onClick tells them
     * apart by view id.
     */
    public void initcomponents() {
        share_video = findViewById(R.id.share_videoo);
        whatsapp_share = findViewById(R.id.whatsapp_sharee);
        facebook_share = findViewById(R.id.facebook_share);
        instagram_share = findViewById(R.id.instagram_share);
        homeicon = findViewById(R.id.iv_home);

        share_video.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        facebook_share.setOnClickListener(this);
        instagram_share.setOnClickListener(this);
        homeicon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.share_videoo:
                // Assumes the "video" extra is present, since a missing extra throws here.
                file = videoUri();
                String videoURL_name = file.toString();
                // The content URI ends with the file name, so the extension check applies to the
                // file itself. For example, a path ending "clip.mp4" opens the chooser, while
                // "clip.webm" makes the click do nothing.
                if (videoURL_name.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(Intent.createChooser(intent, "Share Video using"));
                    } catch (Exception e) {
                        Toast.makeText(this, "No application found to open this file.",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.facebook_share:

                // Each targeted share rebuilds the URI from the intent, so the file field always
                // holds the URI of the last button pressed.
                file = videoUri();
                Intent fbIntent = new Intent();
                fbIntent.setAction(Intent.ACTION_SEND);
                fbIntent.setType("video/*");
                fbIntent.putExtra(Intent.EXTRA_STREAM, file);
                // Restricting delivery to one package means a missing app raises
                // ActivityNotFoundException, which becomes a toast.
                fbIntent.setPackage("com.facebook.katana");
                try {
                    startActivity(fbIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShowDownloadVideo.this, "Facebook is not installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.instagram_share:
                file = videoUri();
                Intent instaIntent = new Intent();
                instaIntent.setAction(Intent.ACTION_SEND);
                instaIntent.setType("video/*");
                instaIntent.putExtra(Intent.EXTRA_STREAM, file);
                instaIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instaIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShowDownloadVideo.this, "Instagram is not installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            // Follows the same single-package pattern as the other targeted buttons, with its own
            // not-installed toast.
            case R.id.whatsapp_sharee:
                file = videoUri();
                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("application" + "/pdf");
                waIntent.putExtra(Intent.EXTRA_STREAM, file);
                waIntent.setPackage("com.whatsapp");
                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShowDownloadVideo.this, "WhatsApp is not installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_home:
                // Returns the same empty RESULT_OK as back, so the caller cannot tell the two
                // exits apart.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }


    /** The "video" extra, a file path, as a content URI of the app's FileProvider. */
    private Uri videoUri() {
        return FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(getIntent().getExtras().get("video").toString()));
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishing here after setResult makes the caller receive RESULT_OK
        // instead of the default RESULT_CANCELED.
        Intent i = new Intent();
        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
