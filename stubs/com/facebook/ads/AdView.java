/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here: it
 * never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays hidden: every load ends in the listener's onError.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
        if (listener != null) listener.onError(this, new AdError());
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        loadAd();
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public static class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
