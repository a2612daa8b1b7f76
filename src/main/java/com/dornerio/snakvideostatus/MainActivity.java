package com.dornerio.snakvideostatus;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static RequestQueue volleyQueue = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        fetchVideoLink("http://sck.io/p/451IY2cC");

    }

    public void fetchVideoLink(String url) {
        final String shortKey = url.substring(url.indexOf("sck.io/p/") + 9);

        final HashMap<String, String> commonParams = getCommonParams();
        ArrayList<String> listCommonParams = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> it = commonParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            listCommonParams.add(item.getKey() + "=" + URLEncoder.encode(item.getValue()));
        }

        final String apiLink = "https://g-api.snackvideo.com/rest/bulldog/share/get";
        StringRequest createVolleyRequest = new StringRequest(Request.Method.POST,
                apiLink + "?" + TextUtils.join("&", listCommonParams),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject photoObject = jObj.getJSONObject("photo");
                            String finalUrl = photoObject.getJSONArray("main_mv_urls").getJSONObject(0).getString("url");
                            String userName = photoObject.optString("user_name", "");


                            Log.i("snack-video-link", "video link: " + finalUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        err.printStackTrace();

                        NetworkResponse response = err.networkResponse;
                        if (err instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.i("mytag", "error response: " + res);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = getBodyParams(shortKey);
                String sig = getSignature(params, commonParams);
                Log.i("mytag", "sig: " + sig);
                params.put("sig", sig);
                return params;
            }
        };
        createVolleyRequest.setShouldCache(false);
        createVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        getVolleyQueue(getApplicationContext()).add(createVolleyRequest);
    }

    public static RequestQueue getVolleyQueue(Context context) {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(context);
        }
        volleyQueue.getCache().clear();

        return volleyQueue;
    }

    //Common query parameters sent with the request and included in the signature.
    private HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mod", "OnePlus(ONEPLUS A5000)");
        params.put("lon", "0");
        params.put("country_code", "in");
        params.put("did", "ANDROID_331480b32f6468da");

        try {
            params.put("did", "ANDROID_" +
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }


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

    public HashMap<String, String> getBodyParams(String shortKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_key", "YOUR_CLIENT_KEY");
        params.put("os", "android");
        params.put("shortKey", shortKey);

        return params;
    }

    public String getSignature(HashMap<String, String> params, HashMap<String, String> commonParams) {
        String finalString;
        ArrayList<String> listParams = new ArrayList<String>();

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            listParams.add(item.getKey() + "=" + item.getValue());
        }

        it = commonParams.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            listParams.add(item.getKey() + "=" + item.getValue());
        }

        try {
            Collections.sort(listParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finalString = TextUtils.join("", listParams);

        String signature = CPU.getClock(this, finalString.getBytes(Charset.forName("UTF-8")), 0);

        return signature;
    }

}
