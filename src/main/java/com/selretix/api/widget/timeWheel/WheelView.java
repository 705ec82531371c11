/*
 * Touches go through gestureDetector: drags call scrollBy directly, while flings and recentring
 * run on the Scroller, which computeScroll turns into scrollBy deltas. scrollBy adds to offset and
 * moves currentItem once the offset passes half an item, so offset always stays relative to the
 * current item. When a touch ends with the Scroller idle, or the Scroller finishes, justify
 * animates offset back to zero. onDraw paints the rows around currentItem shifted by offset.
 * Without an adapter there are no items, and touches are consumed but ignored.
 */
package com.selretix.api.widget.timeWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts. The current item sits in the middle between two lines; dragging or
 * flinging moves it, and every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int JUSTIFY_DURATION = 200;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /**
     * Rows shown in the measured height.
     */
    private int visibleItems = 5;
    /** Pixels the wheel is dragged past the current item; positive shows the next items. */
    private float offset;
    /**
     * Twice the text size: at density 2, 18sp is 36px, so rows are 72px.
     */
    private int itemHeight;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller y already fed to scrollBy; reset to 0 before each fling or startScroll, since
     * both start at y 0.
     */
    private int lastScrollY;

    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // At least 1px, so the lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a fling or recentring so the finger takes over; returning true
                // lets the detector deliver the later scroll and fling events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so dragging up raises offset
                // and brings the next items in.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int max = itemHeight * getItemsCount();
                // Velocity is negated so an upward fling gives growing y, like a drag; the bounds
                // are the height of all items, and scrollBy still clamps at the ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Distance of the tap from the middle, plus the drag offset, in rounded rows:
                // height 360, rows 72, tap at y 260 with offset 0 gives round(80/72) = 1, the item
                // below the current one. A tap only reports the item, it does not select it.
                int index = currentItem + Math.round((e.getY() - getHeight() / 2f + offset) / itemHeight);
                if (index >= 0 && index < getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int last = getItemsCount() - 1;
        // A smaller list moves the current item to its last one and notifies the listeners; an
        // empty list sets 0 silently.
        if (currentItem > last) {
            if (last < 0) {
                currentItem = 0;
            } else {
                setCurrentItem(last);
            }
        }
        scroller.forceFinished(true);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    /**
     * Makes index the current item and tells the changing listeners. An index outside the items,
     * or the item already current, changes nothing.
     */
    public void setCurrentItem(int index) {
        // So listeners only hear real changes; nothing is animated, the wheel redraws at the new
        // item.
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // currentItem is already updated, so getCurrentItem inside a listener returns the new
        // value.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Moves the wheel by dy pixels, stepping the current item each time half an item is passed. */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        // With rows of 72, current item 3 and offset 0, a drag of 40 gives round(0.56) = 1, so
        // item 4 becomes current and offset becomes 40 - 72 = -32.
        int target = Math.max(0, Math.min(count - 1, currentItem + Math.round(offset / itemHeight)));
        offset -= (target - currentItem) * itemHeight;
        setCurrentItem(target);
        // Offset past the first or last item is dropped, so the wheel cannot be pulled beyond
        // either end.
        if ((currentItem == 0 && offset < 0) || (currentItem == count - 1 && offset > 0)) {
            offset = 0;
        }
        invalidate();
    }

    /** Scrolls back so that the current item sits exactly in the middle. */
    private void justify() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        lastScrollY = 0;
        // Scrolls from 0 to -offset; computeScroll feeds the steps to scrollBy, bringing offset to
        // about zero.
        scroller.startScroll(0, 0, 0, Math.round(-offset), JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A fling ends off centre, so justify runs; after a justify scroll it only snaps
                // the sub-pixel rest.
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the vertical drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // With a fling running, the recentring happens when it ends, through computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 72px ask for 360px plus padding; resolveSize keeps it within the parent's
        // limit.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
        int count = getItemsCount();
        // One row more than half the visible ones on each side, so rows sliding in are drawn too:
        // 5 visible gives rows -3 to 3.
        int range = visibleItems / 2 + 1;
        // Half of descent plus ascent is the baseline's offset to the text's middle, so each text
        // is centred on its row.
        float textCenter = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - center) / (range * itemHeight));
            textPaint.setColor(Math.abs(y - center) < half ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
            // Set after the colour, since setColor also replaces the alpha; alpha falls from 255
            // in the middle to about 76 at range rows away.
            textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            CharSequence text = adapter.getItemText(index);
            if (text != null) {
                canvas.drawText(text.toString(), getWidth() / 2f, y - textCenter, textPaint);
            }
        }
    }
}
