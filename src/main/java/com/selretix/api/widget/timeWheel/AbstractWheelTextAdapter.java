package com.selretix.api.widget.timeWheel;

import android.content.Context;

/**
 * Supplies the texts a WheelView shows, one per item.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;

    /**
     * Kept for subclasses that need resources to build their texts.
     */
    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /**
     * index runs from 0 to getItemsCount() − 1. A null text leaves that row blank.
     */
    protected abstract CharSequence getItemText(int index);
}
