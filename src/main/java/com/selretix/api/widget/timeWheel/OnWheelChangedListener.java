package com.selretix.api.widget.timeWheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    /**
     * Called only on a real change, so oldValue and newValue always differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
