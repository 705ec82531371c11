package com.selretix.bunny.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.selretix.bunny.R;

/**
 * A LyNumberPicker whose dividers take the app's grey.
 */
public class MyNumberPicker extends LyNumberPicker {

    /**
     * Constructors only pass through to LyNumberPicker.
     */
    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Gives the picker (this one, as the callers pass it) grey dividers. */
    public void setNumberPickerDividerColor(NumberPicker picker) {
        ((LyNumberPicker) picker).setNumberPickerDividerColor(ContextCompat.getColor(getContext(), R.color.color_999999));
    }
}
