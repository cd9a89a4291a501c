// Stand-in for Facebook Audience Network's NativeAdViewAttributes: the app only creates one.
package com.facebook.ads;

public class NativeAdViewAttributes {
}
