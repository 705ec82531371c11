package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout holding the recorder preview; its caller sizes it in proportion to the screen.
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Adds no behaviour of its own; its size comes from the layout params the caller sets.
     */
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
