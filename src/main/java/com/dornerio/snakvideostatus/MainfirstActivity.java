package com.dornerio.snakvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.photovideomaker.activities.MainEditScreen;

public class MainfirstActivity extends AppCompatActivity {
    RelativeLayout downloadvideo,mycreation,howuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_first);

        if (!SplashActicity.adstatus.equals("2")&&!(SplashActicity.adstatus.equals("null"))&&!(SplashActicity.adstatus.equals(""))&&!(SplashActicity.adstatus.equals(null))) {
            if (SplashActicity.fbnative != null && !SplashActicity.fbnative.equals("") && !SplashActicity.fbnative.equals("null")) {
                ShowAds.showAdsDialog(MainfirstActivity.this);
                ShowAds.loadNativeAda(MainfirstActivity.this);
            } else if (SplashActicity.admobnative != null && !SplashActicity.admobnative.equals("") && !SplashActicity.admobnative.equals("null")) {
                ShowAds.showAdsDialog(MainfirstActivity.this);
                ShowAds.refreshAda(MainfirstActivity.this);

            }

        }

        downloadvideo = findViewById(R.id.downloadvideo);
        mycreation = findViewById(R.id.mycreation);
        howuse = findViewById(R.id.howuse);

        downloadvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent =  new Intent(getApplicationContext(),HomeScreenActivity.class).putExtra("position",0);
                opnfragment(intent);
            }
        });

        howuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainEditScreen.class);
                startActivity(intent);
            }
        });

        mycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent =  new Intent(getApplicationContext(),HomeScreenActivity.class).putExtra("position",1);
                opnfragment(intent);
            }
        });

    }

    /**
     * Holds the retries that wait for an interstitial flagged as loaded but not ready yet. A new
     * tap drops the ones still pending, and so does leaving the screen.
     */
    final Handler handler = new Handler();
    /** The waits left on this screen: ten retries, 500 ms apart. Then screens open at once. */
    int adRetries = 10;

    public void opnfragment(final Intent intent) {
        handler.removeCallbacksAndMessages(null);
        if (SplashActicity.adstatus.equals("2")) {
            startActivity(intent);
            return;
        }

        if (!SplashActicity.intrads) {
            startActivity(intent);
            return;
        }
        if (SplashActicity.adtypeint.equals("fb")) {
            if (SplashActicity.fb_interstitialAd.isAdLoaded()) {
                startActivity(intent);
                SplashActicity.fb_interstitialAd.show();
            } else {
               if (SplashActicity.intrads && adRetries-- > 0) {
                    // Retry until the interstitial has loaded, while waits are left
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            opnfragment(intent);
                        }
                    }, 500);
                }
                else {
                    startActivity(intent);
                }
            }
        }

        else if (SplashActicity.adtypeint.equals("admob")) {
            if (SplashActicity.ad_interstitialAd.isLoaded()) {
                startActivity(intent);
                SplashActicity.ad_interstitialAd.show();
            } else {
                if (SplashActicity.intrads && adRetries-- > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            opnfragment(intent);
                        }
                    }, 500);
                }
                else {
                    startActivity(intent);
                }
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
