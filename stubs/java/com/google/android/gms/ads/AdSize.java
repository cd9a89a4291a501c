// Stand-in for Google Mobile Ads' AdSize, under the name the app writes: the one banner size it asks for.
package com.google.android.gms.ads;

public enum AdSize {
    m
}
