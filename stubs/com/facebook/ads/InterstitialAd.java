/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here: it
 * never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial that never loads, so it is never shown. As in the SDK, a listener would reach it
 * only through a load with the built config, which no caller makes.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public static class LoadConfig {
        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
