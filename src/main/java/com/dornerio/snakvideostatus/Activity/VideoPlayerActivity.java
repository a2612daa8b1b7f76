/*
 * Plays the one video file that an earlier screen stored in the PlayVideo singleton, restarting it
 * when it ends and starting it again on every onResume. The share and delete icons pause playback
 * first. Share passes the file path to ViewController.doSocialShare. Delete asks for confirmation,
 * removes the file, raises PlayVideo's deleted flag so other screens can react, and closes the
 * activity. PlayVideo must hold a file before this activity starts, because initView reads its
 * path at once.
 */
package com.dornerio.snakvideostatus.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.Utils.PlayVideo;
import com.dornerio.snakvideostatus.Utils.ViewController;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener  {

    /*
         * @Params
         * videoView to play the video
         *imgeView for share the video
     */
    public VideoView videoView;
    private ImageView imgShare;
    private ImageView imgDelete;
    private ImageView imgBack;
    public MediaController mediaController;
    public File fileInfo;
    /**
     * Nothing in this class sets it to true, so setVideoView always takes the setVideoPath branch.
     */
    private boolean isDemoVideo =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initView();
    }
    /*
     * @Initialise The view and components
     */
    private void initView() {
        videoView = findViewById(R.id.video_view);
        imgShare = findViewById(R.id.icon_share);
        imgDelete = findViewById(R.id.icon_delete);
        imgBack = findViewById(R.id.img_back);

        imgDelete.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // If no file was stored, getVideoPlayer returns null and the getAbsolutePath call below
        // throws a NullPointerException.
        fileInfo = PlayVideo.getInstance().getVideoPlayer();
        setVideoView(fileInfo.getAbsolutePath());
    }
    /*
     * @Set up Media controlled view for the video
     */
    private void setVideoView(String videoPath) {
        videoView.setMediaController(mediaController);
        // The controller created here is attached and anchored to the video view only later, in
        // the size-changed callback.
        mediaController = new MediaController(this);
        if(isDemoVideo){
            videoView.setVideoURI(Uri.parse(videoPath));
        }
        else{
            videoView.setVideoPath(videoPath);
        }

        videoView.requestFocus();
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The controls are attached once the player reports the video's width and height,
                // which happens after preparation.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop until the user leaves the screen.
                videoView.start();
            }
        });
    }
    /*
     * @Click Listner for icons
     */
    @Override
    public void onClick(View v) {
        if (v == imgShare) {
            if(videoView.isPlaying()){
                videoView.pause();
            }
            ViewController.doSocialShare(this,fileInfo.getAbsolutePath());
        }
        if (v == imgDelete) {
            if(videoView.isPlaying()){
                videoView.pause();
            }
            ViewController.openPopupDialog(this, getString(R.string.delete), getString(R.string.delete_file_error),
                    getString(R.string.yes), new ViewController.popupPositiveBtnClick() {
                        @Override
                        public void onSuccess() {
                            File file = new File(fileInfo.getAbsolutePath());
                            file.delete();
                            // The flag is set before finish, so the screen underneath already sees
                            // it when it resumes.
                            PlayVideo.getInstance().ifVideoDelete(true);
                            finish();
                        }
                    });
        }
        if (v == imgBack) {
            onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called a second time on first
        // launch.
        if(videoView != null){
            videoView.start();
        }
    }
}
