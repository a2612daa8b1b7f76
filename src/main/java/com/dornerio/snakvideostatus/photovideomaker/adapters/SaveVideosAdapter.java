/*
 * Shows a RecyclerView list that mixes saved media files with ad rows, and gives each file row
 * play, share and delete actions. Items that are Files are bound to a row with a name, a Glide
 * thumbnail and click handlers, and any other item gets an ad holder with nothing bound. Play
 * opens SaveVideoPlay through a FileProvider content URI and then finishes the host activity.
 * Delete asks for confirmation in a dialog, then removes the file and its list entry. The Context
 * is cast to AppCompatActivity, Activity and AdCallback, so it must be an activity that implements
 * AdCallback.
 */
package com.dornerio.snakvideostatus.photovideomaker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.photovideomaker.activities.SaveVideoPlay;
import com.dornerio.snakvideostatus.photovideomaker.apputil.Files;
import com.dornerio.snakvideostatus.photovideomaker.apputil.SharedPrefs;

import java.io.File;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter so it can return two different holder classes.
 */
public class SaveVideosAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds Files entries and ad slots; the constructor stores the caller's list as given, so
     * removals on delete also change the caller's list.
     */
    public List<Object> filesList;


    SharedPrefs prefs;


    /**
     * Holds the views of a file row, looked up from the item_videossave_new layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        ImageView savedImage;
        ImageView playIcon;
        ImageView deleteID;
        ImageView shareID;
        Button playbutton;

        public ViewHolder(View view) {
            super(view);
            this.userName = view.findViewById(R.id.videoname);
            this.savedImage = view.findViewById(R.id.mainImageView);
            this.playIcon = view.findViewById(R.id.playButtonImage);
            this.deleteID = view.findViewById(R.id.iv_deletevideo);
            this.shareID = view.findViewById(R.id.share_video);
            this.playbutton = view.findViewById(R.id.playbutton);
        }
    }



    /**
     * The context drives Glide, dialogs, intents and the activity casts below, so it must be the
     * hosting activity.
     */
    public SaveVideosAdapter(Context context, List<Object> list) {
        this.context = context;
        this.filesList = list;
        prefs = new SharedPrefs(context);
    }

    // View type 0 is a saved file, anything else is an ad slot.
    @Override
    public int getItemViewType(int position) {
        if (filesList.get(position) instanceof Files) {

            return 0;
        }
        return 1;
    }


    /**
     * Type 0 inflates a file row; every other type inflates the native banner layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videossave_new, viewGroup, false));
        }

        return new FbNativeBanerAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fb_native_banner_view, viewGroup, false));


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Only file rows are bound; ad rows keep their layout as inflated.
        if (getItemViewType(position) == 0) {

            final Files files = (Files) filesList.get(position);

            final File file = new File(Uri.parse(files.getUri().toString()).getPath());
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.userName.setText(files.getName());


            // The check is case-sensitive on the URI string, and INVISIBLE keeps the icon's space
            // in the layout.
            if (files.getUri().toString().endsWith(".mp4")) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
            }
            Glide.with(context).load(files.getUri()).into(viewHolder.savedImage);
            // A thumbnail tap does the same as the play button: for .mp4 files it opens the
            // player, for other files it does nothing.
            viewHolder.savedImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (files.getUri().toString().endsWith(".mp4")) {

                        // The authority is the package name plus ".FileProvider" and must match
                        // the provider declared for the app.
                        Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);

                        Intent intent = new Intent(context, SaveVideoPlay.class);
                        intent.setDataAndType(videoUri, "video/*");
                        // The player gets the absolute path as the "video" extra as well as the
                        // content URI.
                        intent.putExtra("video", file.getAbsolutePath());
                        try {
                            // After a successful start the host activity is finished; if
                            // startActivity throws, finish is skipped and only the toast appears.
                            context.startActivity(intent);
                            ((AppCompatActivity) context).finish();

                        } catch (Exception e) {
                            Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                        }


                    }
                }
            });
            viewHolder.deleteID.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Delete works on files.getPath(), not on the File built from the URI.
                    final String path = files.getPath();
                    final File file = new File(path);

                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                    // The dialog uses the delete_dialog layout, whose yes and no buttons get their
                    // own handlers.
                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialogView.findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {


                            // If the file is already missing, the list is left as it is but the
                            // dialog still closes.
                            if (file.exists()) {
                                boolean deleted = file.delete();
                                file.delete();
                                // Removes the row's entry from the shared list and notifies the
                                // adapter so the rows shift and rebind.
                                filesList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, filesList.size());
                                notifyDataSetChanged();

                                if (deleted) {
                                    // The scan only runs when the delete returned true, so the
                                    // media store can drop the entry; the callback only logs the
                                    // path.
                                    MediaScannerConnection.scanFile(context, new String[]{path, path}, new String[]{"image/jpg", "video/mp4"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                        public void onMediaScannerConnected() {
                                        }

                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.d("Video path: ", path);
                                        }
                                    });
                                }

                            }

                            // The dialog closes and Activity.RESULT_OK is set whether or not
                            // a file was actually deleted.
                            dialog.dismiss();
                            ((Activity) context).setResult(Activity.RESULT_OK, new Intent());

                        }
                    });
                    dialogView.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // Declining closes the dialog and asks the host to show an ad through
                            // AdCallback.
                            dialog.dismiss();
                            ((AdCallback) context).showAdcall();

                        }
                    });
                    dialog.setView(dialogView);
                    dialog.show();
                }
            });

            // Sharing only happens for .mp4 files, checked on the File's path string.
            viewHolder.shareID.setOnClickListener(view -> {

                // A content URI from the app's FileProvider, as a file URI may not leave the app.
                Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
                if (file.toString().endsWith(".mp4")) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    // The read grant lets the receiving app open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                    } catch (Exception e) {
                        Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                    }

                }

            });
            viewHolder.playbutton.setOnClickListener(view -> {

                if (files.getUri().toString().endsWith(".mp4")) {

                    Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);

                    Intent intent = new Intent(context, SaveVideoPlay.class);
                    intent.setDataAndType(videoUri, "video/*");
                    intent.putExtra("video", file.getAbsolutePath());
                    try {
                        context.startActivity(intent);
                        ((AppCompatActivity) context).finish();

                    } catch (Exception e) {
                        Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                    }


                }

            });


        }

    }


    @Override
    public int getItemCount() {
        // The count includes ad slots as well as file rows.
        return filesList.size();
    }


    /**
     * Has no fields; the ad layout is shown as inflated.
     */
    public static class FbNativeBanerAdViewHolder extends RecyclerView.ViewHolder {

        FbNativeBanerAdViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Implemented by the host activity, which is called to show an ad when the user cancels a
     * delete.
     */
    public interface AdCallback {
        void showAdcall();
    }


}
