/*
 * Pops a message briefly; Toast needs a thread with a Looper, normally the main one.
 */
package com.selretix.api.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ShowMessage {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
