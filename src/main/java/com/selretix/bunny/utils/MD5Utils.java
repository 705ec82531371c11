package com.selretix.bunny.utils;

/**
 * MD5 hex of a string, under the names the download and login code use.
 */
public class MD5Utils {

    /**
     * Same result as MD5.toMD5; this name is kept for its callers.
     */
    public static String toMD5(String s) {
        return MD5.toMD5(s);
    }

    /**
     * The password hash sent at login.
     */
    public static String getMD5(String s) {
        return MD5.toMD5(s);
    }
}
