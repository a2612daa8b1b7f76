/*
 * Lets the user build an ordered selection of up to 21 gallery images and send it to
 * SwapAndEditActivity. ManagerGalary supplies the image list arrImagesAlbum, which is handed to
 * AlbumFragments; its albums, read back through getArrAlbum, each carry their own image list.
 * Tapping an album swaps in a new ImageFragments for that album, and tapping an image appends it
 * to imagesPicked, shown in a horizontal strip through PickedImageAdapter. Each Image carries a
 * pick count that is raised on pick, lowered on cancel and zeroed on clear, and the grid is
 * refreshed after each change. When the editor returns RESULT_OK for request 101, this screen
 * finishes with RESULT_OK too.
 */
package com.dornerio.snakvideostatus.photovideomaker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.app.MyAPP;
import com.dornerio.snakvideostatus.photovideomaker.ManagerGalary;
import com.dornerio.snakvideostatus.photovideomaker.adapters.AlbumAdapter;
import com.dornerio.snakvideostatus.photovideomaker.adapters.ImageAdapter;
import com.dornerio.snakvideostatus.photovideomaker.adapters.PickedImageAdapter;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;
import com.dornerio.snakvideostatus.photovideomaker.fragments.AlbumFragments;
import com.dornerio.snakvideostatus.photovideomaker.fragments.ImageFragments;
import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.util.ArrayList;

public class PickPhotosActivity extends AppCompatActivity implements AlbumAdapter.OnClickAlbum, View.OnClickListener, ImageAdapter.OnClickImage, PickedImageAdapter.OnClickCancel {
    /**
     * Image list from ManagerGalary. Counts are changed on its elements, which are found with
     * indexOf, so a pick must equal one of them.
     */
    public ArrayList<Image> arrImagesAlbum;
    public ImageFragments imageFragment;
    private AlbumFragments albumFragment;
    /**
     * Images of the album tapped last. It is set only in onClickAlbum and passed unchanged to
     * every notifiData call.
     */
    public ArrayList<Image> imagesAlBum;
    /**
     * The selection in pick order. The same image may appear more than once.
     */
    public ArrayList<Image> imagesPicked;
    public PickedImageAdapter pickedImageAdapter;
    public TextView tvSelected;
    private RecyclerView rvPickedImage;
    private TextView tvNext;
    private TextView tvTitle;
    Boolean isFromEditorActivity = false;
    SharedPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photos);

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
            if (SplashActicity.bannerimg != null && !SplashActicity.bannerimg.equals("") && !SplashActicity.bannerimg.equals("null")) {
                Glide.with(this).load(SplashActicity.bannerimg).centerCrop().into(img_ads);
            }
            img_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.bannerurl)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PickPhotosActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        initcomponents();
        prefs = new SharedPrefs(PickPhotosActivity.this);
        // Defaults to false when the extra is absent.
        isFromEditorActivity = getIntent().getBooleanExtra("isFromEditorActivity", false);
    }

    private void initcomponents() {
        tvSelected = findViewById(R.id.tv_count_selected_img);
        tvNext = findViewById(R.id.tv_next);
        tvTitle = findViewById(R.id.btnback);

        tvNext.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);

        rvPickedImage = findViewById(R.id.rv_picked_image);
        rvPickedImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagesPicked = new ArrayList<>();

        pickedImageAdapter = new PickedImageAdapter(imagesPicked, this, this);
        pickedImageAdapter.setHasStableIds(true);
        rvPickedImage.setAdapter(pickedImageAdapter);
        ManagerGalary managerGalary = new ManagerGalary(this);
        arrImagesAlbum = managerGalary.getArrImage();
        albumFragment = new AlbumFragments();
        imageFragment = new ImageFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment starts in its own container. commit is asynchronous, so the listener and
        // image list set just below reach the fragments before they attach.
        fragmentTransaction.add(R.id.malbum_fragment, albumFragment);
        fragmentTransaction.add(R.id.mimage_fragment, imageFragment);
        fragmentTransaction.commit();
        albumFragment.setOnClickAlbum(this);
        imageFragment.setOnClickImage(this);
        albumFragment.setImagesAlbum(arrImagesAlbum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, including the return from the editor, the grid is rebuilt as a fresh
        // fragment showing the first album, as long as any album exists. The selection itself is
        // kept.
        if (albumFragment.getArrAlbum().size() > 0) {
            imageFragment = new ImageFragments();
            imageFragment.setImagesAlbum(albumFragment.getArrAlbum().get(0).getArrImage());
            imageFragment.setOnClickImage(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mimage_fragment, imageFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
            case R.id.iv_next:
                Intent intent = new Intent(PickPhotosActivity.this, SwapAndEditActivity.class);
                Bundle bundle = new Bundle();
                // The picks travel as a parcelable list under "IMAGE", inside a Bundle stored
                // under the same key. An empty selection is sent as an empty list.
                bundle.putParcelableArrayList("IMAGE", imagesPicked);
                intent.putExtra("IMAGE", bundle);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.btnback:
            case R.id.iv_back:
                try {
                    // Branches on the app-wide flag MyAPP.isFromEditorActivityApp. When it is set,
                    // back reopens the editor with the current picks, the same way the next button
                    // does.
                    if (MyAPP.isFromEditorActivityApp) {
                        Intent intent2 = new Intent(PickPhotosActivity.this, SwapAndEditActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelableArrayList("IMAGE", imagesPicked);
                        intent2.putExtra("IMAGE", bundle2);
                        startActivityForResult(intent2, 101);

                    } else {
                        // Otherwise, while the image grid is visible, back swaps the album list
                        // into frame_image_picker, and it leaves the screen only when the grid is
                        // not visible.
                        if (imageFragment.isVisible() && imageFragment != null) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_image_picker, albumFragment);
                            fragmentTransaction.commit();
                        } else {
                            finish();
                        }
                    }

                } catch (Exception e) {
                    finish();
                    e.printStackTrace();
                }
                break;
            case R.id.btn_clear:
                showdialogbox();
                break;
        }
    }

    @Override
    public void onClickImage(Image image) {
        // Accepts picks while fewer than 21 are picked, so the 21st is the last; a 22nd tap shows
        // the toast. Picking one image three times adds three strip entries and leaves its count
        // at 3.
        if (imagesPicked.size() < 21) {
            imagesPicked.add(image);
            image.setCount(image.getCount() + 1);
            imageFragment.notifiData(imagesAlBum);
            pickedImageAdapter.notifyDataSetChanged();
            tvSelected.setText(this.getString(R.string.selected) + " " + imagesPicked.size() + " " + this.getString(R.string.image));
            // Keeps the newest pick in view at the end of the strip.
            rvPickedImage.smoothScrollToPosition(imagesPicked.size() - 1);
            Log.e("checked",imagesPicked.toString());
        } else {
            Toast.makeText(this, "Sorry! your device not supporting more images", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClickAlbum(int pos) {
        // pos indexes the album fragment's album list. Each tap replaces the grid with a new
        // fragment for that album.
        imagesAlBum = albumFragment.getArrAlbum().get(pos).getArrImage();
        imageFragment = new ImageFragments();
        imageFragment.setImagesAlbum(imagesAlBum);
        imageFragment.setOnClickImage(this);
        Log.e("\u00e1das", "onClick" + pos);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mimage_fragment, imageFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClickCancel(int pos) {
        try {
            // The element of arrImagesAlbum equal to the cancelled pick loses one from its count;
            // for example, 3 becomes 2.
            arrImagesAlbum.get(arrImagesAlbum.indexOf(imagesPicked.get(pos))).setCount(arrImagesAlbum.get(arrImagesAlbum.indexOf(imagesPicked.get(pos))).getCount() - 1);
            imageFragment.notifiData(imagesAlBum);
            // The strip and the label are refreshed only after the list has shrunk, so the count
            // text matches the new size.
            imagesPicked.remove(imagesPicked.get(pos));
            pickedImageAdapter.notifyDataSetChanged();
            tvSelected.setText(this.getString(R.string.selected) + " " + imagesPicked.size() + " " + this.getString(R.string.image));
        } catch (Exception e) {
        }

    }

    public void showdialogbox() {

        View dialogView = LayoutInflater.from(PickPhotosActivity.this).inflate(R.layout.clear_list_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(PickPhotosActivity.this).create();
        dialogView.findViewById(R.id.yesbutton_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty selection, only the toast is shown and the dialog closes.
                if (imagesPicked.size() > 0) {
                    for (int i = 0; i < imagesPicked.size(); i++) {
                        // The count is set to 0 rather than decremented, so an image picked
                        // several times is fully reset on its first visit, and later visits just
                        // set 0 again.
                        arrImagesAlbum.get(arrImagesAlbum.indexOf(imagesPicked.get(i))).setCount(0);
                    }
                    imageFragment.notifiData(imagesAlBum);
                    imagesPicked.clear();
                    pickedImageAdapter.notifyDataSetChanged();
                    // The label is reset from a fixed string instead of being rebuilt from the
                    // list size.
                    tvSelected.setText(getString(R.string.selected_0_image_s));
                } else {
                    Toast.makeText(PickPhotosActivity.this, "No Image Selected", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // No just closes the dialog, and the selection is unchanged.
        dialogView.findViewById(R.id.nobutton_clear).setOnClickListener((View view) -> dialog.dismiss());
        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor started with 101 closes this screen and passes
        // RESULT_OK up. Any other result keeps both the picks and the screen.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
