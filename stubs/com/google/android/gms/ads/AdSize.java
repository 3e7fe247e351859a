/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (the ads SDK is not served and ad services are
 * not rebuilt here): the two banner sizes the app asks for, in dp; -1 width fills the parent.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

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
