package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The single picture of a feed: its height follows its width, so the square thumbnail fills it.
 */
public class PerCentImageView extends ImageView {

    public PerCentImageView(Context context) {
        super(context);
    }

    public PerCentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerCentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView measures first so the width follows the parent's spec; the height then copies
        // it, so a 300-pixel-wide view is 300 pixels tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
