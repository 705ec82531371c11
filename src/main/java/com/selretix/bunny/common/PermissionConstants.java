/*
 * Holds the permission arrays that screens ask for at run time, and opens the app's details page
 * in the system settings so the user can grant them there.
 */
package com.selretix.bunny.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Runtime permission groups, and the app's settings page.
 */
public class PermissionConstants {

    public static final String[] STORAGE_AND_PHONE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * MUST_PERMISSIONS and MUST_NEEDED_PERMISSIONS refer to the same array object as
     * STORAGE_AND_PHONE_PERMISSIONS, so a change to one element shows under all three names.
     */
    public static final String[] MUST_PERMISSIONS = STORAGE_AND_PHONE_PERMISSIONS;
    public static final String[] MUST_NEEDED_PERMISSIONS = STORAGE_AND_PHONE_PERMISSIONS;
    public static final String[] RECORD_VIDEO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Opens the app's page in the system settings, where permissions are granted. */
    public static void openAppSettings(Context context) {
        // The package: URI built from this app's package name picks this app's page in the system
        // settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the call work when context is not an Activity, such as the application
        // context, where starting an activity without it fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
