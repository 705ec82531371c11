/*
 * Draws the ring in two layers: a full light-grey oval as the track, then an orange arc on top.
 * The arc's sweep is the clamped progress scaled to 360 degrees. The paints are set up once in the
 * constructor. setProgress only stores the value and asks for a redraw. onDraw works out the oval
 * again from the current size and padding on every pass.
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
 * A ring that fills clockwise from the top with the progress, a percentage from 0 to 100.
 */
public class CircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2dp in pixels (4px at density 2, for example), and both paints share it so
        // the track and the arc line up.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(0xff, 0x59, 0x12));
    }

    public float getProgress() {
        return progress;
    }

    /** Values above 100 draw a full ring. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the padded area instead of clipping it at the view's bounds.
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, backgroundPaint);
        // Progress is clamped to 0..100 first: 25 gives a 90-degree sweep, 150 gives 360 and -10
        // gives 0. The start angle of -90 puts the arc's start at twelve o'clock.
        float sweep = 360f * Math.max(0f, Math.min(100f, progress)) / 100f;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
