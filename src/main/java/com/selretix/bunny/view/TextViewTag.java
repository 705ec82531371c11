/*
 * Draws a rounded stroke rectangle with a 2 dp corner radius around the label before drawing the
 * text itself. The outline uses the text colour until setTagCol replaces it.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label drawn inside a rounded outline of the tag colour.
 */
public class TextViewTag extends TextView {
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TextViewTag(Context context) {
        this(context, null);
    }

    public TextViewTag(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is about 1 dp wide and never under 1 px on low-density screens.
        outlinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        outlinePaint.setColor(getCurrentTextColor());
    }

    public void setTagCol(int color) {
        outlinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole line inside the view.
        float inset = outlinePaint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, radius, radius, outlinePaint);
        super.onDraw(canvas);
    }
}
