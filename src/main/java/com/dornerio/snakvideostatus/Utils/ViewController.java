/*
 * Static UI helpers for the activities: a confirmation dialog that runs a callback only on its
 * positive button, intents that share a video file or the app itself, keyboard hiding, and a
 * storage permission check. Both share paths turn a File into a URI the same way. On API 24 and
 * later they use a FileProvider with authority packageName + ".FileProvider", and before that a
 * plain file URI. Either way, read permission goes to the receiving app.
 */
package com.dornerio.snakvideostatus.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dornerio.snakvideostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewController {
    /**
     * The two permissions that isStoragePermissionGranted checks and requests.
     */
    private static String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public interface popupPositiveBtnClick {
         void onSuccess();
    }


    public static void openPopupDialog(final Activity activity, String title, String msg, String positivebtn,
                                       final popupPositiveBtnClick callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Together with setCanceledOnTouchOutside(false), this means Back and outside taps do
        // nothing, so the dialog ends only through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(positivebtn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog is dismissed before the callback runs, so it is already gone
                        // when a callback such as VideoPlayerActivity's delete calls finish.
                        callback.onSuccess();
                    }
                });

        // The negative label is fixed as "No", while the title, message and positive label come
        // from the caller.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
    /*
      * @Share the video with user
      */
    public static void doSocialShare(Activity context, String path) {
        // This is null when FileProvider rejects the path with IllegalArgumentException, and the
        // intent is still sent with that null stream.
        Uri imageUri = generateImageUri(context, path);
        Intent share = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts shared content of any kind appear as a
        // target.
        share.setType("*/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        try {
            context.startActivityForResult(share, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "File format not supported", Toast.LENGTH_SHORT).show();
        }
    }

    private static Uri generateImageUri(Activity context, String path) {
        Uri imageUri;
        File file = new File(path);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            return imageUri;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /*
     * @Method to hide the soft keyboard
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void shareApp(Activity context, String desc, String referral_code) {
        // This overload shares a JPEG of the app icon cached in external storage rather than a
        // caller-given file.
        Uri imageUri = generateImageUri(context);
        Intent share = new Intent(Intent.ACTION_SEND);
        // If the image URI cannot be made, the intent falls back to a text-only share.
        if (imageUri != null) {
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            share.setType("text/plain");
        }
        // The text is three lines, for example desc "Try it", then the share_mesage string, then
        // code "ABC123".
        share.putExtra(Intent.EXTRA_TEXT, desc + "\n" + context.getString(R.string.share_mesage)+ "\n" + referral_code);
        try {
            context.startActivityForResult(share, 1);
        } catch (ActivityNotFoundException activityNotFoundException) {
        }
    }

    private static Uri generateImageUri(Activity context) {
        Uri imageUri;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // If getExternalCacheDir returns null, string concatenation makes the path
        // "null/sharable_image.jpg".
        File file = new File(context.getExternalCacheDir() + "/" + "sharable_image.jpg");
        // The icon is written only the first time, and later calls reuse the cached JPEG at full
        // quality (100).
        if (!file.exists()) {
            try {
                FileOutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            return imageUri;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }


    public static boolean isStoragePermissionGranted(Activity context) {
        // Below API 23 storage permissions are granted at install time, so the method returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // Only the missing permissions are requested, with request code 0. The method
                // returns false at once because the user's answer comes later to the activity's
                // onRequestPermissionsResult, so callers must check again then.
                ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 0);
                return false;
            }
        }
        return true;
    }

}
