/*
 * Lays the header out just above the content and shifts both down by the indicator's current
 * position. Every drag step and every ScrollChecker step moves them through movePos. The status
 * goes from INIT to PREPARE when the pull leaves the top, then to LOADING when a refresh starts
 * (on release past the offset, during the pull in pull-to-refresh mode, or through autoRefresh).
 * It goes to COMPLETE on refreshComplete and back to INIT once the header rests at the top. The UI
 * handlers hear each step and every position change, while the PtrHandler gates the pull and
 * receives onRefreshBegin.
 */
package com.selretix.bunny.view.pullrefresh;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.selretix.bunny.view.pullrefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: a header view (set by code) above one content child (from the layout).
 * Pulling the content down past the refresh offset and releasing it, or autoRefresh(), starts a
 * refresh through the PtrHandler; refreshComplete() hides the header again.
 */
public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    public static boolean DEBUG = false;

    private static final String LOG_TAG = "PtrFrameLayout";
    /**
     * Finger movement is divided by this value, so a 170 px drag moves the header 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_CLOSE_HEADER = 1000;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    /**
     * Holds the current offset and the header height measured in onMeasure; layout and every state
     * check read the position from it.
     */
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final ScrollChecker mScrollChecker;

    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove = false;
    /**
     * In milliseconds, counted from mLoadingStartTime, which startRefresh sets.
     */
    private int mLoadingMinTime = 500;
    private long mLoadingStartTime;
    // autoRefresh(false): the refresh begins once the header has scrolled into place
    private boolean mAutoRefreshLater;

    private final int mTouchSlop;
    private boolean mUnderTouch;
    private float mDownX, mDownY, mLastY;
    private boolean mPreventForHorizontal;
    /**
     * Ensures the content gets only one cancel while the frame takes over a gesture; it is cleared
     * on down and when the header returns to the top.
     */
    private boolean mHasSentCancel;

    /**
     * Posted by refreshComplete and removed on detach, so no completion runs after the view leaves
     * the window.
     */
    private final Runnable mPerformRefreshComplete = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child from the layout becomes the content; the header is added later by
        // setHeaderView.
        if (getChildCount() > 0) {
            mContent = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScrollChecker.abort();
        removeCallbacks(mPerformRefreshComplete);
    }

    public void setHeaderView(View header) {
        // A different header replaces the old one, and the parent check keeps the same view from
        // being added twice.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // The default params are margin params, because onMeasure and onLayout cast the header's
        // params to MarginLayoutParams.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    /**
     * true: the refresh starts as soon as the pull passes the offset; false: only on release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * The header shows the refresh for at least this many milliseconds.
     */
    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    /**
     * A gesture that starts sideways is left to the content (e.g. a ViewPager inside).
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean postDelayNew(Runnable action, long delayMillis) {
        return postDelayed(action, delayMillis);
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * Shows the header and starts the refresh: at once, or once the header is in place.
     */
    public void autoRefresh(boolean atOnce) {
        // Only a frame at rest starts, so this cannot begin a second refresh or cut into a pull.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        // With atOnce false, this flag makes onScrollFinish start the refresh when the header
        // arrives, and it keeps tryToNotifyReset from resetting in between.
        mAutoRefreshLater = !atOnce;
        if (atOnce) {
            startRefresh();
            if (mStatus != PTR_STATUS_LOADING) {
                // the handler has already completed the refresh
                return;
            }
        }
        mScrollChecker.tryToScrollTo(offsetWhileLoading(), DURATION_TO_CLOSE_HEADER);
    }

    /**
     * Ends the refresh (after the loading min time) and scrolls the header away.
     */
    public void refreshComplete() {
        // With a minimum of 500, a refresh that started 200 ms ago waits 300 ms more, while one
        // that started 600 ms ago gives -100 and completes now.
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            // Any completion posted earlier is removed first, so only one runs.
            removeCallbacks(mPerformRefreshComplete);
            postDelayed(mPerformRefreshComplete, delay);
        }
    }

    private void performRefreshComplete() {
        // Only a refresh that is loading completes, so repeated calls do nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        changeStatus(PTR_STATUS_COMPLETE);
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // While a finger is down the header stays put; on lift, onRelease scrolls it to 0 because
        // the status is no longer LOADING.
        if (!mUnderTouch) {
            mScrollChecker.tryToScrollTo(0, DURATION_TO_CLOSE_HEADER);
        }
    }

    private void startRefresh() {
        mAutoRefreshLater = false;
        changeStatus(PTR_STATUS_LOADING);
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private int offsetWhileLoading() {
        return mKeepHeaderWhenRefresh ? mPtrIndicator.getHeaderHeight() : 0;
    }

    private void changeStatus(byte status) {
        if (DEBUG) {
            Log.d(LOG_TAG, "status " + mStatus + " -> " + status);
        }
        mStatus = status;
    }

    private void tryToNotifyReset() {
        // Returns to INIT only from COMPLETE or PREPARE, with the header back at the top and no
        // later auto-refresh waiting; a pull released short of the offset goes from PREPARE to
        // INIT this way.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && !mAutoRefreshLater
                && mPtrIndicator.isInStartPosition()) {
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
            changeStatus(PTR_STATUS_INIT);
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        // A refresh that is loading settles at the loading offset, and any other state scrolls
        // back to 0.
        mScrollChecker.tryToScrollTo(mStatus == PTR_STATUS_LOADING ? offsetWhileLoading() : 0, DURATION_TO_CLOSE);
    }

    private void movePos(float deltaY) {
        int current = mPtrIndicator.getCurrentPosY();
        // Clamped at 0, so at position 10 a delta of -25 stops at 0.
        int to = Math.max(0, current + (int) deltaY);
        if (to == current) {
            return;
        }
        mPtrIndicator.setCurrentPos(to);
        if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
            changeStatus(PTR_STATUS_PREPARE);
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // In pull-to-refresh mode the refresh starts during the drag, as soon as the offset is
        // passed.
        if (mPullToRefresh && mUnderTouch && mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        if (mHeaderView != null) {
            // Header and content move by the same step, which keeps them adjacent without a new
            // layout pass.
            mHeaderView.offsetTopAndBottom(to - current);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(to - current);
        }
        invalidate();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
        }
        // Resets only when no finger is down; a drag back to the top resets when the finger lifts.
        if (!mUnderTouch) {
            tryToNotifyReset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mUnderTouch = true;
                mPreventForHorizontal = false;
                mHasSentCancel = false;
                mScrollChecker.abort();
                // The down still reaches the children so they can handle taps, but returning true
                // keeps the rest of the gesture coming here.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Decided only while the header is at rest: a move past the touch slop that is
                // wider than it is tall hands the gesture to the content.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && mPtrIndicator.isInStartPosition()) {
                    float dx = Math.abs(e.getX() - mDownX);
                    if (dx > mTouchSlop && dx > Math.abs(e.getY() - mDownY)) {
                        mPreventForHorizontal = true;
                    }
                }
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                // A 34 px finger move becomes a 20 px header step.
                float offsetY = (e.getY() - mLastY) / RESISTANCE;
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = !mPtrIndicator.isInStartPosition();
                // When the handler refuses a downward pull from the top, mLastY still advances, so
                // the skipped distance is never applied later.
                if (moveDown && !canMoveUp && mPtrHandler != null
                        && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    mLastY = e.getY();
                    return super.dispatchTouchEvent(e);
                }
                if (moveDown || canMoveUp) {
                    // Steps under 1 px leave mLastY unchanged, so they add up until they reach a
                    // whole pixel.
                    if (Math.abs(offsetY) >= 1) {
                        mLastY = e.getY();
                        // Cancels the content once before the header moves, so it neither scrolls
                        // nor clicks as well.
                        sendCancelEvent(e);
                        movePos(offsetY);
                        if (mPtrIndicator.isInStartPosition()) {
                            // back at the top: the content takes the gesture over again
                            mHasSentCancel = false;
                            MotionEvent down = MotionEvent.obtain(e);
                            down.setAction(MotionEvent.ACTION_DOWN);
                            super.dispatchTouchEvent(down);
                            down.recycle();
                        }
                    }
                    return true;
                }
                mLastY = e.getY();
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                // Released away from the top: the header settles or the refresh starts, and the
                // content is cancelled so no click fires.
                if (!mPtrIndicator.isInStartPosition()) {
                    onRelease();
                    sendCancelEvent(e);
                    return true;
                }
                tryToNotifyReset();
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendCancelEvent(MotionEvent e) {
        if (mHasSentCancel) {
            return;
        }
        mHasSentCancel = true;
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // The height includes the vertical margins; it becomes the loading offset and the
            // distance the header hides above the top.
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // With no padding or margin, a header 120 tall at offset 50 has its top at -70, and at
            // offset 0 it is fully hidden.
            int top = getPaddingTop() + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only margin params are accepted, since measuring and layout cast every child's params to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Scrolls the header to a position, a step per frame.
     */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller;
        private int mLastFlingY;
        private boolean mIsRunning;

        ScrollChecker(Context context) {
            mScroller = new Scroller(context);
        }

        /**
         * Any running scroll is cancelled first; a zero distance finishes at once, so the finish
         * checks still run.
         */
        void tryToScrollTo(int to, int duration) {
            abort();
            int distance = to - mPtrIndicator.getCurrentPosY();
            if (distance == 0) {
                onScrollFinish();
                return;
            }
            mLastFlingY = 0;
            // Scrolls from 0 to the distance; run() turns each frame's change into a movePos step
            // relative to where the header was.
            mScroller.startScroll(0, 0, 0, distance, duration);
            mIsRunning = true;
            ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
        }

        @Override
        public void run() {
            // The last step still goes through movePos before the finish is handled.
            boolean finished = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int currY = mScroller.getCurrY();
            int deltaY = currY - mLastFlingY;
            mLastFlingY = currY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            if (finished) {
                mIsRunning = false;
                onScrollFinish();
            } else {
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            }
        }

        void abort() {
            if (mIsRunning) {
                removeCallbacks(this);
                mScroller.forceFinished(true);
                mIsRunning = false;
            }
        }

        private void onScrollFinish() {
            // This is the delayed start that autoRefresh(false) set up.
            if (mAutoRefreshLater && mStatus == PTR_STATUS_PREPARE) {
                startRefresh();
            }
            if (!mUnderTouch) {
                tryToNotifyReset();
            }
        }
    }
}
