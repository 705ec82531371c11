/*
 * Tracks the header's current and previous offset and derives, from the header height, the offset
 * past which a release should start the refresh.
 */
package com.selretix.bunny.view.pullrefresh.indicator;

/**
 * How far the header of a PtrFrameLayout is pulled down, and where a release starts the refresh.
 */
public class PtrIndicator {

    /**
     * The trigger point sits 20% below the header's own height: a 100 px header gives
     * getOffsetToRefresh 120, and the int cast truncates any fraction.
     */
    private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight;

    /**
     * The old value is kept as the last position, so each call lets a move be compared with the
     * one before it.
     */
    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOffsetToRefresh() {
        return (int) (mHeaderHeight * RATIO_OF_HEADER_HEIGHT_TO_REFRESH);
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    /**
     * True only on the first move away from zero, since the previous position must still be zero.
     */
    public boolean hasJustLeftStartPosition() {
        return mLastPos == 0 && mCurrentPos > 0;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }
}
