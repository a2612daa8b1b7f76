/*
 * Scans the MediaStore external image table, most recently modified first, into two lists filled
 * together: raw file paths and Image records holding date, folder, path, width, height and size in
 * KB. The constructor runs the scan at once below API 23. On newer releases it scans only when
 * READ_EXTERNAL_STORAGE is already granted, so otherwise both lists stay empty until queryGalary
 * is called. Rows whose file is gone from disk are skipped. The getters return the internal lists
 * themselves.
 */
package com.dornerio.snakvideostatus.photovideomaker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.dornerio.snakvideostatus.photovideomaker.objects.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ManagerGalary {

    private static final String TAG = "ManagerGalary";
    private ArrayList<Image> arrImage = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Context mContext;

    public ManagerGalary(Context mContext) {
        this.mContext = mContext;
        // checkSelfPermission on Context exists only from API 23, hence the version split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            queryGalary();
        } else {
            if (this.mContext
                    .
                            checkSelfPermission(
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            ) ==
                    PackageManager.PERMISSION_GRANTED) queryGalary();
        }
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public ArrayList<Image> getArrImage() {
        return arrImage;
    }

    public void setArrImage(ArrayList<Image> arrImage) {
        this.arrImage = arrImage;
    }

    public void queryGalary() {
        // Only imagePaths is cleared here, while arrImage is not, so a second call appends new
        // Image entries after the earlier ones.
        imagePaths.clear();
        String folderName = "";
        String urlImage = "";
        String sizeOfImage = "";
        Cursor cursor = mContext.getContentResolver()
                .
                        query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{

                                        MediaStore.Images.ImageColumns._ID,
                                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                                        MediaStore.Images.ImageColumns.DATA,
                                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                                        MediaStore.Images.ImageColumns.SIZE,
                                        MediaStore.Images.ImageColumns.WIDTH,
                                        MediaStore.Images.ImageColumns.DATE_ADDED,
                                        MediaStore.Images.ImageColumns.HEIGHT}, null, null,
                                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        if (cursor != null) {
            try {

                // An empty result makes moveToFirst false, so nothing is added and both lists stay
                // as they were.
                if (cursor.moveToFirst()) {

                    // Column indices are looked up once, before the row loop, and reused for every
                    // row.
                    int colunm_name_des = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);//ten thu muc
                    int colum_date_taken = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.DATE_TAKEN);//ngay tao
                    int cloumn_path = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int colunm_size_image = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.SIZE);
                    int colunm_width = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.WIDTH);//kich thuoc chieu rong
                    int colunm_height = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.HEIGHT);//kich thuoc chieu cao

                    // The loop reads the current row first and advances afterwards, ending when
                    // moveToNext reports no further row.
                    while (true) {
                        folderName = cursor.getString(colunm_name_des);
                        String date = cursor.getString(colum_date_taken);
                        String width = cursor.getString(colunm_width);
                        String height = cursor.getString(colunm_height);
                        urlImage = cursor.getString(cloumn_path);
                        String sizeImage = cursor.getString(colunm_size_image);
                        // A missing size gets the same fallback as an unparsable one below, and the
                        // scan goes on.
                        if (sizeImage == null) sizeImage = "";

                        int sizeImageInt;
                        try {
                            sizeImageInt = Integer.parseInt(sizeImage);
                        } catch (NumberFormatException nfe) {
                            // An unreadable size, or one beyond int range such as a file over 2
                            // GB, falls back to 10000 bytes, which the division below turns into 9
                            // KB.
                            sizeImageInt = 10000;
                        }

                        // Integer division truncates, so 2500 bytes gives 2 and anything under
                        // 1024 bytes gives 0.
                        sizeImageInt = (sizeImageInt / 1024);
                        sizeOfImage = "" + sizeImageInt;

                        // A null or non-numeric DATE_TAKEN comes back as null from convertDate,
                        // and the Image is still stored with that null date.
                        date = convertDate(date);
                        File file = new File(urlImage);
                        if (file.exists()) {
                            imagePaths.add(urlImage);
                            arrImage.add(new Image(date
                                    , folderName
                                    , urlImage
                                    , width
                                    , height
                                    , sizeOfImage));
                        }
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                    Log.e(TAG, "size image : " + arrImage.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Treats the text as epoch milliseconds and formats it as day/month/year in the device's
     * default time zone. A null or unparsable input is caught and yields null.
     */
    private String convertDate(String time) {
        String dateText = null;
        try {
            Date date = new Date(Long.parseLong(time));
            dateText = DateFormat.format("dd/MM/yyyy", date).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateText;
    }
}
