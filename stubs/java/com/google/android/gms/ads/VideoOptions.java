// Stand-in for Google Mobile Ads' VideoOptions and its Builder (b(boolean) is the start-muted flag).
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder b(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
