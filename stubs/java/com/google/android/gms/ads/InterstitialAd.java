// Stand-in for Google Mobile Ads' InterstitialAd: answers "no ad" (onAdFailedToLoad, isLoaded() false)
// unless a test calls setTestFill(true); then a load succeeds (onAdLoaded) and show() closes at once (onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static boolean testFill;
    private AdListener listener;
    private boolean loaded;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // The app sets the listener after loading, so it is looked up only when the result arrives.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = testFill;
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdRequest.NO_FILL);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
