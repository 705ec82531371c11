/*
 * A ViewPager whose touch interception logs the default decision and then returns it. On
 * ACTION_DOWN it reads the shared Constant.RET flag into a local variable, but the returned value
 * still comes from ViewPager's own logic.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selretix.api.utils.LogUtils;

public class LyViewPager extends ViewPager {

    public LyViewPager(Context context) {
        super(context);
    }

    public LyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.e("super.onInterceptTouchEvent(ev)=" + super.onInterceptTouchEvent(ev));
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean ret = Constant.RET;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
