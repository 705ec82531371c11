/*
 * Hosts a scrollable root view from createRootView and turns a downward drag that starts while
 * isReadyForPullStart holds into a header stretch. onInterceptTouchEvent decides when a drag
 * begins, and onTouchEvent then feeds each move to pullEvent. pullEvent turns the distance from
 * the touch-down point into a negative zoom value, which pullHeaderToZoom adds to the header
 * container's height. On release smoothScrollToTop animates that value back to zero. Subclasses
 * must build mHeaderContainer in handleStyledAttributes, which the constructor calls before adding
 * the root view.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selretix.bunny.R;

/**
 * A scrollable root view of type T under a zoomable header: pulling down at the top stretches the
 * header, and releasing it springs back and reports onPullZoomEnd.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {

    /**
     * Divides the drag distance, so the header grows by half of how far the finger moved.
     */
    private static final float FRICTION = 2.0f;
    private static final long SCALE_BACK_DURATION = 200L;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    protected FrameLayout mHeaderContainer;
    /**
     * Resting height of the header container; it stays zero until the first layout or a subclass
     * setter fills it.
     */
    protected int mHeaderHeight;

    private boolean isParallax = true;
    private boolean isZooming = false;

    private int mTouchSlop;
    private boolean mIsBeingDragged = false;
    /**
     * mInitialMotionY is the touch-down Y that the zoom is measured from; mLastMotionY and
     * mLastMotionX follow the latest event.
     */
    private float mLastMotionY, mLastMotionX, mInitialMotionY;
    /**
     * Signed zoom, zero at rest and negative while pulled, as pullEvent computes it.
     */
    private int mZoomValue;
    private ValueAnimator mScaleBack;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The root view is created before the attributes are read, since subclasses add their
        // header container to it in handleStyledAttributes.
        mRootView = createRootView(context, attrs);
        if (attrs != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
            int zoomViewResId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
            // A resource id of 0 means the attribute is absent, so no view is inflated.
            if (zoomViewResId > 0) {
                mZoomView = inflater.inflate(zoomViewResId, null, false);
            }
            int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
            if (headerViewResId > 0) {
                mHeaderView = inflater.inflate(headerViewResId, null, false);
            }
            isParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
            handleStyledAttributes(a);
            a.recycle();
        } else {
            // Without attributes the hook still runs, so the subclass still builds its header
            // container.
            TypedArray a = context.obtainStyledAttributes(null, R.styleable.PullToZoomView);
            handleStyledAttributes(a);
            a.recycle();
        }
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up or cancel ends any drag and leaves the gesture to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every further move is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPullStart()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && isReadyForPullStart()) {
            float diff = event.getY() - mLastMotionY;
            // A drag starts only when the finger moved down by more than the touch slop and more
            // vertically than horizontally; an upward move never starts one. With a slop of 16,
            // moving 30 down and 5 across starts a drag, while 30 up does not. mInitialMotionY
            // keeps the touch-down point, so the zoom counts from there.
            if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(event.getX() - mLastMotionX) && diff >= 1f) {
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event at the top lets later moves reach this view when no
                // child takes them.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only act after onInterceptTouchEvent has marked a drag.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a drag that produced at least one move springs back and reports
                    // onPullZoomEnd.
                    if (isZooming()) {
                        smoothScrollToTop();
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        isZooming = false;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        // A new pull stops any running spring-back, so the two never set the height at the same
        // time.
        if (mScaleBack != null) {
            mScaleBack.cancel();
        }
        // Taking the min with zero keeps the value at or below zero, so moving above the
        // touch-down point shrinks nothing. With the finger down at Y 100 and now at 300, (100 -
        // 300) / 2 = -100, so the header grows by 100.
        mZoomValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        pullHeaderToZoom(mZoomValue);
        if (onPullZoomListener != null) {
            onPullZoomListener.onPullZooming(mZoomValue);
        }
    }

    /**
     * Springs the stretched header back to its own height.
     */
    protected void smoothScrollToTop() {
        // Animates from the current negative value up to zero, so each frame shrinks the header
        // toward mHeaderHeight.
        mScaleBack = ValueAnimator.ofInt(mZoomValue, 0);
        mScaleBack.setDuration(SCALE_BACK_DURATION);
        mScaleBack.setInterpolator(new DecelerateInterpolator());
        mScaleBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mZoomValue = (Integer) animation.getAnimatedValue();
                pullHeaderToZoom(mZoomValue);
            }
        });
        mScaleBack.start();
    }

    /**
     * Stretches the header by the (negative) pull distance.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout with a known height records it, and a height already set by a
        // setter is kept. Later layouts made while the header is stretched therefore do not become
        // the resting height.
        if (mHeaderHeight == 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    /** Stretches the header by the pulled distance. */
    protected void pullHeaderToZoom(int newScrollValue) {
        // Nothing happens until the container exists and has layout params.
        if (mHeaderContainer == null || mHeaderContainer.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // The sign is dropped, so -100 over a 300 px header gives 400.
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * Reports whether the content is at its top; it gates both the down and the move checks.
     */
    protected abstract boolean isReadyForPullStart();

    public interface OnPullZoomListener {
        public void onPullZooming(int newScrollValue);

        public void onPullZoomEnd();
    }
}
