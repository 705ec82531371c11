package com.selretix.api.widget.timeWheel;

/**
 * Told when an item of a wheel is tapped.
 */
public interface OnWheelClickedListener {
    /**
     * itemIndex is always a valid item. Taps outside the items are dropped.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
