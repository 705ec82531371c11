/*
 * Draws a pill-shaped track across the padded area, then a shorter pill of the same height over
 * it. The width of that fill is progress divided by totalProgress, capped at the whole bar. Each
 * setter stores its value and redraws, and a subclass can change only the fill colour.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar that fills from the left with the seconds trained so far out of the total.
 */
public class RecTimerView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long progress;
    private int totalProgress;

    public RecTimerView(Context context) {
        this(context, null);
    }

    public RecTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.argb(0x33, 0, 0, 0));
        progressPaint.setColor(Color.rgb(0xff, 0x59, 0x12));
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    protected void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the height as the corner radius makes both ends fully round; a bar 20 px tall gets
        // a 10 px radius.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Nothing is filled while the total is 0, which also keeps the division below from
        // dividing by zero, or while progress is 0 or negative.
        if (totalProgress > 0 && progress > 0) {
            // Progress 30 of a total of 60 gives 0.5, while 90 of 60 is capped to 1, so the fill
            // never runs past the track.
            float fraction = Math.min(1f, (float) progress / totalProgress);
            // The same rect is reused and only its right edge moves, so the fill shares the
            // track's left, top and bottom.
            rect.right = left + (right - left) * fraction;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
