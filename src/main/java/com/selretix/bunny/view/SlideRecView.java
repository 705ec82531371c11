/*
 * Draws a horizontal slider split into ten steps. A touch fills a rectangle from the left edge to
 * the finger, and every redraw reports the current step through onIndexChangeListener. onLayout
 * must run first, because it sets the step width dis and creates the rect that the touch handling
 * changes. onTouchEvent turns the x position into a step with getCursorTouch and then calls
 * invalidate, so onDraw paints the fill and notifies the listener.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selretix.bunny.R;

/**
 * desc 滑动块
 */
public class SlideRecView extends View {
    private Paint paint;
    int[] colors = new int[]{Color.parseColor("#999999"), 0x2ea2df, 0x7bd901
            , 0xe45900, 0xff2d55};
    /**
     * Set in onLayout: width and height of the view, and dis as the pixel width of one step.
     */
    public int height, width, dis;
    Rect rect;
    private onIndexChangeListener onIndexChangeListener;
    /**
     * Holds the step from the most recent touch, kept between 1 and 10 once touched, and 0 before
     * any touch.
     */
    public int curInxde;
    private int color1 = Color.parseColor("#999999");
    private int color2 = Color.parseColor("#2ea2df");
    private int color3 = Color.parseColor("#7bd901");
    private int color4 = Color.parseColor("#e45900");
    private int color5 = Color.parseColor("#ff2d55");

    public SlideRecView(Context context) {
        super(context);
        init();
    }

    public SlideRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x coordinate is used. UP and CANCEL leave the fill where it was, but they still
        // redraw.
        int cursor = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                getCursorTouch(cursor);
                break;
            case MotionEvent.ACTION_MOVE:
                getCursorTouch(cursor);
                break;
        }
        invalidate();//执行ondraw方法
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE events of the
        // same gesture.
        return true;
    }

    /**
     * The step is the ceiling of x over dis; for example, with dis 30, x 45 gives 2 and x 60 gives
     * 2. Before layout dis is 0 and rect is null, so a touch then throws. The step is kept
     * between 1 and 10.
     */
    public int getCursorTouch(int cursor) {
        if (cursor % dis == 0) {
            curInxde = cursor / dis;//对应下标
        } else {
            curInxde = cursor / dis + 1;//对应下标
        }
        curInxde = Math.max(1, Math.min(10, curInxde));
        // Step 10 fills to the full width, and so does a finger within 30 px of the right edge.
        // For example, with width 300, x 265 gives step 9 and a fill ending at 265, while x 275
        // gives step 10 and a fill to 300.
        if (curInxde == 10) {
            rect.right = getWidth();
        } else {
            rect.right = cursor;
        }
        // The fill color is set only here, so before the first touch the paint keeps its default
        // color. The rect then has right 0, so nothing is visible anyway.
        paint.setColor(getResources().getColor(R.color.color_slide));
        if (width - cursor < 30) {
            rect.right = width;
        }
        return curInxde;
    }

    public SlideRecView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideRecView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制已滑过的区域
        canvas.drawRect(rect, paint);
        // The listener fires on every draw, not only when the step changes, so it can get the same
        // index many times, including 0 before any touch.
        if (onIndexChangeListener != null) {
            onIndexChangeListener.onIndexChangeListener(curInxde);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        height = getHeight();
        width = getWidth();
        // Integer division leaves any remainder beyond ten steps. With width 305, dis is 30, and x
        // from 301 to 305 gives step 11, which is clamped to 10. A width under 10 makes dis 0.
        dis = width / 10;
        // A new rect is made on every layout pass, so a relayout clears the visible fill while
        // curInxde keeps its old value.
        rect = new Rect(0, 0, 0, height);

    }

    public void setOnIndexChangeListener(onIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    public interface onIndexChangeListener {
        public void onIndexChangeListener(int index);
    }
}
