/*
 * Static, mutable build metadata: a debug flag, a version name and a version code.
 */
package com.selretix.bunny.app;

public class BuildInfo {
    public static boolean debugMode = false;
    public static String versionName = "4.2.0";
    public static int versionCode = 74;

}
