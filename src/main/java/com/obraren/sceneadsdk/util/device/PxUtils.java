/*
 * Converts dp to pixels using the system display density and rounds to the nearest value: 10dp at
 * density 2.75 gives 27.5 + 0.5, which casts to 28.
 */
package com.obraren.sceneadsdk.util.device;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class PxUtils {

    /** dp 转 px */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
