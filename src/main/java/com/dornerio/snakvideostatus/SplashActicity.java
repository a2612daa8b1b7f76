/*
 * Runs the launch screen. It checks for a mobile or Wi-Fi connection, then posts the app's package
 * name to a settings endpoint. It copies the returned ad ids, button links and privacy link into
 * static fields that StartActivity reads. When interstitial ids are present, it loads a Facebook
 * or AdMob interstitial before calling opnactivity, which shows that ad as it opens StartActivity.
 * The shared static flags intrads, adtypeint, adbolint and fstact carry the ad state from the load
 * callbacks to opnactivity.
 */
package com.dornerio.snakvideostatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class SplashActicity extends AppCompatActivity {


    /**
     * Set from "appstatus". A value of "2" ends the process, and the request error path also sets
     * it to "2".
     */
    public static String apstatus;
    /**
     * Starts as "" so the equals checks in this class never meet null before a response. "2",
     * "null" or "" skips reading the ad ids, and "2" also skips every interstitial in onResponse
     * and opnactivity.
     */
    public static String adstatus = "";
    /**
     * Settings copied from the response. After parsing, a value of "null" in any of these fields
     * becomes "", so the other screens only test for empty strings.
     */
    public static String counter;
    public static String bannerimg;
    public static String bannerurl;
    public static String privacy;
    public static String btn1stat;
    public static String btn1url;


    public static String btn2stat;
    public static String btn2url;
    /**
     * Ad unit ids default to "" so the equals checks work before a response and without one. They
     * are filled only when adstatus allows it.
     */
    public static String fbbanner = "";
    public static String fbnativebaner = "";
    public static String fbnative = "";
    public static String fbinter = "";
    public static String fbreward = "";
    public static String admobbanner = "";
    public static String admobnative = "";
    public static String admobinter = "";
    /**
     * Static, so the loaded interstitials outlive this splash. Each listener reloads its ad after
     * it is dismissed or closed.
     */
    public static com.facebook.ads.InterstitialAd fb_interstitialAd;
    public static InterstitialAd ad_interstitialAd;
    public static String admobreward = "";
    /**
     * True only when both the Facebook and the AdMob interstitial ids are set. In that case a
     * Facebook load error falls back to an AdMob load instead of moving on.
     */
    public static boolean adbolint;
    /**
     * Set by a successful load and cleared by a failed one. opnactivity only tries to show an ad
     * while it is true.
     */
    public static boolean intrads;
    /**
     * Names the network whose interstitial opnactivity queries and shows, "fb" or "admob". It is
     * set whenever a load starts.
     */
    public static String adtypeint="";
    /**
     * Makes sure only the first ad callback opens the next screen. Each new splash resets it, so
     * later reloads after a dismissal only update intrads.
     */
    public static boolean fstact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before Internet_live, because the callbacks of any ad load started from there
        // read it.
        fstact = false;
        setContentView(R.layout.activity_splash);




        TextView myAwesomeTextView = findViewById(R.id.tvAppName);
        // Fades the title from invisible to opaque and back after a 100 ms offset, repeating for
        // as long as the view animates.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(100);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        myAwesomeTextView.startAnimation(anim);




        Internet_live();



    }



    /**
     * Starts the settings request only when online. Otherwise it shows a dialog that cannot be
     * cancelled, and its Retry button reruns this check, so the splash does not move on without a
     * connection.
     */
    public void Internet_live() {


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isInternet;
        // Counts as online only when the mobile or the Wi-Fi network reports CONNECTED. Any other
        // transport is treated as offline, and so is one the device lacks (its info is null).
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        isInternet = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

        if (isInternet) {

            ads_url();

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(SplashActicity.this).create();


            alertDialog.setTitle("Alert !!!");
            alertDialog.setCancelable(false);


            alertDialog.setMessage("Please Check Your Internet Connection");


            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Internet_live();
                }
            });


            alertDialog.show();
        }

    }




    /** The settings request's queue, stopped when this splash is destroyed. */
    RequestQueue queue;

    /**
     * Posts the package name to the settings endpoint and chooses an interstitial path from the
     * reply. An empty body, a parse failure or a network error each open StartActivity directly,
     * and any field not yet parsed keeps its earlier value.
     */
    void ads_url() {
        // Created once per activity, so a repeated call after Retry reuses it and onDestroy has
        // exactly one queue to stop.
        if (queue == null) queue = Volley.newRequestQueue(SplashActicity.this);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/newapps/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null or empty body skips parsing entirely. The ad ids and adstatus keep their ""
                        // defaults and the other fields stay null.
                        if (response != null && !response.equals("")) {


                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when a key is missing. The catch
                                // below then opens StartActivity, leaving every later field
                                // unread.
                                apstatus = jsonObject.getString("appstatus");

                                // Status "2" closes the app and ends the process, so neither
                                // parsing nor navigation continues.
                                if (apstatus.equals("2")) {
                                    finish();
                                    System.exit(0);
                                    return;
                                }




                                    // When adstatus is "2", "null" or "", the ids keep the values
                                    // they already hold: "" on a first launch, or whatever an
                                    // earlier splash in the same process stored.
                                    adstatus = jsonObject.getString("adstatus");
                                    if (adstatus.equals("2") || (adstatus.equals("null")) || (adstatus.equals("")) || (adstatus.equals(null))){

                                    }else{
                                        fbbanner = jsonObject.getString("fbbanner");
                                        fbnativebaner = jsonObject.getString("fbnativebanner");
                                        fbnative = jsonObject.getString("fbnative");
                                        fbinter = jsonObject.getString("fbinter");
                                        fbreward = jsonObject.getString("fbreward");
                                        admobbanner = jsonObject.getString("admobbanner");
                                        admobnative = jsonObject.getString("admobnative");
                                        admobinter = jsonObject.getString("admobinter");
                                        admobreward = jsonObject.getString("admobreward");
                                    }


                                    // Read whatever adstatus says. A missing key from here on
                                    // still lands in the catch, after adstatus and possibly the ad
                                    // ids were already stored.
                                    counter = jsonObject.getString("counter");
                                bannerimg = jsonObject.getString("bannerimg");
                                bannerurl = jsonObject.getString("bannerurl");
                                privacy = jsonObject.getString("privacy");
                                btn1stat = jsonObject.getString("btn1status");
                                btn1url = jsonObject.getString("btn1url");
                                btn2stat = jsonObject.getString("btn2status");
                                btn2url = jsonObject.getString("btn2url");
                                // Example: a reply with "btn2url": "null" leaves btn2url as "",
                                // which StartActivity treats as no link.
                                if (btn2stat == null || btn2stat.equals("null")) {
                                    btn2stat = "";
                                }
                                if (btn2url == null || btn2url.equals("null")) {
                                    btn2url = "";
                                }
                                if (counter == null || counter.equals("null")) {
                                    counter = "";
                                }
                                if (privacy == null || privacy.equals("null")) {
                                    privacy = "";
                                }
                                if (btn1stat == null || btn1stat.equals("null")) {
                                    btn1stat = "";
                                }
                                if (btn1url == null || btn1url.equals("null")) {
                                    btn1url = "";
                                }
                                if (fbbanner == null || fbbanner.equals("null")) {
                                    fbbanner = "";
                                }
                                if (fbnativebaner == null || fbnativebaner.equals("null")) {
                                    fbnativebaner = "";
                                }
                                if (fbnative == null || fbnative.equals("null")) {
                                    fbnative = "";
                                }
                                if (fbinter == null || fbinter.equals("null")) {
                                    fbinter = "";
                                }
                                if (fbreward == null || fbreward.equals("null")) {
                                    fbreward = "";
                                }
                                if (admobbanner == null || admobbanner.equals("null")) {
                                    admobbanner = "";
                                }
                                if (admobnative == null || admobnative.equals("null")) {
                                    admobnative = "";
                                }
                                if (admobinter == null || admobinter.equals("null")) {
                                    admobinter = "";
                                }
                                if (admobreward == null || admobreward.equals("null")) {
                                    admobreward = "";
                                }
                                if (bannerimg == null || bannerimg.equals("null")) {
                                    bannerimg = "";
                                }
                                if (bannerurl == null || bannerurl.equals("null")) {
                                    bannerurl = "";
                                }


                            } catch (JSONException e) {
                                // A malformed body or a missing key abandons the ad setup. The
                                // return skips the interstitial choice below.
                                e.printStackTrace();

                                final Intent intent = new Intent(SplashActicity.this, StartActivity.class);
                                startActivity(intent);
                                finish();
                                return;


                            }






                            // Both ids set: load Facebook with adbolint true, so a Facebook error
                            // tries AdMob. Only one id set: load that network with no fallback.
                            // Neither set: move on at once.
                            if (!adstatus.equals("2")) {

                                if (!fbinter.equals(null) && !fbinter.equals("") && !fbinter.equals("null") && !admobinter.equals(null) && !admobinter.equals("") && !admobinter.equals("null")) {
                                    adbolint = true;
                                    fb_intrload();
                                } else if (!fbinter.equals(null) && !fbinter.equals("") && !fbinter.equals("null")) {
                                    adbolint = false;
                                    fb_intrload();
                                } else if (!admobinter.equals(null) && !admobinter.equals("") && !admobinter.equals("null")) {
                                    adbolint = false;
                                    admob_intrload();
                                } else {
                                    opnactivity();
                                }

                            } else {
                                // Ads disabled: go straight on
                                opnactivity();
                            }


                        } else {

                            // Opens StartActivity with the settings fields left as they were.
                            Intent intent = new Intent(SplashActicity.this, StartActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Unlike a reply with status "2", a request error does not exit; it still
                        // opens StartActivity.
                        apstatus = "2";
                        Intent intent = new Intent(SplashActicity.this, StartActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body of the POST, here a single field holding
                // this app's package name.
                Map<String, String> params = new HashMap<>();
                params.put("package", getApplicationContext().getPackageName());
                return params;
            }
        };

        // Volley runs the listeners above later on the main thread, so this returns before any
        // screen change.
        queue.add(stringRequest);
    }

    /**
     * Loads a Facebook interstitial for fbinter. The first load or failure moves on through
     * opnactivity, and intrads records whether an ad is ready. A failure tries AdMob first when
     * adbolint is set. Each dismissal reloads the ad.
     */
    void fb_intrload() {

        // The ad outlives this splash in a static field, so it holds the application, not the activity.
        fb_interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), fbinter);

        com.facebook.ads.InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fb_interstitialAd.loadAd();
                // The reload keeps an ad ready after a dismissal, and Facebook stays the network
                // opnactivity will query.
                adtypeint = "fb";
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // When adbolint is set, the AdMob load's own callbacks call opnactivity, so fstact
                // and intrads are left alone here.
                if (!admobinter.equals(null) && !admobinter.equals("") && !admobinter.equals("null")) {
                    if (adbolint) {
                        admob_intrload();
                    } else {
                        intrads = false;
                        if (!fstact) {
                            fstact = true;
                            opnactivity();
                        }
                    }
                } else {
                    intrads = false;
                    if (!fstact) {
                        fstact = true;
                        opnactivity();
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                intrads = true;
                if (!fstact) {
                    fstact = true;
                    opnactivity();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        fb_interstitialAd.loadAd(
                fb_interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // opnactivity reads this value to decide which interstitial object to ask whether it is
        // ready.
        adtypeint = "fb";
    }

    /**
     * Loads an AdMob interstitial for admobinter, either as the only network or as the fallback
     * after a Facebook error. The first load or failure moves on once through opnactivity, and
     * closing the ad reloads it.
     */
    void admob_intrload() {

        ad_interstitialAd = new InterstitialAd(getApplicationContext());
        ad_interstitialAd.setAdUnitId(admobinter);
        ad_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad_interstitialAd.loadAd(new AdRequest.Builder().build());
                // After a reload, marks AdMob as the network opnactivity should query.
                adtypeint = "admob";
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                intrads = true;
                if (!fstact) {
                    fstact = true;
                    opnactivity();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                intrads = false;
                if (!fstact) {
                    fstact = true;
                    opnactivity();
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
        });

        // In the fallback case this overwrites "fb". opnactivity then queries the AdMob object
        // rather than the Facebook one that failed.
        adtypeint = "admob";

        // Load an ad.
        ad_interstitialAd.loadAd(new AdRequest.Builder().build());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the splash is gone, so no further queued request is
        // processed.
        if (queue != null) queue.stop();
    }

    /**
     * Opens StartActivity and, when intrads says an ad loaded, shows the interstitial of the
     * network named by adtypeint right after starting it. With ads off or no ad loaded, it only
     * opens StartActivity.
     */
    public void opnactivity() {

        if (adstatus.equals("2")) {

            final Intent i = new Intent(SplashActicity.this, StartActivity.class);
            startActivity(i);
            finish();
        } else {
            if (intrads) {

                if (adtypeint.equals("fb")) {
                    if (fb_interstitialAd.isAdLoaded()) {

                        final Intent i = new Intent(SplashActicity.this, StartActivity.class);
                        startActivity(i);

                        finish();
                        fb_interstitialAd.show();
                    } else {
                        if (intrads) {
                            // Checks again every 500 ms on the main thread. Example: intrads is
                            // true but isAdLoaded returns false, so the check repeats after 500 ms
                            // and again until the object reports the ad ready.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    opnactivity();
                                }
                            }, 500);

                        } else {
                            final Intent i = new Intent(SplashActicity.this, StartActivity.class);
                            startActivity(i);
                            finish();

                        }
                    }
                } else if (adtypeint.equals("admob")) {
                    if (ad_interstitialAd.isLoaded()) {


                        final Intent i = new Intent(SplashActicity.this, StartActivity.class);
                        startActivity(i);

                        finish();
                        ad_interstitialAd.show();
                    } else {
                        if (intrads) {
                            // Same 500 ms polling as the Facebook branch, asking the AdMob object
                            // instead.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    opnactivity();
                                }
                            }, 500);

                        } else {
                            final Intent i = new Intent(SplashActicity.this, StartActivity.class);
                            startActivity(i);

                            finish();


                        }
                    }

                }
            } else {
                // No ad is ready, so the start screen opens with nothing shown over it.
                final Intent i = new Intent(SplashActicity.this, StartActivity.class);
                startActivity(i);
                finish();


            }
        }
    }



}
