/*
 * Static device checks: the screen width in pixels, whether the API level is at least Ice Cream
 * Sandwich (14), and whether both camera and microphone features exist.
 */
package com.selretix.bunny.media.recorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so the value changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Whether the device has the camera and microphone a recording needs. */
    public static boolean checkFeatures(PackageManager packageManager) {
        // Both features are required; a device that lacks either one gets false.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
}
