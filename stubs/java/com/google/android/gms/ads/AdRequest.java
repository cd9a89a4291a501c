// Stand-in for Google Mobile Ads' AdRequest and its Builder (d() and build() both give the request).
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code the stand-ins report: no fill. */
    static final int NO_FILL = 3;

    public static class Builder {

        public AdRequest d() {
            return new AdRequest();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
