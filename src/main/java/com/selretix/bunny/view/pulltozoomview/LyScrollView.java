/*
 * A ScrollView that shows a pinned tab strip once the header scrolls away and decides, for each
 * vertical drag, whether to take the touch. Scroll changes update the sticky view, the shared
 * Constant.isSticky flag and the at-top flag isRest. Interception reads those flags plus
 * Constant.isRecycleTop, and a gesture detector checks that the drag is mostly vertical.
 * setHeadViewAndSticyView must run before the first scroll change, because onScrollChanged uses
 * stickyView and offsetHeight.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.view.PagerSlidingTabStrip;

public class LyScrollView extends ScrollView {


    /**
     * Decides, through YScrollDetector, whether a move is vertical enough to intercept.
     */
    private GestureDetector mGestureDetector;
    private RelativeLayout headView;//头部内容的根布局

    private PagerSlidingTabStrip stickyView;//滑动到一定位置吸顶的view
    private int headerHeight;
    private PagerSlidingTabStrip tabView;//原有的tab
    /**
     * Scroll Y at which the sticky tab appears; it is set to the header height.
     */
    private int offsetHeight;
    /**
     * 作用：确认点击点 在 下拉区域内
     */
    private int downY = 1;

    /**
     * True while the scroll position is at the top (y <= 0).
     */
    private boolean isRest;

    public LyScrollView(Context context) {
        this(context, null);
    }

    public LyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intView(context, attrs);
    }

    private void intView(Context context, AttributeSet attrs) {
        mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
    }

    /**
     * 设置滑动变化监听，当滑动转动到一定位置的时候，
     * 显示出吸顶的tab，否则隐藏
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        LogUtils.e("滑动距离------" + y);

        // Two pixels of slack: with offsetHeight 600 the tab sticks from y 598 onward.
        if (y >= offsetHeight-2) {//当滑动位置超出头部的时候设置悬浮Tab
                stickyView.setVisibility(VISIBLE);
                Constant.isSticky =true;

        } else {
            Constant.isSticky = false;
                stickyView.setVisibility(GONE);
        }
        if (y <= 0) {//滑动到了顶部
            isRest = true;
        }else{
            isRest =false;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.e(getClass().getName() + "super.onInterceptTouchEvent(ev)=" + super.onInterceptTouchEvent(ev));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no recorded down point, the current Y minus 1.5 is used, so rawY 400 gives
                // downY 398 and a small downward drag of 2.
                if (downY == 0)
                    downY = (int) ((int) ev.getRawY() - 1.5f);
                int rawY = (int) (ev.getRawY() - downY);
                // Finger moving down: when sticky, intercept only if isRecycleTop allows it;
                // otherwise intercept unless already at the top, where the default ScrollView
                // decision applies.
                if (rawY > 0) {
                    if(Constant.isSticky) {
                        if (Constant.isRecycleTop) {
                            // True only when GestureDetector reports a scroll that YScrollDetector
                            // judges vertical.
                            return mGestureDetector.onTouchEvent(ev);
                        }
                    }else{
                        if(!isRest){
                            return mGestureDetector.onTouchEvent(ev);
                        }
                    }
                }
                // Finger moving up: intercept only while the tab is not yet sticky and
                // isRecycleTop is set.
                if (rawY < 0) {
                    if (!Constant.isSticky && Constant.isRecycleTop) {
                        return mGestureDetector.onTouchEvent(ev);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置头部跟布局和悬停View，主要是当滑动超过一定距离设置监听控制悬停View的显示与消失
     *
     * @param rootView     头部内容的根布局
     * @param stickyView   当滑动头部消失时显示吸顶效果的View
     * @param height       跟布局高度
     * @param offset       不用理会
     * @param tabTabStrip  原有的tab
     */
    public void setHeadViewAndSticyView(RelativeLayout rootView, PagerSlidingTabStrip stickyView, int height, int offset, PagerSlidingTabStrip tabTabStrip) {
        headView = rootView;
        this.stickyView = stickyView;
        headerHeight = height;
        // The header height also serves as the sticky threshold.
        offsetHeight = height;
        tabView = tabTabStrip;
        headerHeight = height;
    }

    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties count as vertical: distances of 3 and 3 return true.
            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

}
