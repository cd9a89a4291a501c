// Stand-in for Google Mobile Ads' AdListener: V() is "loaded", onAdFailedToLoad(int) the failure; both empty.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void V() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
