// Stand-in for the Google Mobile Ads SDK's AdSize: an ad's width and height in dp.
package com.google.android.gms.ads;

public class AdSize {

    /** The screen's full width, and a height that fits it. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
