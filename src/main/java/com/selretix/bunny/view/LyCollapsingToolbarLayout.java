/*
 * Adds no behaviour of its own: each constructor passes straight through to
 * CollapsingToolbarLayout, so the widget acts exactly as the design library's collapsing toolbar
 * under its own name for use in layouts.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * The collapsing header of the personal page.
 */
public class LyCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public LyCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public LyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
