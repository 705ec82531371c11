package com.selretix.bunny.view.pullrefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * A PtrHandler that allows the pull while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Without content the pull is always allowed; otherwise only when the content cannot
        // scroll further up (direction -1).
        return content == null || !ViewCompat.canScrollVertically(content, -1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
