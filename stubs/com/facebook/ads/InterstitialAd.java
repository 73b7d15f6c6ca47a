/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here: it
 * never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial that never loads, so it is never shown.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        if (listener != null) listener.onError(this, new AdError());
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

    public class LoadConfig {
        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
