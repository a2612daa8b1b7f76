/*
 * Binds a list of Files entries to grid rows showing a name and a Glide-loaded thumbnail. Tapping
 * a thumbnail plays .mp4 entries in SaveVideoPlay, and a per-row popup menu offers Share and
 * Delete. filesList is kept by reference and changed in place when an entry is deleted, so the
 * caller sees the removal. Both menu actions look up their entry by the adapter position captured
 * when the row was bound.
 */
package com.dornerio.snakvideostatus.photovideomaker.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.activities.MyCreationActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.SaveVideoPlay;
import com.dornerio.snakvideostatus.photovideomaker.apputil.Files;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;

import java.io.File;
import java.util.ArrayList;

public class MainfragmentAdapter extends RecyclerView.Adapter<MainfragmentAdapter.ItemMainfrag> {
    public Context context;
    public ArrayList<Files> filesList;
    SharedPrefs prefs;
    /**
     * Stores the caller's list, not a copy, so deletions here also change the caller's list.
     */
    public MainfragmentAdapter(Context context, ArrayList<Files> filesList ) {
        this.context = context;
        this.filesList = filesList;
    }

    @Override
    public ItemMainfrag onCreateViewHolder(ViewGroup viewGroup,  int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mainfrag, null, false);
        prefs = new SharedPrefs(context);
        return new ItemMainfrag(view);
    }

    @Override
    public void onBindViewHolder(ItemMainfrag itemMainfrag, final int position) {
        final Files files = filesList.get(position);
        // A File built from the URI's path part. It is later wrapped in a FileProvider URI for
        // playback.
        final File file = new File(Uri.parse(files.getUri().toString()).getPath());
        itemMainfrag.file_text.setText(files.getName());
        itemMainfrag.play_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPlayClick(v);
            }
        });
        // Only .mp4 entries show their thumbnail. Others are INVISIBLE, which keeps their space in
        // the grid, and Glide still loads into the view.
        if (files.getUri().toString().endsWith(".mp4")) {
            itemMainfrag.thumb.setVisibility(ImageView.VISIBLE);
        } else {
            itemMainfrag.thumb.setVisibility(ImageView.INVISIBLE);
        }
        Glide.with(context).load(files.getUri()).into(itemMainfrag.thumb);
        itemMainfrag.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onThumbClick(files, file, view);
            }
        });

        itemMainfrag.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item id 1 is Share and id 2 is Delete. Any other id is still reported as
                // handled.
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu),v);
                popup.getMenu().add(Menu.NONE, 1, 1, "Share");
                popup.getMenu().add(Menu.NONE, 2, 1, "Delete");
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 1:
                                // position is the one captured at bind time. deleteImage calls
                                // notifyDataSetChanged, so every row rebinds with a current index.
                                updateCollection(position);
                                return true;
                            case 2:
                                deleteImage(position);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
        });
    }

    static void onPlayClick(View v) {
    }

    /**
     * Acts only on URIs ending in .mp4. The player gets a content URI and type plus the absolute
     * path under "video". If the host is MyCreationActivity, that screen is finished so it is not
     * left under the player.
     */
    public void onThumbClick(Files files, File file,View view) {
        if (files.getUri().toString().endsWith(".mp4")) {
            Uri mp4uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            Intent intent = new Intent(context, SaveVideoPlay.class);
            intent.setDataAndType(mp4uri, "video/*");
            intent.putExtra("video", file.getAbsolutePath());
            context.startActivity(intent);

            if (context instanceof MyCreationActivity){
                ((MyCreationActivity) context).finish();
            }
        }
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }


    public class ItemMainfrag extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView thumb;
        ImageView play_button;
        ImageView ivOption;
        TextView file_text;

        public ItemMainfrag(View view) {
            super(view);
            this.relativeLayout = view.findViewById(R.id.mainrelative);
            this.thumb = view.findViewById(R.id.thumb_icon);
            this.play_button = view.findViewById(R.id.play_video);
            this.ivOption = view.findViewById(R.id.ivOption);
            this.file_text = view.findViewById(R.id.video_filename);
        }
    }

    /**
     * Builds the FileProvider URI for every entry but shares only paths ending in .mp4. For
     * example, clip.mp4 opens the chooser and pic.jpg does nothing. The read-URI flag lets the
     * receiving app open the content URI. If no app can take the intent, a toast is shown instead.
     */
    public void updateCollection(int position) {
        String path = filesList.get(position).getPath();
        File file = new File(path);
        Uri mp4uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        if (file.toString().endsWith(".mp4")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, mp4uri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(sendIntent, "Share Video using"));
            }catch (Exception e){
                Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Asks for confirmation first. On yes, an existing file is deleted and its entry removed from
     * filesList. A file already gone leaves the list unchanged and just closes the dialog. After a
     * successful delete, the path is handed to the media scanner so media indexes drop it.
     */
    public void deleteImage(int position) {
        final String path = filesList.get(position).getPath();
        final File file = new File(path);

        View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        Button yesButton = view.findViewById(R.id.yesbutton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(file.exists()){
                    boolean deleted = file.delete();
                    file.delete();
                    // position was captured when the menu was opened. Removing it shifts every
                    // later entry down by one, which is why the whole range from position to the
                    // end is marked changed.
                    filesList.remove(position);

                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, filesList.size());
                    notifyDataSetChanged();


                    if (deleted) {
                        MediaScannerConnection.scanFile(
                                context,
                                new String[]{path, path},
                                new String[]{"image/jpg", "video/mp4"},
                                new MediaScannerConnection.MediaScannerConnectionClient() {
                                    public void onMediaScannerConnected() {
                                    }

                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d("Video path: ", path);
                                    }
                                }
                        );
                    }
                }

                dialog.dismiss();

            }
        });

        Button noButton = view.findViewById(R.id.nobutton);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();

    }
}
