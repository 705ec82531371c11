/*
 * Holds one bitmap plus the offsets that centre it in an area. setmBitmap computes the offsets
 * once from the width and height passed in, not from this view's own size. onDraw then draws the
 * bitmap unscaled at that position.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the photo being measured, centred in a width x height area, under the MeasuresLiteView
 * that draws the lines and angles.
 */
public class MeasureLiteViewBackGround extends View {
    private Bitmap mBitmap;
    private float xoffset;
    private float yoffset;

    public MeasureLiteViewBackGround(Context context) {
        super(context);
    }

    public MeasureLiteViewBackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureLiteViewBackGround(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmBitmap(Bitmap bitmap, int width, int height) {
        this.mBitmap = bitmap;
        // The division is done in integers before storing as a float, so an area of 1080 and a
        // bitmap of 1001 give 79 / 2 = 39, not 39.5. A bitmap larger than the area gives negative
        // offsets and is cropped equally on both sides.
        xoffset = (width - bitmap.getWidth()) / 2;
        yoffset = (height - bitmap.getHeight()) / 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped because drawing one throws.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, xoffset, yoffset, null);
        }
    }
}
