// Stand-in for the ad service's client library (not the real one): what BannerView calls, no more.
package com.google.ads;

public class AdSize {
    /** The medium rectangle, 300 x 250 dp. */
    public static final AdSize IAB_MRECT = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
