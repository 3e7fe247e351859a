/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (the ads SDK is not served and ad services are
 * not rebuilt here): the two banner sizes the app asks for, by their height in dp (a banner is
 * 320 dp wide, a smart banner as wide as its parent).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
