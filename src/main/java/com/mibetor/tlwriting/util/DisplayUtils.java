/*
 * Keeps the screen width in pixels and a tablet flag in static fields. init reads both from a
 * context's resources, and applyStartupConfig reads them again from an activity. Until init runs,
 * the getters return 0 and false.
 */
package com.mibetor.tlwriting.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕参数：启动时由AppInitializer读取，首个界面创建时按其窗口更新
 */
public class DisplayUtils {

    private static int screenWidth;
    private static boolean tablet;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        screenWidth = metrics.widthPixels;
        // 600dp is the smallest-width cut-off for tablets; for example, a screen whose smallest
        // width is 411dp gives false.
        tablet = configuration.smallestScreenWidthDp >= 600;
    }

    public static void applyStartupConfig(Activity activity) {
        init(activity);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 头图等整屏宽的图片宽度
     */
    public static int getImageWidth() {
        // Returns the same value as getScreenWidth, so images sized with it span the full screen
        // width.
        return screenWidth;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtil.dpToPx(context, dp);
    }
}
