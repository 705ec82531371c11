/*
 * A swipe-to-refresh layout that stops intercepting a gesture once the gesture moves more sideways
 * than vertically, so horizontally scrolling children keep the touch stream.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.selretix.bunny.utils.ScreenUtils;

public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout{

    private int mTouchSlop;
    private float mStartY;
    private float mStartX;
    private boolean mDragger;

    private int height = 0;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        height = ScreenUtils.getScreenHeight(context);

    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            // DOWN records the start point, using raw Y and view-relative X. MOVE compares
            // horizontal and vertical travel: with a slop of 8, moving 30 px across and 10 px down
            // returns false, while moving only 5 px down falls through to super.
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    mStartY = ev.getRawY();
                    mStartX=ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float y = ev.getRawY();
                    float distance=Math.abs(y-mStartY);
                    float s=Math.abs(ev.getX()-mStartX);
                    if (s>distance&&distance>mTouchSlop){
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    mDragger = false;
                    break;
            }
        return super.onInterceptTouchEvent(ev);
    }


    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
