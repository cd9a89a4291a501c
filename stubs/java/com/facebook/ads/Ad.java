// Stand-in for Facebook Audience Network's Ad: what the listeners are told about (the ad object itself).
package com.facebook.ads;

public interface Ad {
}
