package com.selretix.bunny.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.dialog.DialogUpdate;

/**
 * App-wide helpers: exit, the update check, and reading a text view.
 */
public class Tools {

    /**
     * Closes every screen and ends the app's process.
     */
    public static void appExit(Context context) {
        ActivitiesManager.getInstance().popAllActivities();
        // Finishing screens alone leaves the process running; this ends it and all its state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * forceUpdate when the running version is below the server's minimum, normal when it is below
     * the latest version, otherwise NO.
     */
    public static DialogUpdate.UpdateType getType(UpdateInfo info, String currentVersion) {
        // The minimum is checked first, so a version below both is forced.
        if (!TextUtils.isEmpty(info.minimum) && compareVersion(currentVersion, info.minimum) < 0) {
            return DialogUpdate.UpdateType.forceUpdate;
        }
        if (!TextUtils.isEmpty(info.version) && compareVersion(currentVersion, info.version) < 0) {
            return DialogUpdate.UpdateType.normal;
        }
        return DialogUpdate.UpdateType.NO;
    }

    /**
     * As getType(info, currentVersion), but an optional update to the version the user skipped
     * before is not offered again.
     */
    public static DialogUpdate.UpdateType getType(UpdateInfo info, String currentVersion, String skipVersion) {
        DialogUpdate.UpdateType type = getType(info, currentVersion);
        // Only an optional update can be skipped; a forced one is always returned.
        if (type == DialogUpdate.UpdateType.normal && TextUtils.equals(info.version, skipVersion)) {
            return DialogUpdate.UpdateType.NO;
        }
        return type;
    }

    /**
     * The view's text without surrounding blanks.
     */
    public static String values(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is after "1.9"); a part that is
     * not a number counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // A null version has no parts and compares equal to "0".
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0"; "1.10" against "1.9" compares 10 with
        // 9 and gives 1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? toInt(pa[i]) : 0;
            int y = i < pb.length ? toInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Blanks around a part are ignored; a part beyond int range counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
