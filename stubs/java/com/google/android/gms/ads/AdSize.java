// Stand-in for Google Mobile Ads' AdSize: the one banner size the app asks for.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
