/*
 * ScrollView that never scrolls by itself to bring a focused child or a requested rectangle on
 * screen. Its two-argument constructor also removes the fading edge and creates a gesture detector
 * whose listener declines every scroll.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means focus changes, such as a text field gaining focus, never move the
        // scroll position.
        return 0;
    }

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates the detector and clears the fading edge; the other
        // constructors leave mGestureDetector null.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // onScroll returns false whichever direction dominates.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return false;
            }
            return false;
        }
    }


}
