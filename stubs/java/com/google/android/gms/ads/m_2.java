// Stand-in for Google Mobile Ads' interstitial under the short name the app writes: f(unit id), c(load),
// d(listener), b() is loaded, i() show. Answers "no ad" (E(int), b() false) unless a test calls
// setTestFill(true); then a load succeeds (V()) and i() closes at once (D()).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m_2 {

    private static boolean testFill;
    private c_2 listener;
    private boolean loaded;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public m_2(Context context) {
    }

    public void f(String adUnitId) {
    }

    // The app sets the listener after loading, so it is looked up only when the result arrives.
    public void c(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = testFill;
                if (listener == null) return;
                if (loaded) listener.V();
                else listener.E(AdRequest.NO_FILL);
            }
        });
    }

    public void d(c_2 adListener) {
        listener = adListener;
    }

    public boolean b() {
        return loaded;
    }

    public void i() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.D();
            }
        });
    }
}
