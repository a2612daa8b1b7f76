/*
 * Builds the start screen from the settings that SplashActicity left in its static fields. When
 * ads are on, it may open an ads dialog with a Facebook or AdMob native ad through ShowAds. It
 * shows two link buttons when either button link is set and wires the enter, privacy and link
 * buttons. Back must be pressed twice within two seconds to leave.
 */
package com.dornerio.snakvideostatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class StartActivity extends AppCompatActivity {

    RelativeLayout rel_btn3, rel_btn4, rel_enter, rel_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        // No native ad when adstatus is null, "2", "null" or "". Otherwise a Facebook native id
        // takes priority over an AdMob one, and ShowAds gets this activity for both the dialog and
        // the ad load.
        if (SplashActicity.adstatus == null || SplashActicity.adstatus.equals("2") || SplashActicity.adstatus.equals("null") || SplashActicity.adstatus.equals("")||SplashActicity.adstatus.equals(null)){

        }else
        if (SplashActicity.fbnative != null && !SplashActicity.fbnative.equals("") && !SplashActicity.fbnative.equals("null")) {
            ShowAds.showAdsDialog(StartActivity.this);
            ShowAds.loadNativeAda(StartActivity.this);
        } else {
            if (SplashActicity.admobnative != null && !SplashActicity.admobnative.equals("") && !SplashActicity.admobnative.equals("null")) {
                ShowAds.showAdsDialog(StartActivity.this);
                ShowAds.refreshAda(StartActivity.this);
            }
        }


        rel_btn3 = findViewById(R.id.btn3);
        rel_btn4 = findViewById(R.id.btn4);
        rel_enter = findViewById(R.id.rel_enter);
        rel_privacy = findViewById(R.id.rel_privacy);

        // Both buttons become visible together when either link is set. With neither set, they
        // keep the visibility given by the layout.
        if (!"".equals(SplashActicity.btn1url) && !"null".equals(SplashActicity.btn1url) && SplashActicity.btn1url != null) {
            rel_btn3.setVisibility(View.VISIBLE);
            rel_btn4.setVisibility(View.VISIBLE);
        } else if (!"".equals(SplashActicity.btn2url) && !"null".equals(SplashActicity.btn2url) && SplashActicity.btn2url != null) {
            rel_btn3.setVisibility(View.VISIBLE);
            rel_btn4.setVisibility(View.VISIBLE);
        }



        rel_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from the main screen returns here.
                Intent intent = new Intent(getApplicationContext(), MainfirstActivity.class);
                startActivity(intent);
            }
        });

        rel_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A privacy value that is null or empty makes the tap do nothing.
                if (SplashActicity.privacy != null && !SplashActicity.privacy.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.privacy));
                    startActivity(intent);
                }
            }
        });




        rel_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn3 opens btn1url, falling back to btn2url when btn1stat is "2", "null" or "".
                // With both off, the tap does nothing. Example: btn1stat "2" and btn2stat "1"
                // opens btn2url.
                if (SplashActicity.btn1stat.equals("2") || SplashActicity.btn1stat.equals(null) || SplashActicity.btn1stat.equals("null") || SplashActicity.btn1stat.equals("")) {
                    if (SplashActicity.btn2stat.equals("2") || SplashActicity.btn2stat.equals(null) || SplashActicity.btn2stat.equals("null") || SplashActicity.btn2stat.equals("")) {
                    } else {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(ContextCompat.getColor(StartActivity.this, R.color.colorPrimaryDark));


                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(StartActivity.this, Uri.parse(SplashActicity.btn2url));
                    }
                } else {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(StartActivity.this, R.color.colorPrimaryDark));


                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(StartActivity.this, Uri.parse(SplashActicity.btn1url));

                }
            }
        });
        rel_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of btn3: btn2url comes first, with btn1url as the fallback.
                if (SplashActicity.btn2stat.equals("2") || SplashActicity.btn2stat.equals(null) || SplashActicity.btn2stat.equals("null") || SplashActicity.btn2stat.equals("")) {
                    if (SplashActicity.btn1stat.equals("2") || SplashActicity.btn1stat.equals(null) || SplashActicity.btn1stat.equals("null") || SplashActicity.btn1stat.equals("")) {
                    } else {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(ContextCompat.getColor(StartActivity.this, R.color.colorPrimaryDark));


                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(StartActivity.this, Uri.parse(SplashActicity.btn1url));
                    }
                } else {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(StartActivity.this, R.color.colorPrimaryDark));


                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(StartActivity.this, Uri.parse(SplashActicity.btn2url));

                }
            }
        });


    }

    /**
     * Set by the first Back press and cleared by mRunnable two seconds later. A second press while
     * it is set exits.
     */
    public boolean doubleBackToExitPressedOnce;

    @Override
    public void onBackPressed() {
        final Handler handler = new Handler();
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(StartActivity.this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
        }

        // Each first press posts a new reset. The Handler is bound to the main thread's looper, so
        // mRunnable runs there.
        handler.postDelayed(mRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;

        }
    };


}
