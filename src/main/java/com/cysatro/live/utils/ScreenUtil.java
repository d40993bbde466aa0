package com.cysatro.live.utils;

import android.content.res.Resources;

public class ScreenUtil {

    /**
     * The screen size in pixels, set by the application at start.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
