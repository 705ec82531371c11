/*
 * Keeps a dot indicator in step with the pager. setDotNum searches the view tree from the root
 * view for the first DotView, gives it the dot count and marks the current page. After that, each
 * page selection marks a dot. The dot is mapped through ViewPagerAdapter.getPositionForIndicator
 * when the adapter is one. Until setDotNum has found a DotView, updateDot does nothing.
 */
package com.selretix.bunny.view.sliderviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that moves the DotView of its layout along with the pages.
 */
public class SliderViewPager extends ViewPager {

    private DotView mDotView;

    public SliderViewPager(Context context) {
        this(context, null);
    }

    public SliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDot(position);
            }
        });
    }

    /**
     * Shows this many dots in the DotView of the same layout.
     */
    public void setDotNum(int num) {
        // The search runs again on every call, so it finds whichever DotView the tree holds at
        // that moment.
        mDotView = findDotView(getRootView());
        if (mDotView != null) {
            mDotView.setNum(num);
            updateDot(getCurrentItem());
        }
    }

    private void updateDot(int position) {
        if (mDotView == null) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        // With any other adapter, or none, the dot has the same index as the page.
        mDotView.setSelectedDot(adapter instanceof ViewPagerAdapter
                ? ((ViewPagerAdapter) adapter).getPositionForIndicator(position) : position);
    }

    /**
     * Depth-first, with children taken in order; the first match wins, and null means the tree has
     * no DotView.
     */
    private static DotView findDotView(View view) {
        if (view instanceof DotView) {
            return (DotView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DotView found = findDotView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
