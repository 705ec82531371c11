/*
 * Chooses between the two background setters by the running API level.
 */
package com.selretix.bunny.sdlv;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background on every API level.
 */
class ViewBackgroundHelper {

    @SuppressWarnings("deprecation")
    static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16; older levels fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
