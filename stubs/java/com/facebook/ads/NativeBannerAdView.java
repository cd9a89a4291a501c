// Stand-in for Facebook Audience Network's NativeBannerAdView: only its Type is used.
package com.facebook.ads;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }
}
