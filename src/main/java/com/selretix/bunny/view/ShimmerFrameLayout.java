/*
 * Draws the children into an offscreen layer and paints a white gradient band over them with
 * SRC_ATOP, so the light lands only on pixels the children drew. A repeating animator drives
 * fraction from 0 to 1 to move the band. A fraction of -1 means idle, and then no layer is made.
 * Changing duration or dropoff rebuilds a running animator so the new value takes effect, and
 * detaching stops it.
 */
package com.selretix.bunny.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sweeps a band of light across its children, left to right, once per duration while the
 * animation runs. The dropoff is the width of the band as a part of the view's width.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration = 1000;
    private float dropoff = 0.5f;
    /**
     * -1 marks no animation, and dispatchDraw draws the children plainly for any negative value.
     */
    private float fraction = -1f;
    private ValueAnimator animator;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void setDuration(int duration) {
        this.duration = duration;
        restartIfRunning();
    }

    public void setDropoff(float dropoff) {
        this.dropoff = dropoff;
        restartIfRunning();
    }

    public void startShimmerAnimation() {
        // An animator that is already running is kept as it is; restartIfRunning calls stop first
        // so that new settings apply.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Back to idle, so the next frame is drawn without the band.
        fraction = -1f;
        invalidate();
    }

    private void restartIfRunning() {
        if (animator != null) {
            stopShimmerAnimation();
            startShimmerAnimation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (fraction < 0f || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer holds the children alone, so SRC_ATOP blends against them rather than against
        // whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The band is at least 1 px wide; a width of 400 with a dropoff of 0.5 gives a 200 px
        // band.
        float band = Math.max(1f, getWidth() * dropoff);
        // The band travels from fully off the left edge to fully past the right edge: with a width
        // of 400 and a band of 200, fraction 0 puts left at -200 and fraction 1 puts it at 400.
        float left = -band + (getWidth() + band) * fraction;
        int light = Color.argb(0xcc, 0xff, 0xff, 0xff);
        shimmerPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{Color.TRANSPARENT, light, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), shimmerPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
