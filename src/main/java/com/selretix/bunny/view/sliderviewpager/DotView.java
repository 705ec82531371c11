/*
 * Draws mNum circles of 4 dp radius spaced 8 dp apart, centred in the view. The dot at mSelected
 * is painted opaque white and the rest half-transparent white.
 */
package com.selretix.bunny.view.sliderviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current one highlighted.
 */
public class DotView extends View {

    private static final int COLOR_SELECTED = 0xffffffff;
    private static final int COLOR_NORMAL = 0x80ffffff;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;
    private int mNum;
    private int mSelected;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpace = 8 * density;
    }

    public void setNum(int num) {
        mNum = num;
        // A new count changes the wanted width, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setSelectedDot(int index) {
        mSelected = index;
        // Only colours change, so a redraw is enough. An index outside 0 to mNum - 1 leaves every
        // dot unselected.
        invalidate();
    }

    public int getSelectedDot() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the radius is 8 and the space 16, so three dots give 48 + 32 = 80 px plus
        // padding; zero dots give just the padding.
        int width = (int) (mNum * 2 * mRadius + Math.max(0, mNum - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mNum * 2 * mRadius + Math.max(0, mNum - 1) * mSpace;
        // Starts at the centre of the first dot, which keeps the row centred even when the view is
        // wider than measured.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNum; i++) {
            mPaint.setColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }
}
