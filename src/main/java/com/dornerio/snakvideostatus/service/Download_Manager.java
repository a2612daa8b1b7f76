package com.dornerio.snakvideostatus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dornerio.snakvideostatus.CPU;
import com.dornerio.snakvideostatus.MainActivity;
import com.dornerio.snakvideostatus.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a sck.io share link through the video API, the way MainActivity does, and saves the
 * video into the "Snack Save" folder of the external storage.
 */
public class Download_Manager {

    private static final String CHANNEL_ID = "snack_save";

    public static void fetchVideoLink(final String link, Context context) {
        final Context appContext = context.getApplicationContext();
        final String shortKey = link.substring(link.indexOf("sck.io/p/") + 9);
        final String fileName = getFileNameFromLink(link + ".mp4");

        final HashMap<String, String> commonParams = getCommonParams(appContext);
        ArrayList<String> listCommonParams = new ArrayList<String>();
        for (Map.Entry<String, String> item : commonParams.entrySet()) {
            listCommonParams.add(item.getKey() + "=" + URLEncoder.encode(item.getValue()));
        }

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://g-api.snackvideo.com/rest/bulldog/share/get?" + TextUtils.join("&", listCommonParams),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject photoObject = new JSONObject(response).getJSONObject("photo");
                            final String videoUrl = photoObject.getJSONArray("main_mv_urls").getJSONObject(0).getString("url");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadFile(appContext, videoUrl, fileName);
                                }
                            }).start();
                        } catch (JSONException e) {
                            Log.e("Download_Manager", "bad answer: " + response, e);
                            Toast.makeText(appContext, appContext.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        Log.e("Download_Manager", "video link not found", err);
                        Toast.makeText(appContext, appContext.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("client_key", "YOUR_CLIENT_KEY");
                params.put("os", "android");
                params.put("shortKey", shortKey);
                params.put("sig", getSignature(appContext, params, commonParams));
                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        MainActivity.getVolleyQueue(appContext).add(request);
    }

    /**
     * Runs on a worker thread. A failed download removes what was written.
     */
    private static void downloadFile(final Context context, String videoUrl, String fileName) {
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Snack Save");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, fileName);
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(videoUrl).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                done = true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("Download_Manager", "download failed: " + videoUrl, e);
        }
        if (!done) {
            file.delete();
        }
        final String message = context.getString(done ? R.string.download_complete : R.string.download_failed);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The last path segment of the link, e.g. "AbC.mp4" for "https://sck.io/p/AbC.mp4".
     */
    public static String getFileNameFromLink(String link) {
        return link.substring(link.lastIndexOf('/') + 1);
    }

    public static void createNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, buildNotification(context, title, text));
    }

    /**
     * Also used for the foreground notification of ClipboardMonitorService.
     */
    static Notification buildNotification(Context context, String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .build();
    }

    // The same common query parameters as MainActivity, which keeps its own copy private.
    private static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mod", "OnePlus(ONEPLUS A5000)");
        params.put("lon", "0");
        params.put("country_code", "in");
        params.put("did", "ANDROID_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("app", "1");
        params.put("oc", "UNKNOWN");
        params.put("egid", "");
        params.put("ud", "0");
        params.put("c", "GOOGLE_PLAY");
        params.put("sys", "KWAI_BULLDOG_ANDROID_9");
        params.put("appver", "2.7.1.153");
        params.put("mcc", "0");
        params.put("language", "en-in");
        params.put("lat", "0");
        params.put("ver", "2.7");
        return params;
    }

    // Signs "key=value" pairs of both maps, sorted and joined, as MainActivity.getSignature does.
    private static String getSignature(Context context, HashMap<String, String> params, HashMap<String, String> commonParams) {
        ArrayList<String> listParams = new ArrayList<String>();
        for (Map.Entry<String, String> item : params.entrySet()) {
            listParams.add(item.getKey() + "=" + item.getValue());
        }
        for (Map.Entry<String, String> item : commonParams.entrySet()) {
            listParams.add(item.getKey() + "=" + item.getValue());
        }
        Collections.sort(listParams);
        return CPU.getClock(context, TextUtils.join("", listParams).getBytes(Charset.forName("UTF-8")), 0);
    }
}
