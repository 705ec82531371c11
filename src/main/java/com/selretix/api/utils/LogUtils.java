/*
 * Each call checks allow first, then tags the message with the prefix and the simple name of the
 * calling class.
 */
package com.selretix.api.utils;

import android.util.Log;

import com.selretix.bunny.app.BuildInfo;

/**
 * Log wrapper: quiet unless debugging (BuildInfo.debugMode, or the app_debug flag Session reads).
 */
public class LogUtils {

    /**
     * Public and mutable, so other code can switch logging on or off while the app runs.
     */
    public static boolean allow = BuildInfo.debugMode;
    public static String appTagPrefix = "bunny";

    private static String tag() {
        // Frame 0 is tag() and frame 1 the d, e or i method, so frame 2 is their caller; nested
        // classes keep their "$" part.
        String className = new Throwable().getStackTrace()[2].getClassName();
        return appTagPrefix + ":" + className.substring(className.lastIndexOf('.') + 1);
    }

    public static void d(String msg) {
        if (allow)
            Log.d(tag(), String.valueOf(msg));
    }

    public static void d(String msg, Throwable tr) {
        if (allow)
            Log.d(tag(), String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        if (allow)
            Log.e(tag(), String.valueOf(msg));
    }

    public static void i(String msg) {
        if (allow)
            Log.i(tag(), String.valueOf(msg));
    }
}
