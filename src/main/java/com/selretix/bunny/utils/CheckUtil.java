package com.selretix.bunny.utils;

import android.text.TextUtils;

public class CheckUtil {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String s) {
        // Same rule as TextUtils.isEmpty: a string of only whitespace is not empty.
        return TextUtils.isEmpty(s);
    }
}
