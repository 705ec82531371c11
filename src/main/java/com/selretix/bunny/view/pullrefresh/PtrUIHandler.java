package com.selretix.bunny.view.pullrefresh;

import com.selretix.bunny.view.pullrefresh.indicator.PtrIndicator;

/**
 * Follows the states of a PtrFrameLayout, to draw its header.
 */
public interface PtrUIHandler {

    /**
     * The header is back at the top and hidden: the frame is idle again.
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * The header starts to show (a pull or an auto refresh begins).
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * Called when the refresh itself starts, after onUIRefreshPrepare.
     */
    public void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * Called when the refresh has finished.
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * Called on every header move; ptrIndicator holds the current and last positions.
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
