/*
 * Holds one public static string notice that any caller can read or reassign.
 */
package com.selretix.bunny.app;

public class BaseBuildInfo {

    public static String tinkerPatchNotice = "I won't change with tinker patch!";

}
