/*
 * A RecTimerView that differs only in its fill colour, set once in the three-argument constructor
 * that the other two constructors chain into.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The RecTimerView bar for the seconds of a single repetition.
 */
public class RecTimerViewSingle extends RecTimerView {

    public RecTimerViewSingle(Context context) {
        this(context, null);
    }

    public RecTimerViewSingle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecTimerViewSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setProgressColor(Color.rgb(0x0f, 0xc9, 0xd2));
    }
}
