/*
 * Converts between dp and pixels by the screen density; both dp-to-px methods hand the work to
 * Utils.dp2px with the same arguments.
 */
package com.selretix.api.utils;

import android.content.Context;

import com.selretix.bunny.utils.Utils;

/**
 * dp / px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return Utils.dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return Utils.dp2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the cast rounds to the nearest dp for non-negative values: 47px at
        // density 3 is 15.67, plus 0.5, cast to 16.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
