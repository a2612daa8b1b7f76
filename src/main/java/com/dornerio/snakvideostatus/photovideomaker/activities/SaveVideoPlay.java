/*
 * Plays a saved video file, whose path arrives in the "video" intent extra, and offers buttons
 * that share that file. onCreate first picks at most one banner source from static values held by
 * SplashActicity. It then sets up the toolbar and share buttons, builds an ExoPlayer and prepares
 * the file paused. Each share click reads the path from the intent again, wraps it in a
 * FileProvider content URI and sends it with ACTION_SEND, either through a chooser or to one fixed
 * app package. The player is released when the activity is destroyed or when back is pressed, and
 * going back also starts MyCreationActivity.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;

import java.io.File;

public class SaveVideoPlay extends AppCompatActivity implements View.OnClickListener {

    PlayerView simpleExoPlayerView;
    /**
     * Created in init_video_controls and used by playVideo. It stays null until then, which is why
     * the release calls check for null.
     */
    SimpleExoPlayer simpleExoPlayer;
    /**
     * Must be set before playVideo runs, because it is passed straight into the media source.
     */
    ExtractorsFactory extractorsFactory;
    ImageView share_video, facebook_share, whatsapp_share, instagram_share;
    /**
     * Holds the path given to playVideo; onClick reads its own copy from the intent instead of
     * using this field.
     */
    String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video_play);
        // adstatus must be non-null here or the first equals call throws. When it is "2", "null"
        // or empty, no network banner is shown, and only "2" shows the custom image banner.
        if (SplashActicity.adstatus.equals("2") || SplashActicity.adstatus.equals("null") || SplashActicity.adstatus.equals("") || SplashActicity.adstatus.equals(null)) {


            if (SplashActicity.adstatus.equals("2")) {
                ImageView imageView = findViewById(R.id.img_ads);
                imageView.setVisibility(View.VISIBLE);
                // The image is loaded only when bannerimg is non-null and is neither "" nor
                // "null"; otherwise the view is shown without a loaded picture but still takes
                // clicks.
                if (SplashActicity.bannerimg != null) {
                    if(!(SplashActicity.bannerimg.equals("") ||SplashActicity.bannerimg.equals("null"))) {
                        Glide.with(this).load(SplashActicity.bannerimg)
                                .centerCrop()
                                .into(imageView);
                    }
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If no installed app handles the parsed bannerurl, startActivity
                            // throws ActivityNotFoundException and a toast is shown instead.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.bannerurl));
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SaveVideoPlay.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        } else if (SplashActicity.fbbanner != null && !SplashActicity.fbbanner.equals("") && !SplashActicity.fbbanner.equals("null")) {

            RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
            ShowAds.facebookbanner(this, relativeLayout);
        } else if (SplashActicity.admobbanner != null && !SplashActicity.admobbanner.equals("") && !SplashActicity.admobbanner.equals("null")) {
            RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
            ShowAds.googlebanner(this, relativeLayout);
        }
        initcomponents();

        filePath = getIntent().getStringExtra("video");
        simpleExoPlayerView = findViewById(R.id.videoPlay);
        // The order matters: playVideo dereferences simpleExoPlayer and extractorsFactory, which
        // only init_video_controls assigns.
        init_video_controls();
        playVideo(filePath);

    }

    private void init_video_controls() {

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection uses the bandwidth meter to choose among video tracks; the selector
        // built from it is handed to the player factory.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        extractorsFactory = new DefaultExtractorsFactory();


    }

    private void playVideo(String path) {

        try {
            // A null path makes new File throw NullPointerException. The catch below only prints
            // it, leaving the view with a player that has no media.
            MediaSource mediaSource = new ExtractorMediaSource(Uri.fromFile(new File(path)), new DefaultDataSourceFactory(this, Util.getUserAgent(this, "VEditor")), extractorsFactory, null, null);
            simpleExoPlayerView.setPlayer(simpleExoPlayer);
            simpleExoPlayer.prepare(mediaSource);
            // The file is prepared but stays paused until the user starts it from the player
            // controls.
            simpleExoPlayer.setPlayWhenReady(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also releases the player and opens
        // MyCreationActivity.
        onBackPressed();
        return true;
    }

    private void initcomponents() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        share_video = findViewById(R.id.share_videoo);
        whatsapp_share = findViewById(R.id.whatsapp_sharee);
        facebook_share = findViewById(R.id.facebook_share);
        instagram_share = findViewById(R.id.instagram_share);

        share_video.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        facebook_share.setOnClickListener(this);
        instagram_share.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // A null extra skips all sharing, because getUriForFile needs a real file.
        String filePath = getIntent().getStringExtra("video");

        if (filePath != null) {
            // The authority is the package name plus ".FileProvider" and must match the provider
            // declared for the app. A file outside the provider's configured paths makes
            // getUriForFile throw IllegalArgumentException, which is not caught here.
            Uri _uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(filePath));
            if (_uri != null) {

                switch (view.getId()) {
                    case R.id.share_videoo:


                        if (filePath != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, _uri);
                            // The read grant lets the receiving app open the content URI, which it
                            // could not otherwise access.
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
                        Intent fbIntent = new Intent();
                        fbIntent.setAction(Intent.ACTION_SEND);
                        fbIntent.setType("video/*");
                        fbIntent.putExtra(Intent.EXTRA_STREAM, _uri);
                        // setPackage limits delivery to one app. If that app is missing,
                        // startActivity throws ActivityNotFoundException, which the toast handles.
                        fbIntent.setPackage("com.facebook.katana");
                        fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(fbIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(SaveVideoPlay.this, "Facebook is not installed.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.whatsapp_sharee:


                        Intent waIntent = new Intent();
                        waIntent.setAction(Intent.ACTION_SEND);
                        waIntent.setType("video/*");
                        waIntent.putExtra(Intent.EXTRA_STREAM, _uri);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(waIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(SaveVideoPlay.this, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
                        }


                        break;

                    case R.id.instagram_share:
                        Intent instaIntent = new Intent();
                        instaIntent.setAction(Intent.ACTION_SEND);
                        instaIntent.setType("video/*");
                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        instaIntent.putExtra(Intent.EXTRA_STREAM, _uri);
                        instaIntent.setPackage("com.instagram.android");
                        try {
                            startActivity(instaIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(SaveVideoPlay.this, "Instagram is not installed.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            // Releasing the player frees its decoders and the loaded media.
            simpleExoPlayer.release();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (simpleExoPlayer != null)
            simpleExoPlayer.release();

        // super.onBackPressed has already finished this activity, so the user lands on
        // MyCreationActivity instead of the previous screen.
        Intent intent_main = new Intent(this, MyCreationActivity.class);
        startActivity(intent_main);

    }
}
