// Stand-in for Facebook Audience Network's InterstitialAd: answers "no ad" (onError, isAdLoaded() false)
// unless a test calls setTestFill(true); then a load succeeds and show() displays and dismisses at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static boolean testFill;
    private InterstitialAdListener listener;
    private boolean loaded;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        post(new Runnable() {
            @Override
            public void run() {
                // No request is made; the result is fixed by testFill, whereas the real SDK
                // fetches an ad and can succeed.
                loaded = testFill;
                if (loaded) listener.onAdLoaded(InterstitialAd.this);
                else listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                // The real SDK calls onInterstitialDismissed only when the user closes the ad;
                // here it follows display at once.
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        loaded = false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Builder and config in one.
    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
