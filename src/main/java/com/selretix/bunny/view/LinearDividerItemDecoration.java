package com.selretix.bunny.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The system list divider between the items of a linear list; orientation 1 is vertical.
 */
public class LinearDividerItemDecoration extends DividerItemDecoration {

    /**
     * Adds nothing to DividerItemDecoration. orientation takes its HORIZONTAL (0) and VERTICAL (1)
     * values.
     */
    public LinearDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
