/*
 * Converts pixels to sp with the system display metrics, rounding half up; e.g. 30 px at
 * scaledDensity 2 gives 15 sp.
 */
package com.tj.cn.commonutils.utils;

import android.content.res.Resources;

public class ScreenConvertUtils {
    private ScreenConvertUtils() {
    }

    public static int px2sp(float pxValue) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
