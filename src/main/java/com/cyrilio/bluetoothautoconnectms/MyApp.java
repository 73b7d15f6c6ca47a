/*
 * Application class that initialises the Facebook Audience Network SDK at startup and creates and
 * loads a Facebook interstitial 4 seconds later. Static helpers show that interstitial, either
 * alone or before starting a given Intent. Other helpers add a 50-dp Facebook banner to a layout
 * and load a Google AdMob interstitial into a separate static field. The static interstitialAd and
 * adErrorCount are shared by every listener, and showinteronly needs loadinter to have created the
 * ad first. The class also supplies a default WorkManager configuration.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyApp extends Application implements Configuration.Provider {

    /**
     * Created by loadinter; the dismiss and error listeners reload this same object rather than
     * creating a new one.
     */
    public static InterstitialAd interstitialAd;
    /**
     * adErrorCount counts interstitial errors across all listeners and is never reset here. After
     * the third error, no further automatic reload happens.
     */
    public static int adErrorCount, adcount;
    /**
     * Holds the banner from the most recent loadBannerAd call; each call replaces it.
     */
    static AdView adView;
    public static Intent intent;
    /**
     * AdMob interstitial: set when loadInterAd succeeds and null after a failed load, so callers
     * must check for null.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

    /**
     * Creates a new interstitial from the placement id in resources, replacing any previous
     * instance, and starts loading it. onCreate schedules it 4000 ms after startup.
     */
    public void loadinter() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.loadAd();
    }

    /**
     * Shows only an ad that has already loaded. After it is dismissed, the ad reloads 15 s later;
     * on an error, it reloads while adErrorCount is below 3.
     */
    public static void showinteronly() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();

                        }
                    }, 15000);

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Example: the first and second errors raise the count to 1 and 2 and reload;
                    // the third raises it to 3 and stops.
                    adErrorCount = adErrorCount + 1;
                    if (adErrorCount < 3) {
                        interstitialAd.loadAd();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }).build();
            interstitialAd.show();

        }
    }

    /**
     * With no ad, no loaded ad, or an invalidated ad, the intent starts immediately. Otherwise the
     * ad is shown and the intent starts only from onInterstitialDismissed.
     */
    public static void showinter(Activity activity, Intent intent) {
        if (interstitialAd != null) {

            if (interstitialAd.isAdLoaded()) {
                if (interstitialAd.isAdInvalidated()) {
                    activity.startActivity(intent);
                } else {
                    interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Navigation happens first; the reload follows 15 s later, as in
                            // showinteronly.
                            Log.d("adsconfig", "onAdLoaded: I am inter closed");
                            activity.startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interstitialAd.loadAd();
                                }
                            }, 15000);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            adErrorCount = adErrorCount + 1;
                            if (adErrorCount < 3) {
                                interstitialAd.loadAd();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("adsconfig", "onAdLoaded: I am inter loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    }).build();


                    interstitialAd.show();
                }
            } else {
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);

        }

    }


    public static void loadBannerAd(final Context context, LinearLayout linearLayout) {
        // Each call creates a new 50-dp-high banner from the resource placement id and appends it
        // to the given layout.
        adView = new AdView(context, context.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialised before any ad object exists. The interstitial load is posted 4000
        // ms later on the handler created here.
        AudienceNetworkAds.initialize(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadinter();
            }
        }, 4000);
    }

    /**
     * WorkManager starts with this configuration on its first use (on-demand initialisation).
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Loads an AdMob interstitial with a default request. The result arrives asynchronously, so
     * mInterstitialAd stays unchanged until a callback runs.
     */
    public static void loadInterAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getString(R.string.admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });
    }
}
