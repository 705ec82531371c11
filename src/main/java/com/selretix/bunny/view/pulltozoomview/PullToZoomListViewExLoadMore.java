/*
 * Puts a FrameLayout holding the zoom view, then the header view, at the front of a LyListView as
 * a list header, so both scroll with the list. It registers itself for the list's scroll events
 * and applies the parallax shift. It also reports how far the header has scrolled up, then
 * forwards each event to an optional outer OnScrollListener.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.selretix.bunny.view.LyListView;

/**
 * Pull-to-zoom over a load-more LyListView: the zoom and header views (from the layout's
 * zoomView/headerView attributes) form the list's first header, and its scroll is reported to an
 * OnHeadViewScrollListener.
 */
public class PullToZoomListViewExLoadMore extends PullToZoomBase<LyListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnHeadViewScrollListener mHeadViewScrollListener;

    public PullToZoomListViewExLoadMore(Context context) {
        this(context, null);
    }

    public PullToZoomListViewExLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LyListView runs its load-more check in this listener chain
        mRootView.setOnLyScrollerListener(this);
    }

    @Override
    protected LyListView createRootView(Context context, AttributeSet attrs) {
        LyListView listView = new LyListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Runs from the base constructor after createRootView, so mRootView exists here. The zoom
        // view is added first, so it draws under the header view.
        mHeaderContainer = new FrameLayout(getContext());
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
        mRootView.addHeaderView(mHeaderContainer);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        if (mHeaderContainer != null) {
            mHeaderContainer.setLayoutParams(layoutParams);
            // The given height becomes the resting height that a pull stretches from.
            mHeaderHeight = layoutParams.height;
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRootView.setOnItemClickListener(listener);
    }

    public void setListener(OnHeadViewScrollListener listener) {
        mHeadViewScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRootView.getAdapter();
        // A missing or empty adapter counts as being at the top, so the pull is always allowed
        // then.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The pull is allowed while one of the first two positions is showing and the first
        // visible child's top is not above the list's own top.
        if (mRootView.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = mRootView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRootView.getTop();
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHeaderContainer != null) {
            // how far the header has scrolled up: negative while zooming, its height once it is gone
            float headY = firstVisibleItem == 0 ? mHeaderHeight - mHeaderContainer.getBottom() : mHeaderHeight;
            if (isParallax()) {
                // A 300 px header whose bottom is at 200 gives headY 100. The container content is
                // then scrolled by -65, so it moves up only 35 px while the list moves 100.
                if (headY > 0 && headY < mHeaderHeight) {
                    mHeaderContainer.scrollTo(0, -(int) (0.65f * headY));
                } else if (mHeaderContainer.getScrollY() != 0) {
                    mHeaderContainer.scrollTo(0, 0);
                }
            }
            if (mHeadViewScrollListener != null) {
                // The listener gets headY even when parallax is off.
                mHeadViewScrollListener.onHeadViewScrollListener(headY, mHeaderHeight);
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnHeadViewScrollListener {
        public void onHeadViewScrollListener(float headY, int headHeight);
    }
}
