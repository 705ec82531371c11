package com.selretix.bunny.view.pullrefresh;

import android.view.View;

/**
 * Decides whether the content may be pulled down, and starts the refresh once it is released.
 */
public interface PtrHandler {

    /**
     * Whether the content can be pulled down now (usually: it is scrolled to its top).
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * The refresh begins; call {@link PtrFrameLayout#refreshComplete()} when it is done.
     */
    public void onRefreshBegin(final PtrFrameLayout frame);
}
