// Stand-in for umeng push's PushAgent: registers the device under a token made here once, and keeps its settings.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private int displayNotificationNumber = 1;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** The SDK sends launch statistics here; this stand-in sends nothing. */
    public void onAppStart() {
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    /** Registers the device: the first time it gets a new token, then keeps it. */
    public void enable(IUmengRegisterCallback callback) {
        String token = UmengRegistrar.getRegistrationId(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            UmengRegistrar.preferences(context).edit().putString("registration_id", token).apply();
        }
        if (callback != null) {
            // Called at once here; the SDK calls it later, once its server answers.
            callback.onRegistered(token);
        }
    }
}
