// Stand-in for Google Mobile Ads' ad listener under the short name the app writes:
// D() closed, E(int) failed to load, R() and W() other events, V() loaded; all empty.
package com.google.android.gms.ads;

public abstract class c_2 {

    public void D() {
    }

    public void E(int errorCode) {
    }

    public void R() {
    }

    public void V() {
    }

    public void W() {
    }
}
