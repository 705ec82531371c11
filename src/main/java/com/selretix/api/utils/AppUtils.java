package com.selretix.api.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.selretix.bunny.utils.CommonUtils;

import java.io.File;
import java.util.List;

/**
 * The app's storage folders by kind, network state and the double-click guard.
 */
public final class AppUtils {

    /**
     * Root folder name. Every storage kind sits under it, so changing it moves all the folders.
     */
    private static final String ROOT = "bunny";
    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long EXPIRE_TIME = 7L * 24 * 60 * 60 * 1000;

    /** Kinds of storage folder; app is the root that holds all the others. */
    public enum StorageFile {
        app, file, ad, cache, other, tempfile, videoActionDownload, videoCache, videoDownload
    }

    private AppUtils() {
    }

    private static String subPath(StorageFile type) {
        // app maps to "bunny" itself. Every other kind maps to a subfolder named after the
        // constant, such as "bunny/cache", so renaming a constant moves its folder.
        return type == StorageFile.app ? ROOT : ROOT + File.separator + type.name();
    }

    /** Folder of the given kind in the app's own external files (internal files when there is none). */
    public static String getPath(Context context, StorageFile type) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable. The folder then
        // goes under internal files.
        File dir = new File(base != null ? base : context.getFilesDir(), subPath(type));
        // Creates the folder and its parents. The path is returned whether or not creation
        // succeeded.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    /** Old location of the folder, on the external storage root. */
    public static String getPathString(Context context, StorageFile type) {
        // Only builds the text. Unlike getPath, this creates no folder.
        return getSDCardPath() + subPath(type) + File.separator;
    }

    /** Old location of the folder, in the app's cache. */
    public static String getCachePath(Context context, StorageFile type) {
        return new File(context.getCacheDir(), subPath(type)).getPath() + File.separator;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    /** Deletes temporary files older than a week, or all of them. */
    public static void clearExpiredFile(Context context, boolean all) {
        // With all, the cutoff Long.MAX_VALUE is later than any modification time, so every file
        // goes.
        deleteOlder(new File(getPath(context, StorageFile.tempfile)), all ? Long.MAX_VALUE : System.currentTimeMillis() - EXPIRE_TIME);
    }

    /** Deletes cached files older than a week. */
    public static void clearExpiredCacheFile(Context context) {
        deleteOlder(new File(getPath(context, StorageFile.cache)), System.currentTimeMillis() - EXPIRE_TIME);
    }

    private static void deleteOlder(File dir, long before) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder.
        if (files == null)
            return;
        for (File f : files) {
            // Only files directly in the folder are removed. Subfolders and their contents stay.
            if (f.isFile() && f.lastModified() < before)
                f.delete();
        }
    }

    /** Type of the connected network (ConnectivityManager.TYPE_WIFI is 1), or -1 when offline. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as offline.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != -1;
    }

    public static boolean isWifiNetwork(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Exact match on the full class name, so className must include the package.
                if (info.service.getClassName().equals(className))
                    return true;
            }
        }
        return false;
    }

    public static boolean isFastDoubleClick(int intervalTime) {
        return CommonUtils.isFastDoubleClick(intervalTime);
    }
}
