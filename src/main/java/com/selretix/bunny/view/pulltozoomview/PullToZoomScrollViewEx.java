/*
 * Wraps a ScrollView around a vertical LinearLayout. Its first child is the header container, and
 * the view given to setScrollContentView follows it. Zoom and header views can be set by code and
 * are rebuilt into the container on each change. A pull is allowed only while the scroll view is
 * at its top, and an inner ScrollView subclass applies the parallax shift as it scrolls.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Pull-to-zoom over a ScrollView holding the header (zoom view under header view) and a content
 * view, all set by code.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {

    /**
     * Set once setHeaderLayoutParams fixes the height; only then does a pull also resize the zoom
     * view itself.
     */
    private boolean isCustomHeaderHeight = false;
    private LinearLayout mRootContainer;
    private View mContentView;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InternalScrollView(context, attrs);
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Runs from the base constructor, so views inflated from the layout attributes are already
        // set and updateHeaderView places them.
        mRootContainer = new LinearLayout(getContext());
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(getContext());
        updateHeaderView();
        mRootContainer.addView(mHeaderContainer);
        // Clipping is turned off so that a stretched or shifted header can draw past its bounds.
        mRootContainer.setClipChildren(false);
        mHeaderContainer.setClipChildren(false);
        mRootView.addView(mRootContainer);
    }

    public void setHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderView = headerView;
            updateHeaderView();
        }
    }

    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    private void updateHeaderView() {
        if (mHeaderContainer != null) {
            // Each call rebuilds the container in the same order, with the zoom view underneath
            // and the header view on top.
            mHeaderContainer.removeAllViews();
            if (mZoomView != null) {
                mHeaderContainer.addView(mZoomView);
            }
            if (mHeaderView != null) {
                mHeaderContainer.addView(mHeaderView);
            }
        }
    }

    public void setScrollContentView(View contentView) {
        if (contentView != null && mRootContainer != null) {
            // The old content view is removed, so only one sits below the header.
            if (mContentView != null) {
                mRootContainer.removeView(mContentView);
            }
            mContentView = contentView;
            mRootContainer.addView(mContentView);
        }
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        if (mHeaderContainer != null) {
            mHeaderContainer.setLayoutParams(layoutParams);
            mHeaderHeight = layoutParams.height;
            // After this flag is set, pullHeaderToZoom also resizes the zoom view.
            isCustomHeaderHeight = true;
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (mHeaderContainer == null || mHeaderContainer.getLayoutParams() == null) {
            return;
        }
        super.pullHeaderToZoom(newScrollValue);
        // A custom 300 px header pulled to -100 makes both the container and the zoom view 400 px
        // tall.
        if (isCustomHeaderHeight && mZoomView != null && mZoomView.getLayoutParams() != null) {
            ViewGroup.LayoutParams zoomLayoutParams = mZoomView.getLayoutParams();
            zoomLayoutParams.height = Math.abs(newScrollValue) + mHeaderHeight;
            mZoomView.setLayoutParams(zoomLayoutParams);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The pull may start only when the scroll view is not scrolled at all.
        return mRootView.getScrollY() == 0;
    }

    /**
     * Moves the header at a slower pace than the content while it scrolls away (parallax).
     */
    private class InternalScrollView extends ScrollView {

        InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (isParallax() && mHeaderContainer != null) {
                // The header's bottom is fixed in content coordinates, so adding the scroll gives
                // how far the header has scrolled off. A 300 px header at rest, scrolled by 100,
                // gives f = 100 and a shift of -65, so its content moves up only 35 px.
                float f = mHeaderHeight - mHeaderContainer.getBottom() + getScrollY();
                if (f > 0 && f < mHeaderHeight) {
                    mHeaderContainer.scrollTo(0, -(int) (0.65f * f));
                } else if (mHeaderContainer.getScrollY() != 0) {
                    mHeaderContainer.scrollTo(0, 0);
                }
            }
        }
    }
}
