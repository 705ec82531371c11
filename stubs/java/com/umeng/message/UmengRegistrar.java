// Stand-in for umeng push's (2.x) UmengRegistrar: the device token PushAgent.enable registered, kept in preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** The device token, or "" before the device was registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString("registration_id", "");
    }
}
