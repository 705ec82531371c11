/*
 * Expandable list with a built-in load-more footer and optional scroll-direction reports. init
 * inflates the footer and caches its views, and setAdapter attaches that footer. The scroll
 * listener installed by setMyScrllListener, which setOnLyScrollerListener calls, watches the
 * visible range. When scrolling stops with the last row in view, it marks loading and calls
 * onFromEndListener. The caller ends the load with setLoadMoreFinish or a setLoadMoreFinshNoData
 * variant, which clears the flag so the next stop at the end can fire again. The same listener
 * estimates a scroll offset from recorded row heights, reports direction changes, and forwards
 * every event to the listeners registered through setOnLyScrollerListener.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LyExpandListView extends ExpandableListView {

    View footerView;
    private ImageView image;
    AnimationDrawable animationDrawable;
    LinearLayout load;
    private TextView tv_nodata, tv_load_fore;
    private LinearLayout ll_load_nodata;
    /**
     * True from the moment a load-more is triggered until a finish method or setLoadingMore(false)
     * runs. While it is true, the end-of-list check does not fire again.
     */
    private boolean mIsLoadingMore;
    /**
     * Off until setEnablePullUpRefresh(true) is called; while it is off, reaching the end never
     * calls onFromEndListener.
     */
    private boolean mIsFooterEnable;
    public OnRefreshListener onRefreshListener;
    /**
     * totoaCount and lastItemPosition are refreshed on every onScroll. They hold the last flat
     * position and the last visible position, both zero-based and counting header and footer rows.
     */
    private int totoaCount;
    private int lastItemPosition;
    Context context;

    /**
     * Holds only the most recent listener passed to setOnLyScrollerListener; every listener passed
     * is also kept in listeners and receives events.
     */
    private AbsListView.OnScrollListener listener;

    private View view_train_record_left;
    private View view_train_record_right;
    private int mTotalItemCount;

    public LyExpandListView(Context context) {
        super(context);
        init(context);
    }

    public LyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LyExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LyExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        public void onFromEndListener();
    }

    private ScrollerDirectionListener directionListener;

    public void setDirectionListener(ScrollerDirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    public boolean ismIsLoadingMore() {
        return mIsLoadingMore;
    }

    public void setEnablePullUpRefresh(boolean enable) {
        mIsFooterEnable = enable;
    }

    /**
     * Installs the internal scroll listener that triggers load-more at the end
     * of the list, forwards events to registered listeners and reports the
     * scroll direction.
     */
    public void setMyScrllListener() {
        // Calls the super version, so this anonymous listener replaces any scroll listener set
        // before. Each call builds a new instance with an empty height record.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only on a change to idle, using the positions stored by the last
                // onScroll. Example: 21 flat rows give totoaCount 20; with rows 16 to 20 on
                // screen, lastItemPosition is 20, so 20 <= 20 triggers. The loading flag is set
                // before the callback, so another idle cannot trigger again before the caller
                // finishes.
                if (scrollState == SCROLL_STATE_IDLE && onRefreshListener != null && mIsFooterEnable
                        && !mIsLoadingMore
                        && totoaCount<=lastItemPosition) {
                    setLoadingMore(true);
                    onRefreshListener.onFromEndListener();

                }
                // Registered listeners get the state change after the load-more check, so one that
                // reads ismIsLoadingMore already sees true.
                for (AbsListView.OnScrollListener scrollerListener : listeners) {
                    scrollerListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemPosition = firstVisibleItem + visibleItemCount - 1;
                totoaCount = totalItemCount - 1;
                for (AbsListView.OnScrollListener scrollerListener : listeners) {
                    scrollerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Direction tracking needs a listener and a totoaCount above 3, which means at
                // least five flat rows.
                if (directionListener != null && totoaCount > 3) {

                    mCurrentfirstVisibleItem = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    if (firstView != null) {
                        // Records the first visible row's height and top under its flat position,
                        // so later offsets can sum the heights of the rows above it. Rows skipped
                        // during a fast scroll are never recorded and count as zero.
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                        if (itemRecod == null) itemRecod = new ItemRecod();
                        itemRecod.height = firstView.getHeight();
                        itemRecod.top = firstView.getTop();
                        recordSp.append(firstVisibleItem, itemRecod);
                    }
                    // Reports only when the estimate has moved more than 3 px from the last
                    // reported baseline. The baseline moves only on a report, so small steps add
                    // up until one crosses the threshold. A positive distance is reported as
                    // bottom, a negative one as top.
                    if (getScrollY() - scrollY > 3) {
                        directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom,getScrollY() - scrollY);
                        scrollY = getScrollY();
                    }
                    if (getScrollY() - scrollY < -3) {
                        directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top,getScrollY() - scrollY);
                        scrollY = getScrollY();
                    }

                }
            }

            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);

            // Inside this listener, calls to getScrollY reach this method, not View.getScrollY. It
            // estimates the content offset as the heights recorded for positions 0 to first-1 plus
            // the hidden part of the first row. Example: heights 100 and 120 recorded for rows 0
            // and 1, with row 2 first at top -30, give 220 + 30 = 250.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (itemRecod != null) {
                        height += itemRecod.height;
                    }
                }

                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                // An unrecorded first row counts as having top 0.
                if (itemRecod == null) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }
        });
    }

    /**
     * bottom is reported when the estimated offset grows, top when it shrinks. The distance is the
     * signed pixel change since the last report.
     */
    public interface ScrollerDirectionListener {
        enum Direction {
            top,
            bottom
        }

        ;

        void onScrollerDirection(Direction direction,int distance);
    }

    /**
     * Baseline offset of the last direction report, read and updated by the scroll listener.
     */
    int scrollY = 0;

    /**
     * Last seen height and top of the row that was first visible at a given flat position.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Called by every constructor. Inflating against this list without attaching gives the footer
     * root list-style layout params; the footer is added to the list only in setAdapter. The
     * footer image must hold an AnimationDrawable, or the cast throws.
     */
    public void init(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.context = context;
        height = ScreenUtils.getScreenHeight(context);

        gestureDetector = new GestureDetector(context, new MyGesturListener());
        footerView = LayoutInflater.from(context).inflate(
                R.layout.load_more, this, false);
        image = (ImageView) footerView.findViewById(R.id.image);
        animationDrawable = (AnimationDrawable) image.getDrawable();
        load = (LinearLayout) footerView.findViewById(R.id.ll_load);
        ll_load_nodata = (LinearLayout) footerView
                .findViewById(R.id.ll_load_nodata);
        tv_nodata = (TextView) footerView.findViewById(R.id.no_data);
        tv_load_fore = (TextView) footerView.findViewById(R.id.tv_load_more);
        view_train_record_left = footerView
                .findViewById(R.id.view_train_record_left);
        view_train_record_right = footerView
                .findViewById(R.id.view_train_record_right);
    }

    /**
     * Fixes both footer wrappers to full width and 50 dp high, centres their content and removes
     * the inner padding. wrap_parent gets this list's LayoutParams type and wrap_child gets
     * LinearLayout params.
     */
    public void setHasNoDivider() {
        LinearLayout wrap_parent = (LinearLayout) footerView.findViewById(R.id.wrap_parent);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50));
        RelativeLayout wrap_child = (RelativeLayout) footerView.findViewById(R.id.wrap_child);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50));
        wrap_parent.setLayoutParams(layoutParams);
        wrap_child.setLayoutParams(childParams);
        wrap_child.setGravity(Gravity.CENTER);
        wrap_parent.setGravity(Gravity.CENTER);
        wrap_child.setPadding(0, 0, 0, 0);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // A null adapter is ignored, so the old adapter and footer stay; an empty one is attached,
        // so data added to it later shows.
        if (adapter == null) {
            return;
        }
        // Removing before adding keeps a single footer when setAdapter is called again. The footer
        // is added before super.setAdapter so the wrapped adapter includes it, and false keeps the
        // footer row unselectable.
        removeFooterView(footerView);
        addFooterView(footerView, null, false);
        super.setAdapter(adapter);
    }

    public AbsListView.OnScrollListener getListener() {
        return listener;
    }

    List<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();

    /**
     * Each call appends to listeners and reinstalls the internal listener. Registering the same
     * listener twice therefore makes it receive every event twice.
     */
    public void setOnLyScrollerListener(
            AbsListView.OnScrollListener scrollerListener) {
        this.listener = scrollerListener;
        listeners.add(scrollerListener);
        setMyScrllListener();
    }

    /**
     * Writes the same field as setOnRefreshListener, so whichever runs last wins.
     */
    public void setLoadMoreListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Shows the spinner row, hides the no-data row and stores the argument as the loading flag.
     * Passing false shows the spinner but lets the end check fire again. The animation starts only
     * if it is not already running.
     */
    public void setLoadingMore(boolean fromBottom) {
        load.setVisibility(View.VISIBLE);
        ll_load_nodata.setVisibility(View.GONE);
        if (load.getVisibility() != View.VISIBLE) {
            load.setVisibility(View.VISIBLE);
        }
        mIsLoadingMore = fromBottom;
        if (null != animationDrawable && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Stops the animation, clears the flag and hides both footer rows, so the footer shows nothing
     * until the next load.
     */
    public void setLoadMoreFinish() {

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.GONE);
    }

    /**
     * Like setLoadMoreFinish, but shows the no-data row with whatever text it already holds.
     */
    public void setLoadMoreFinshNoData() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Same as above, with msg replacing the no-data text. That text stays for later calls of the
     * no-argument version.
     */
    public void setLoadMoreFinshNoData(String msg) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.VISIBLE);
        tv_nodata.setText(msg);
    }

    /**
     * Hides both rows but leaves the loading flag and animation as they are, so a pending load
     * still blocks new triggers.
     */
    public void hideFooter() {
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.GONE);
    }

    /**
     * resColor is a color resource id, resolved through the context's resources, not an ARGB
     * value.
     */
    public void setFooterDesColor(int resColor) {
        tv_load_fore.setTextColor(context.getResources().getColor(resColor));
        tv_nodata.setTextColor(context.getResources().getColor(resColor));
    }

    public void setFooterLineColor(int resColor) {
        view_train_record_left.setBackgroundColor(context.getResources()
                .getColor(resColor));
        view_train_record_right.setBackgroundColor(context.getResources()
                .getColor(resColor));
    }

    public void setFooterColor(int resColor) {
        View root = footerView.findViewById(R.id.wrap_parent);
        root.setBackgroundColor(context.getResources().getColor(resColor));
    }

    private float mStartX, mStartY;
    private int height = 0;

    class MyGesturListener implements GestureDetector.OnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtils.e("distanceY"+distanceY);
            if(directionListener != null  && totoaCount > 3){
                if(distanceY>0){
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom,0);
                } else if(distanceY<0){
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top,0);
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.e("velocityY"+velocityY);
            if(directionListener != null && totoaCount > 3){
                if(velocityY>0){
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top,0);
                } else if(velocityY<0){
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom,0);
                }
            }
            return false;
        }
    }

    private boolean mDragger;

    private GestureDetector gestureDetector;

}
