/*
 * Reads the display size of the given context's resources in pixels, or converts pixels to dp.
 */
package com.player.circle.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素与 dp）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp is pixels divided by density: 720 pixels at density 2.0 give 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeightDp(Context context, int height) {
        return height / context.getResources().getDisplayMetrics().density;
    }
}
