/*
 * A PhotoView subclass that adds nothing of its own: each of its three constructors passes its
 * arguments straight to the matching PhotoView constructor.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * The zoomable picture of the big-image browser.
 */
public class PieImageView extends PhotoView {

    public PieImageView(Context context) {
        super(context);
    }

    public PieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
