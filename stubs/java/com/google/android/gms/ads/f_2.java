// Stand-in for Google Mobile Ads' banner size class, under the short name the app writes (f_2.m).
package com.google.android.gms.ads;

public enum f_2 {
    m
}
