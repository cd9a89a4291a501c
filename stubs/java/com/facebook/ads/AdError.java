// Stand-in for Facebook Audience Network's AdError: the one error these stand-ins give, "no fill".
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
