package com.selretix.bunny.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Shows the app's popups from the bottom of the screen over a dimmed window, and closes them
 * bringing the window back.
 */
public class PopWindowUtils {

    private static final float DIM_ALPHA = 0.5f;

    public static void Show(PopupWindow popupWindow, Context context, View anchor) {
        // Dims first; only an Activity's window is dimmed.
        setWindowAlpha(context, DIM_ALPHA);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Also called from the popups' own dismiss(), after which the popup no longer shows, so it
     * only restores the window then.
     */
    public static void diss(PopupWindow popupWindow, Context context, View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Full opacity is restored even when the popup had already closed.
        setWindowAlpha(context, 1f);
    }

    public static void diss(PopupWindow popupWindow, Activity activity) {
        diss(popupWindow, activity, null);
    }

    private static void setWindowAlpha(Context context, float alpha) {
        // A non-Activity context has no window here, so nothing changes.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        window.setAttributes(attributes);
    }
}
