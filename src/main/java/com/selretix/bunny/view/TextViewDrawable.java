package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left drawable (a bullet) sits beside the first line of the text instead of the
 * vertical middle of all lines.
 */
public class TextViewDrawable extends TextView {

    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            int contentHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
            int shift = getLineCount() > 1 ? (contentHeight - getLineHeight()) / 2 : 0;
            int width = left.getIntrinsicWidth();
            int height = left.getIntrinsicHeight();
            // Bounds are set before super.onDraw, which draws the drawable at them.
            left.setBounds(0, -shift, width, height - shift);
        }
        super.onDraw(canvas);
    }
}
