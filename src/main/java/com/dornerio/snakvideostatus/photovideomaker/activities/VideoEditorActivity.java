/*
 * Hosts the photo-to-video editor screen: it takes the picked photos from the launching Intent,
 * hands them to DemoPresenter for preview on a GLTextureView, and lets the user open filter,
 * transition, frame and sticker menus, add music or text, and save an MP4 under Movies. The
 * presenter is attached in onCreate and detached in onDestroy, and it calls back through IDemoView
 * for the activity, the GL view and the filter and transition lists. Stickers live in a
 * StickerView. On save they are rendered to rotated PNGs on a worker thread, and their on-screen
 * bounds become StickerModel entries passed to saveVideo. Frame, sticker and play state are held
 * in fields shared by the menu callbacks and the save path.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.util.AppResources;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.app.MyAPP;
import com.dornerio.snakvideostatus.photovideomaker.DemoPresenter;
import com.dornerio.snakvideostatus.photovideomaker.IDemoView;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;
import com.dornerio.snakvideostatus.photovideomaker.model.StickerModel;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;
import com.dornerio.snakvideostatus.photovideomaker.photoeditor.TextEditorDialogFragment;
import com.dornerio.snakvideostatus.photovideomaker.sticker.DrawableSticker;
import com.dornerio.snakvideostatus.photovideomaker.sticker.Sticker;
import com.dornerio.snakvideostatus.photovideomaker.sticker.StickerView;
import com.dornerio.snakvideostatus.photovideomaker.utils.UtilsSticker;
import com.dornerio.snakvideostatus.photovideomaker.widget.FilterItem;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieBottomView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFilterView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieFrameView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieStickerView;
import com.dornerio.snakvideostatus.photovideomaker.widget.MovieTransferView;
import com.dornerio.snakvideostatus.photovideomaker.widget.TransferItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both the presenter's view and the bottom bar's callback, so menu taps in
 * MovieBottomView land in the on…Click methods below.
 */
public class VideoEditorActivity extends AppCompatActivity implements IDemoView , MovieBottomView.MovieBottomCallback{
    ImageView frame_img;
    ImageView discard_changes,playPauseBtn;
    TextView addmorephotos;
    /**
     * Request code matched in onActivityResult to pick up the audio chosen in onMusicClick.
     */
    private static final int REQUEST_MUSIC = 234;
    Button save_video;
    StickerView stickerView;
    List<Sticker> allStickers;
    File fileRotatedAngle;
    ArrayList<String> photos;
    ArrayList<StickerModel> arrayList = new ArrayList<>();
    /**
     * Raised on each frame pick in onFrameClick; sticker picks raise stickerAdCount the same way.
     */
    int frameAdCount=1;
    int stickerAdCount = 1;
    SharedPrefs prefs;
    /**
     * Drawable resource id of the chosen frame; 0 means no frame, and getFramePath then returns an
     * empty path.
     */
    int frameDrawable = 0;
    ArrayList<Integer> frame_list = new ArrayList<>();
    /**
     * Set true with a non-zero frame pick and false with the 0 pick; passed to saveVideo next to
     * the frame path.
     */
    boolean isFrameApplied = false;
    /**
     * Set by onPause and cleared in onActivityResult after a music pick, so returning from the
     * picker leaves playback stopped.
     */
    boolean isPaused = false;
    /**
     * Tracks whether the play button last started playback; playPauseFunc flips it on each tap.
     */
    boolean isPlaying =  false;
    private ArrayList<Image> imageList;
    private List<FilterItem> mFilters;
    private List<TransferItem> mTransfers;
    private GLTextureView mGLTextureView;
    private MovieBottomView mBottomView;

    private MovieFilterView mFilterView;
    private MovieTransferView mTransferView;
    private MovieFrameView mFrameView;
    private MovieStickerView mStickerView;

    public DemoPresenter mDemoPresenter = new DemoPresenter();

    static {
        // Lets AppCompat views load vector drawables from resources; static so it runs once before
        // any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Initialises the library's resource holder before super.onCreate, so the GL movie classes
        // can read resources as soon as the layout inflates.
        AppResources.getInstance().init(getResources());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // Banner choice rests on the SplashActicity statics: with adstatus set and not "2", a
        // ShowAds banner fills rel_banr, using fbbanner when it is set, else admobbanner. With
        // adstatus "2", img_ads is shown, loaded from bannerimg, and a tap opens bannerurl.
        if (!SplashActicity.adstatus.equals("2") && !SplashActicity.adstatus.equals("null") && !SplashActicity.adstatus.equals("")&& !SplashActicity.adstatus.equals(null)){
            if (SplashActicity.fbbanner !=null && !SplashActicity.fbbanner.equals("")&& !SplashActicity.fbbanner.equals("null")){
                ShowAds.facebookbanner(this, this.findViewById(R.id.rel_banr));
            }else if (SplashActicity.admobbanner !=null && !SplashActicity.admobbanner.equals("")&& !SplashActicity.admobbanner.equals("null")){
                ShowAds.googlebanner(this, this.findViewById(R.id.rel_banr));
            }
        }else if (SplashActicity.adstatus.equals("2")) {
            ImageView img_ads = findViewById(R.id.img_ads);
            img_ads.setVisibility(View.VISIBLE);
            if (SplashActicity.bannerimg !=null && !SplashActicity.bannerimg.equals("") && !SplashActicity.bannerimg.equals("null")){
                Glide.with(this).load(SplashActicity.bannerimg).centerCrop().into(img_ads);
            }
            img_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // A link with no handling app throws ActivityNotFoundException; it is
                        // caught and shown as a toast instead of crashing the screen.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.bannerurl)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(VideoEditorActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                }
            });
        }
        mGLTextureView = findViewById(R.id.gl_texture);
        playPauseBtn = findViewById(R.id.playpauseBtn);
        stickerView = findViewById(R.id.sticker_view);
        mBottomView = findViewById(R.id.movie_bottom_layout);
        frame_img = findViewById(R.id.frame_img);
        save_video = findViewById(R.id.movie_nextt);
        prefs = new SharedPrefs(this);
        discard_changes = findViewById(R.id.discard);
        addmorephotos = findViewById(R.id.addmore);
        // Attaching first and then registering the bottom-bar callback means menu taps can reach
        // the presenter from the start.
        mDemoPresenter.attachView(this);
        mBottomView.setCallback(this);
        discard_changes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardBox();
            }
        });
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseFunc(null);
            }
        });
        // Sends the current imageList to SwapAndEditActivity in a Bundle under "IMAGE"; the extra
        // and the MyAPP flag both mark that the request came from this screen.
        addmorephotos.setOnClickListener(view -> {
            Intent intent = new Intent(VideoEditorActivity.this, SwapAndEditActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("isFromEditorActivity",true);
            MyAPP.isFromEditorActivityApp = true;
            bundle.putParcelableArrayList("IMAGE", imageList);
            intent.putExtra("IMAGE", bundle);
            startActivity(intent);
        });
        // Both menus are null on first creation, so the filter menu opens by default and the
        // sticker view starts locked.
        if (mFilterView == null && mTransferView == null) {
            onFilterClick();
        }
        // The launching Intent must carry a Bundle under "IMAGE" holding the parcelable list
        // "IMAGE" and the string list "IMAGE_ARR"; without it getParcelableArrayList is called on
        // null.
        Bundle bundle = getIntent().getBundleExtra("IMAGE");
        imageList = bundle.getParcelableArrayList("IMAGE");
        photos = bundle.getStringArrayList("IMAGE_ARR");
        // The photo paths go to the presenter, which builds the preview movie from them.
        mDemoPresenter.onPhotoPick(photos);

        // Saving pauses the GL preview first. With stickers on screen the PNG rendering runs in
        // BackgroundThread, which calls saveVideo itself when done; otherwise saveVideo is called
        // right here.
        save_video.setOnClickListener(v -> {
            mGLTextureView.onPause();
            allStickers = stickerView.getStickers();
            if (allStickers.size() > 0) {
                new BackgroundThread(allStickers).execute();
            } else {
                //no sticker case
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The name has one-second resolution, so two saves within the same second get the
                // same file name. It has no colons, which shared storage refuses in file names.
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss_aaa", Locale.getDefault());
                String currentDateandTime = s.format(new Date());
                File outputFile = new File(folder, "photoToVid_" + currentDateandTime + ".mp4");
                // Two frames per second of rate per photo, so five photos give a frame rate of 10.
                int frameRate = photos.size() * 2;
                // false marks the path without rendered stickers; arrayList and stickerPathsList
                // are passed as they stand.
                mDemoPresenter.saveVideo(VideoEditorActivity.this, getFramePath(frameDrawable, VideoEditorActivity.this), outputFile.getAbsolutePath(), isFrameApplied, arrayList, stickerPathsList, false, frameRate);
            }
        });

        // Both lists are filled before the frame or sticker menus can be opened, since those menus
        // read them on first inflation.
        addFramesToArray();
        addStickerToArray();
        // isPlaying starts false, so this call takes the else branch and starts playback when the
        // screen opens.
        playPauseFunc(null);
    }
    /**
     * Any non-null argument, Boolean.FALSE included, forces a pause and returns without touching
     * isPlaying; null toggles between playing and paused and swaps the button icon to match.
     */
    public void playPauseFunc(Boolean forcePause){
        if (forcePause!=null){
            Glide.with(this).load(R.drawable.exo_icon_play).into(playPauseBtn);
            mDemoPresenter.onPause();
            mGLTextureView.onPause();
            return;
        }
        if (isPlaying){
            Glide.with(this).load(R.drawable.exo_icon_play).into(playPauseBtn);
            mDemoPresenter.onPause();
            mGLTextureView.onPause();
            isPlaying=false;
        }else {
            Glide.with(this).load(R.drawable.ic_pause_black_24dp).into(playPauseBtn);
            mDemoPresenter.onResume();
            mGLTextureView.onResume();
            isPlaying=true;
        }
    }
    /**
     * Zero means no frame and yields an empty path. Otherwise the resource is written as
     * Movies/frame.png, replacing the file from any earlier save, and that path is returned. A file
     * that cannot be written also yields an empty path.
     */
    public String getFramePath(int frameDrawable ,Context context){
        // Without a frame no PNG is written and an empty string is returned at once.
        if (frameDrawable==0){
            return "";
        }

        Bitmap bm = null;
        FileOutputStream fOutputStream = null;
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/";
        File fileFolder = new File(folder);
        if (!fileFolder.exists()){
            fileFolder.mkdirs();
        }
        try {
            bm = BitmapFactory.decodeResource(context.getResources(), frameDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }
        File file = new File(folder, "frame.png");
        try {
            fOutputStream = new FileOutputStream(file);
            // PNG compression is lossless, so the quality of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fOutputStream.close();
            } catch (IOException ignored) {
            }
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * AsyncTask subclass: onPreExecute and onPostExecute run on the UI thread, while
     * doInBackground runs on a worker thread. The progress dialog is built when the task is
     * constructed on the UI thread.
     */
    public class BackgroundThread extends AsyncTask<Void, Void, Void>{
        ProgressDialog dialog = new ProgressDialog(VideoEditorActivity.this);
        public List<Sticker> myStickersList;
        public BackgroundThread(List<Sticker> myStickersList){
            this.myStickersList = myStickersList;
        }
        @Override
        public void onPreExecute() {
            // Each save starts from empty lists, so stickers of an earlier save are not drawn again.
            arrayList.clear();
            stickerPathsList.clear();
            dialog.setMessage("Applying stickers. Please wait!!!");
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Fills stickerPathsList with one entry per sticker, in order; onPostExecute depends
            // on that count and order.
            rotateImages(myStickersList);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before the save starts, so the non-cancelable dialog does not stay on
            // screen.
            if(dialog != null && dialog.isShowing()) dialog.dismiss();

            // Index i pairs each sticker with the i-th entry of stickerPathsList: rotateImages adds
            // one entry per sticker, in the same order as allStickers, null where no PNG was written.
            for(int i =0 ;i<allStickers.size();i++){
                if (stickerPathsList.get(i) == null) continue;
                // Size comes from the mapped bound of the sticker on screen. Bound left 100, right
                // 300 gives a width of 200.
                float width = allStickers.get(i).getMappedBound().right - allStickers.get(i).getMappedBound().left;
                float height = allStickers.get(i).getMappedBound().bottom - allStickers.get(i).getMappedBound().top;

                // Top-left corner from the mapped centre: a centre x of 200 and a width of 200
                // give x1 = 200 - 100 = 100.
                float x1 = allStickers.get(i).getMappedCenterPoint().x-(width/2) ;
                float y1 = allStickers.get(i).getMappedCenterPoint().y-(height/2) ;

                // Coordinates are cut to int, so fractions of a pixel are dropped. The remaining
                // arguments are passed as empty strings and zeros.
                arrayList.add(new StickerModel(stickerPathsList.get(i),
                        (int) x1,(int)y1,"","",
                        width,height, 0,  0));
            }

            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Same folder and name pattern as the sticker-free branch in onCreate.
            SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss_aaa", Locale.getDefault());
            String currentDateandTime = s.format(new Date());
            File outputFile = new File(folder, "photoToVid_"+currentDateandTime+".mp4");
            int frameRate = photos.size()*2;
            // true marks that arrayList now holds the rendered sticker entries.
            mDemoPresenter.saveVideo(VideoEditorActivity.this,getFramePath(frameDrawable,VideoEditorActivity.this),outputFile.getAbsolutePath(), isFrameApplied, arrayList,stickerPathsList, true, frameRate);
        }
    }
    @Override
    public Activity getActivity() {
        // Gives the presenter this activity as its context.
        return this;
    }
    @Override
    public GLTextureView getGLView() {
        return mGLTextureView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy keeps the presenter from calling back into a destroyed
        // view.
        mDemoPresenter.detachView();
    }

    @Override
    public void onArrangeImageClick() {
        // Only the sticker menu unlocks the sticker view for touch editing; the filter,
        // transition, frame and music actions lock it.
        stickerView.setLocked(false);

        // A ViewStub can be inflated only once, and afterwards its id no longer finds it, so the
        // inflated menu is kept in a field and built on first use only.
        if (mStickerView == null) {
            mStickerView = (MovieStickerView) ((ViewStub) findViewById(R.id.movie_menu_sticker_stub)).inflate();
            mStickerView.setVisibility(View.GONE);
            mStickerView.setItemList(sticker_list);
            mStickerView.setFilterCallback(new MovieStickerView.FilterCallback() {
                @Override
                public void onFrameSelect(Integer drawable) {
                    try {
                        stickerAdCount++;
                        // Each pick adds a new sticker from the chosen drawable id; a missing
                        // resource is caught and logged, and nothing is added.
                        stickerView.addSticker(new DrawableSticker(getResources().getDrawable(drawable)));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // Each menu handler shows the bar, hides whichever other menu is visible and then shows
        // its own, so at most one menu panel is up at a time.
        mBottomView.setVisibility(View.VISIBLE);
        if (mTransferView != null && mTransferView.getVisibility() == View.VISIBLE) {
            mTransferView.hide();
        }
        if (mFilterView != null && mFilterView.getVisibility() == View.VISIBLE) {
            mFilterView.hide();
        }
        if (mFrameView != null && mFrameView.getVisibility() == View.VISIBLE) {
            mFrameView.hide();
        }

        mStickerView.show();

    }
    @Override
    public void onMusicClick() {
        // The sticker view is locked while the system picker is open; the chosen audio Uri arrives
        // in onActivityResult under REQUEST_MUSIC.
        stickerView.setLocked(true);
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_MUSIC);
    }
    @Override
    public void onTransferClick() {
        stickerView.setLocked(true);
        if (mTransferView == null) {
            mTransferView = (MovieTransferView) ((ViewStub) findViewById(R.id.movie_menu_transfer_stub)).inflate();
            mTransferView.setVisibility(View.GONE);
            // The transfer list is read only at first inflation; a later setTransfers call does
            // not reach this view.
            mTransferView.setItemList(mTransfers);
            mTransferView.setBackgroundColor(Color.WHITE);
            // The presenter handles transition picks directly.
            mTransferView.setTransferCallback(mDemoPresenter);
        }

        mBottomView.setVisibility(View.VISIBLE);
        if (mFilterView != null && mFilterView.getVisibility() == View.VISIBLE) {
            mFilterView.hide();
        }
        if (mFrameView != null && mFrameView.getVisibility() == View.VISIBLE) {
            mFrameView.hide();
        }
        if (mStickerView != null && mStickerView.getVisibility() == View.VISIBLE) {
            mStickerView.hide();
        }

        mTransferView.show();
    }
    @Override
    public void onFilterClick() {
        stickerView.setLocked(true);
        if (mFilterView == null) {
            mFilterView = (MovieFilterView) ((ViewStub) findViewById(R.id.movie_menu_filter_stub)).inflate();
            mFilterView.setVisibility(View.GONE);
            mFilterView.setItemList(mFilters);
            // As with transitions, the presenter takes filter picks, and mFilters is read only
            // when the menu is first inflated.
            mFilterView.setFilterCallback(mDemoPresenter);
        }

        mBottomView.setVisibility(View.VISIBLE);
        if (mTransferView != null && mTransferView.getVisibility() == View.VISIBLE) {
            mTransferView.hide();
        }
        if (mFrameView != null && mFrameView.getVisibility() == View.VISIBLE) {
            mFrameView.hide();
        }
        if (mStickerView != null && mStickerView.getVisibility() == View.VISIBLE) {
            mStickerView.hide();
        }

        mFilterView.show();
    }
    @Override
    public void onFrameClick() {
        stickerView.setLocked(true);
        if (mFrameView == null) {
            mFrameView = (MovieFrameView) ((ViewStub) findViewById(R.id.movie_menu_frame_stub)).inflate();
            mFrameView.setVisibility(View.GONE);
            mFrameView.setItemList(frame_list);
            mFrameView.setFilterCallback(new MovieFrameView.FilterCallback() {
                @Override
                public void onFrameSelect(Integer drawable) {
                    // A pick of 0 clears the frame; setBackgroundResource(0) removes the
                    // background image. Any other id is shown over the preview and kept for
                    // getFramePath at save time.
                    frameAdCount++;
                    if (drawable ==0){
                        isFrameApplied = false;
                        frameDrawable = 0;
                        try {
                            frame_img.setBackgroundResource(frameDrawable);
                        }catch (Exception e){

                        }
                    }else {
                        isFrameApplied = true;
                        frameDrawable = drawable;
                        frame_img.setBackgroundResource(drawable);
                    }
                }
            });

        }

        mBottomView.setVisibility(View.VISIBLE);
        if (mTransferView != null && mTransferView.getVisibility() == View.VISIBLE) {
            mTransferView.hide();
        }
        if (mFilterView != null && mFilterView.getVisibility() == View.VISIBLE) {
            mFilterView.hide();
        }
        if (mStickerView != null && mStickerView.getVisibility() == View.VISIBLE) {
            mStickerView.hide();
        }

        mFrameView.show();

    }
    @Override
    public void onTextStickerClick() {
        // onDoneNew hands over the text already rendered as a bitmap, which becomes a drawable
        // sticker and unlocks the sticker view for placement; onDone adds nothing.
        TextEditorDialogFragment.show(this).setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {

            @Override
            public void onDone(String inputText, int colorCode) {

            }

            @Override
            public void onDoneNew(String inputText, int colorCode, Bitmap bitmap) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                stickerView.setLocked(false);
                stickerView.addSticker(new DrawableSticker(d));
            }
        });
    }
    @Override
    public void setFilters(List<FilterItem> items) {
        // Called back by the presenter; the list is used when the filter menu is inflated.
        mFilters = items;
    }
    @Override
    public void setTransfers(List<TransferItem> items) {
        mTransfers = items;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Leaving for the picker runs onPause, which sets isPaused; with a music pick this branch
        // sets the new track and keeps playback stopped, clearing both flags so the next tap on
        // play starts it.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MUSIC) {
            mDemoPresenter.setMusic(data.getData());
            if (isPaused) {
                Glide.with(this).load(R.drawable.exo_icon_play).into(playPauseBtn);
                mDemoPresenter.onPause();
                mGLTextureView.onPause();
                isPaused = false;
                isPlaying=false;
            }
        }
        else if(resultCode == RESULT_OK && requestCode == 101){
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }
    /**
     * Yes starts MainEditScreen and finishes this activity, dropping all edits; No just closes the
     * dialog.
     */
    public void showDiscardBox(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.demo_discard_dialg, null);

        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();

        subView.findViewById(R.id.yesbutton).setOnClickListener(view -> {
            startActivity(new Intent(this, MainEditScreen.class));
            dialog.dismiss();
            finish();
        });
        subView.findViewById(R.id.nobuton).setOnClickListener(view -> dialog.dismiss());

        dialog.setView(subView);
        dialog.show();
    }
    /**
     * Stops both the presenter and the GL view, shows the play icon and records the pause for
     * onActivityResult. onResume does not restart playback; the next tap on play does.
     */
    @Override
    public void onPause() {
        super.onPause();
        mDemoPresenter.onPause();
        mGLTextureView.onPause();
        Glide.with(this).load(R.drawable.exo_icon_play).into(playPauseBtn);
        isPlaying = false;
        isPaused = true;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it goes through the same discard prompt as the discard
        // button.
        showDiscardBox();
    }
    /**
     * The order of the ids here is the order in which the frame menu lists them.
     */
    private void addFramesToArray() {
        frame_list.add(R.drawable.frame_m1);
        frame_list.add(R.drawable.frame_m_2);
        frame_list.add(R.drawable.frame_m_3);
        frame_list.add(R.drawable.single_frame18);
        frame_list.add(R.drawable.fr1);
        frame_list.add(R.drawable.fr2);
        frame_list.add(R.drawable.fr4);
        frame_list.add(R.drawable.fr7);
        frame_list.add(R.drawable.fr9);
        frame_list.add(R.drawable.fr10);
        frame_list.add(R.drawable.fr11);
        frame_list.add(R.drawable.fr14);
        frame_list.add(R.drawable.fr15);
        frame_list.add(R.drawable.fr18);
        frame_list.add(R.drawable.fr19);
        frame_list.add(R.drawable.fr20);
        frame_list.add(R.drawable.fr24);
        frame_list.add(R.drawable.fr28);
    }
    ArrayList<Integer> sticker_list = new ArrayList<>();
    /**
     * Thirty sticker drawables, filled in onCreate and handed to the sticker menu when it is first
     * inflated.
     */
    private void addStickerToArray() {
        sticker_list.add(R.drawable.sticker_emoji_1);
        sticker_list.add(R.drawable.sticker_emoji_2);
        sticker_list.add(R.drawable.sticker_emoji_3);
        sticker_list.add(R.drawable.sticker_emoji_4);
        sticker_list.add(R.drawable.sticker_emoji_5);
        sticker_list.add(R.drawable.sticker_emoji_6);
        sticker_list.add(R.drawable.sticker_emoji_7);
        sticker_list.add(R.drawable.sticker_emoji_8);
        sticker_list.add(R.drawable.sticker_emoji_9);
        sticker_list.add(R.drawable.sticker_emoji_10);
        sticker_list.add(R.drawable.sticker_emoji_11);
        sticker_list.add(R.drawable.sticker_emoji_12);
        sticker_list.add(R.drawable.sticker_emoji_13);
        sticker_list.add(R.drawable.sticker_emoji_14);
        sticker_list.add(R.drawable.sticker_emoji_15);
        sticker_list.add(R.drawable.sticker_emoji_16);
        sticker_list.add(R.drawable.sticker_emoji_17);
        sticker_list.add(R.drawable.sticker_emoji_18);
        sticker_list.add(R.drawable.sticker_emoji_19);
        sticker_list.add(R.drawable.sticker_emoji_20);
        sticker_list.add(R.drawable.sticker_emoji_21);
        sticker_list.add(R.drawable.sticker_emoji_22);
        sticker_list.add(R.drawable.sticker_emoji_23);
        sticker_list.add(R.drawable.sticker_emoji_24);
        sticker_list.add(R.drawable.sticker_emoji_25);
        sticker_list.add(R.drawable.sticker_emoji_26);
        sticker_list.add(R.drawable.sticker_emoji_27);
        sticker_list.add(R.drawable.sticker_emoji_28);
        sticker_list.add(R.drawable.sticker_emoji_29);
        sticker_list.add(R.drawable.sticker_emoji_30);

    }
    /**
     * Runs on the AsyncTask worker thread. File names are "img" plus the list position, so each
     * save overwrites img0.png, img1.png and so on from the previous one. A sticker whose PNG was
     * not written gets a null entry, so each entry still stands at its sticker's position.
     */
    public void rotateImages(List<Sticker> myStickersList){
        // Position i names the file img{i}.png, so two stickers of one save never share a file.
        for(int i =0; i<myStickersList.size();i++){
            // Counting entries before the call shows whether saveImageToExternalStorage added a
            // path; if the bitmap was null or the write failed, the count is unchanged and a null
            // placeholder is added.
            int written = stickerPathsList.size();
            rotateBitmap(UtilsSticker.drawableToBitmap(myStickersList.get(i).getDrawable()),
                    myStickersList.get(i).getCurrentAngle(),"img"+i);
            if (stickerPathsList.size() == written) stickerPathsList.add(null);
        }
    }
    /**
     * Written from the worker thread in rotateImages and read on the UI thread in onPostExecute;
     * onPreExecute clears it before each sticker save.
     */
    ArrayList<String> stickerPathsList = new ArrayList<>();
    /**
     * A null bitmap is skipped, and no path is added. Rotation about the origin by the sticker's
     * angle gives a bitmap the size of the rotated bounds, so a 100 by 50 sticker turned 90
     * degrees comes out 50 by 100.
     */
    private void rotateBitmap(Bitmap resultImage, float rotation, String nameofImage) {
        if (resultImage != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Scaling to the same width and height leaves the pixel size unchanged before
            // rotation.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultImage, resultImage.getWidth(), resultImage.getHeight(), true);
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            if (rotatedBitmap != null) {
                saveImageToExternalStorage(rotatedBitmap,nameofImage);
            }
        }
    }
    /**
     * Writes the PNG into the Stickers folder and adds its path to stickerPathsList on success.
     * Any exception is logged, false is returned and no path is added.
     */
    public boolean saveImageToExternalStorage(Bitmap image , String nameofImage) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Stickers/");
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Holds the file of the latest sticker written.
            fileRotatedAngle = new File(folder, nameofImage + ".png");
            // createNewFile returns false when the file exists; the result is ignored, and the
            // stream below overwrites the file either way.
            fileRotatedAngle.createNewFile();
            // try-with-resources closes the stream after the flush, including when compress or
            // flush throws.
            try (FileOutputStream fOutputStream = new FileOutputStream(fileRotatedAngle)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

                fOutputStream.flush();
            }
            stickerPathsList.add(fileRotatedAngle.getAbsolutePath());
            return true;
        } catch (Exception e) {
            // e.getMessage() can be null, and Log.e then receives a null message.
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }

}
