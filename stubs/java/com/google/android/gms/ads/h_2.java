// Stand-in for Google Mobile Ads' banner view under the short name the app writes: answers "no ad",
// so every load b(...) ends in its listener's E(int).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class h_2 extends View {

    private c_2 listener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 adListener) {
        listener = adListener;
    }

    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.E(AdRequest.NO_FILL);
            }
        });
    }
}
