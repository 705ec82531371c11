package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover image of a video. While the video is being fetched (starting) it shows the bare cover;
 * once it can be played it draws a play button over the cover, and after a failed fetch it also
 * dims the cover, so a tap can try again.
 */
public class LoadImageView extends ImageView {
    private static final int STATE_STARTING = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_FAILED = 2;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private int state = STATE_STARTING;

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.argb(0x88, 0, 0, 0));
        trianglePaint.setColor(Color.WHITE);
    }

    public void starting() {
        setState(STATE_STARTING);
    }

    public void preparePlaySuccess() {
        setState(STATE_READY);
    }

    public void preparePlayFail() {
        setState(STATE_FAILED);
    }

    private void setState(int state) {
        this.state = state;
        // Redraws so the overlay follows the new state at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_STARTING) {
            return;
        }
        if (state == STATE_FAILED) {
            // The dimming is drawn before the button, so the button is not dimmed.
            canvas.drawColor(Color.argb(0x55, 0, 0, 0));
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // One eighth of the shorter side. For example, 400x300 gives a radius of 37.5.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        triangle.reset();
        // A right-pointing triangle. With radius 30 it spans cx-10 to cx+15 and is 30 tall.
        triangle.moveTo(cx - radius / 3, cy - radius / 2);
        triangle.lineTo(cx + radius / 2, cy);
        triangle.lineTo(cx - radius / 3, cy + radius / 2);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
    }
}
