package com.selretix.bunny.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the Session keeps: the system's ANDROID_ID, or a random one where the system has
 * none (the Session stores it, so it stays the same).
 */
public class STIDUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // 32 hex digits, new on every call; it stays fixed only once stored.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }
}
