/*
 * Lays out two children itself and moves the second, the panel, by a slide offset from 0 to 1 that
 * maps to its top edge. A vertical drag that starts on the panel and passes the touch slop is
 * intercepted and turned into offset changes. On release it is animated to whichever end is
 * nearer. Listeners hear each offset change and each change among COLLAPSED, DRAGGING and
 * EXPANDED.
 */
package com.selretix.bunny.slidinguppanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the main view, and a panel over its bottom that shows panelHeight pixels when
 * collapsed and is dragged up to cover the whole layout. Once expanded, the panel's scrollable
 * view scrolls first; dragging down from its top collapses the panel again.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Visible height when collapsed, in dp; the constructor converts it to pixels.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final long SETTLE_DURATION = 200;

    private int mPanelHeight;
    private View mScrollableView;
    private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();
    private PanelState mPanelState = PanelState.COLLAPSED;
    // 0 collapsed .. 1 expanded
    private float mSlideOffset;

    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;
    private ValueAnimator mSettle;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 3, 68 * 3 + 0.5 = 204.5, truncated to 204 px; adding 0.5 rounds to
        // nearest.
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPanelHeight(int height) {
        mPanelHeight = height;
        // The main view's height and the panel's top both depend on this value, so layout is
        // redone.
        requestLayout();
    }

    /**
     * The view inside the panel that scrolls while the panel is expanded.
     */
    public void setScrollableView(View scrollableView) {
        mScrollableView = scrollableView;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.add(listener);
    }

    private View getPanel() {
        // Child 1 is the panel; with fewer than two children there is none, and offsets move
        // nothing.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * How far the panel can travel: its height less the collapsed part.
     */
    private int getSlideRange() {
        View panel = getPanel();
        // Example: a 600 px panel with a 204 px collapsed part travels 396 px; a panel no taller
        // than that part gives 0, so drag moves change nothing.
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - mPanelHeight);
    }

    private int computePanelTop(float slideOffset) {
        // Example: layout 1000 px, no padding, collapsed 204, range 396: offset 0 gives top 796,
        // offset 1 gives top 400.
        return getMeasuredHeight() - getPaddingBottom() - mPanelHeight - (int) (slideOffset * getSlideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int layoutHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // the main view leaves room for the collapsed panel; the panel may cover everything
            int childHeight = i == 0 ? layoutHeight - mPanelHeight : layoutHeight;
            LayoutParams lp = child.getLayoutParams();
            // WRAP_CONTENT may grow up to the room; MATCH_PARENT or a too-large fixed height is
            // forced to the room; a smaller fixed height is kept.
            int heightSpec = lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                    : lp.height == LayoutParams.MATCH_PARENT || lp.height > childHeight
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            child.measure(childWidth, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the panel follows the offset; the main view stays at the top padding.
            int top = i == 1 ? computePanelTop(mSlideOffset) : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private boolean isInPanel(float y) {
        View panel = getPanel();
        return panel != null && y >= panel.getTop() && y < panel.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so children still get taps; only the start point is
                // recorded.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Keeps intercepting once dragging, and ignores gestures that began outside the
                // panel or have not passed the slop yet.
                if (mDragging || !isInPanel(mDownY) || Math.abs(dy) <= mTouchSlop) {
                    return mDragging;
                }
                if (mPanelState == PanelState.EXPANDED && mScrollableView != null
                        && (dy < 0 || ViewCompat.canScrollVertically(mScrollableView, -1))) {
                    // the expanded panel's content scrolls first
                    return false;
                }
                // Starts only a drag that can move the panel: up while not fully open, down while
                // not fully closed; otherwise children keep the move.
                if ((dy < 0 && mSlideOffset < 1) || (dy > 0 && mSlideOffset > 0)) {
                    mDragging = true;
                    // Measuring from here, not from the down point, keeps the panel from jumping
                    // by the slop.
                    mLastY = ev.getY();
                    setPanelState(PanelState.DRAGGING);
                }
                return mDragging;
            default:
                mDragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture only when the down lands on the panel, so that later moves
                // reach this method when no child took the down.
                return isInPanel(ev.getY());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Not dragging yet, so the slop and direction checks decide whether to start.
                    return onInterceptTouchEvent(ev);
                }
                int range = getSlideRange();
                if (range > 0) {
                    // An upward finger move (negative change) raises the offset, and dividing by
                    // the range turns pixels into offset. Example: with range 396, moving up 99 px
                    // adds 0.25.
                    setSlideOffset(mSlideOffset - (ev.getY() - mLastY) / range);
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Settles to the nearer end: 0.5 or more expands, so 0.6 goes to 1.
                    settle(mSlideOffset >= 0.5f ? 1f : 0f);
                }
                return true;
            default:
                return true;
        }
    }

    private void settle(final float target) {
        // Cancelling a running settle keeps two animations from fighting over the offset.
        if (mSettle != null) {
            mSettle.cancel();
        }
        mSettle = ValueAnimator.ofFloat(mSlideOffset, target);
        mSettle.setDuration(SETTLE_DURATION);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
                // State changes only on the last frame; until then it stays DRAGGING.
                if (animation.getAnimatedFraction() >= 1f) {
                    setPanelState(target >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
            }
        });
        mSettle.start();
    }

    private void setSlideOffset(float offset) {
        // Clamps to 0..1 so neither drags nor animations push the panel past either end.
        mSlideOffset = Math.max(0f, Math.min(1f, offset));
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        // Shifts the panel by its distance from the new top instead of relaying out; onLayout uses
        // the same offset, so a later layout agrees.
        panel.offsetTopAndBottom(computePanelTop(mSlideOffset) - panel.getTop());
        invalidate();
        for (PanelSlideListener listener : mPanelSlideListeners) {
            listener.onPanelSlide(panel, mSlideOffset);
        }
    }

    private void setPanelState(PanelState state) {
        if (state == mPanelState) {
            return;
        }
        PanelState previous = mPanelState;
        mPanelState = state;
        for (PanelSlideListener listener : mPanelSlideListeners) {
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }
}
