/*
 * A ListView that adds an animated load-more footer and reports scroll direction. setAdapter
 * attaches the footer, and setMyScrllListener installs one internal scroll listener. That listener
 * records the last visible position, fires OnRefreshListener once the list comes to rest on its
 * final row, and forwards every event to the registered scroll listeners. It also estimates a
 * pixel offset from stored row heights to report up or down movement. While mIsLoadingMore is set
 * no further load is requested; the caller ends a load with setLoadMoreFinish or one of the
 * no-data variants, which also switch the footer's rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ChartTabAdapter;
import com.selretix.bunny.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LyListView extends ListView {
    //*上拉加载更多
    private boolean mIsFooterEnable;
    /**
     * Set when a load starts and cleared by the finish methods; while true the idle check will not
     * request another page.
     */
    private boolean mIsLoadingMore;
    //*listView item 位置
    private int lastItemPosition;
    private int totoaCount;
    /**
     * The most recently registered external scroll listener, returned by getListener; listeners
     * keeps every one registered.
     */
    private AbsListView.OnScrollListener listener;
    //*loadmore
    public OnRefreshListener onRefreshListener;
    View footerView;
    AnimationDrawable animationDrawable;
    private ImageView image;
    LinearLayout load;
    private LinearLayout ll_load_nodata;
    Context context;
    /**
     * The last estimated offset reported to directionListener; each new movement is measured from
     * here.
     */
    int scrollY = 0;
    List<OnScrollListener> listeners = new ArrayList<>();
    private TextView tv_nodata;
    private GestureDetector gestureDetector;
    //屏幕高度
    private int height = 0;

    /**
     * Receives up or down movement, where y is the change in estimated pixel offset since the last
     * report, or 0 when MyGesturListener sends it.
     */
    public interface ScrollerDirectionListener {
        void onScrollerDirection(Direction direction, int y);

        public static enum Direction {
            top, bottom;
        }
    }

    public void setDirectionListener(ScrollerDirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    private ScrollerDirectionListener directionListener;

    public LyListView(Context context) {
        super(context);
        init(context);
    }

    public LyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LyListView(Context context, AttributeSet attrs, int defStyle,
                      int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init(context);
    }

    private TextView tv_load_fore;

    public boolean ismIsLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * Load-more requests only fire while this is true, and it starts false.
     */
    public void setEnablePullUpRefresh(boolean mIsFooterEnable) {
        this.mIsFooterEnable = mIsFooterEnable;
    }

    /**
     * Installs the single internal listener through super.setOnScrollListener, replacing any
     * listener set before, including an earlier one from this method, whose recorded row heights
     * are then dropped. Load-more and direction reporting only run after this has been called,
     * either directly or through setOnLyScrollerListener.
     */
    public void setMyScrllListener() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops, loading is enabled and not already running, and
                // the last visible index has reached the last index. For example, 20 rows plus the
                // footer give totalItemCount 21 and totoaCount 20; with first visible 14 and 7
                // visible the last index is 20, so 20 <= 20 requests a load.
                if (scrollState == SCROLL_STATE_IDLE
                        && onRefreshListener != null && mIsFooterEnable
                        && !mIsLoadingMore
                        && totoaCount <= lastItemPosition) {
                    // The flag is set before the callback, so a later idle event does not request
                    // the same page again.
                    setLoadingMore(true);
                    onRefreshListener.onFromEndListener();
                }

                // Every registered listener gets the event in registration order, after the load
                // check.
                for (OnScrollListener listener : listeners
                        ) {
                    listener.onScrollStateChanged(view, scrollState);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemPosition = firstVisibleItem + visibleItemCount - 1;
                totoaCount = totalItemCount - 1;
                for (OnScrollListener listener : listeners
                        ) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                //列表项多于3个时，滚动距离超过3则通知方向
                if (directionListener != null && totoaCount > 3) {
                    // totoaCount above 3 means a totalItemCount of at least 5, footer included.
                    // The first visible position is stored for getScrollY, which sums the heights
                    // recorded for rows above it.
                    mCurrentfirstVisibleItem = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    if (null != firstView) {
                        // Records are keyed by adapter position; a position never seen as the
                        // first visible row has no record and adds nothing to the estimate.
                        ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                        if (null == itemRecord) { // 当前项还没有记录中，需要创建记录并添加到记录中
                            itemRecord = new ItemRecod();
                        }

                        itemRecord.height = firstView.getHeight();   // 获取子View的高度
                        itemRecord.top = firstView.getTop();         // 获取当前滚动的位置
                        // SparseArray.append falls back to put when the key is not above the
                        // largest key, so revisiting a position overwrites its record.
                        recordSp.append(firstVisibleItem, itemRecord);   // 将位置和itemRecord存放到建值对中
                    }
                    // Calls to getScrollY inside this listener resolve to the private estimate
                    // below, not View.getScrollY. A report needs a change of more than 3 px either
                    // way: going from 100 to 105 reports bottom with 5 and stores 105, while a
                    // later move to 102 gives -3 and reports nothing.
                    if (getScrollY() - scrollY > 3) {
                        directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom, (getScrollY() - scrollY));
                        scrollY = getScrollY();
                    }
                    if (getScrollY() - scrollY < -3) {

                        directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top, (getScrollY() - scrollY));
                        scrollY = getScrollY();
                    }
                }

            }

            // Raw SparseArray of ItemRecod, created anew with each installed listener.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            // Estimates how far the list has scrolled as the heights of recorded rows above the
            // first visible one, minus that row's top, which turns negative as it leaves. For
            // example, rows 0 and 1 recorded at 100 and 120 px, with row 2 first visible at top
            // -30, give 220 + 30 = 250.
            private int getScrollY() {
                int top = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        top = top + itemRecod.height;
                    }
                }
                ItemRecod item = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (item == null)
                    item = new ItemRecod();
                return top - item.top;
            }


        });
    }

    /**
     * @Explain初始化布局
     */
    public void init(Context context) {
        // Each constructor calls this. The footer is inflated with this list as parent but not
        // attached, so it gets the list's layout params; the image's drawable must be an
        // AnimationDrawable for the cast to succeed.
        setOverScrollMode(OVER_SCROLL_NEVER);
        this.context = context;
        height = ScreenUtils.getScreenHeight(context);
        gestureDetector = new GestureDetector(context, new MyGesturListener());
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
        image = (ImageView) footerView.findViewById(R.id.image);
        animationDrawable = (AnimationDrawable) image.getDrawable();
        load = (LinearLayout) footerView.findViewById(R.id.ll_load);
        ll_load_nodata = (LinearLayout) footerView.findViewById(R.id.ll_load_nodata);
        tv_nodata = (TextView) footerView.findViewById(R.id.no_data);
        tv_load_fore = (TextView) footerView.findViewById(R.id.tv_load_more);
        view_train_record_left = footerView.findViewById(R.id.view_train_record_left);
        view_train_record_right = footerView.findViewById(R.id.view_train_record_right);
    }

    //将Footer修改为无线分割线状态
    public void setHasNoDivider(){
        // Sets both footer wrappers to 50 dp tall, centered and without padding. The unqualified
        // LayoutParams here is AbsListView.LayoutParams, inherited through ListView.
        LinearLayout wrap_parent= (LinearLayout) footerView.findViewById(R.id.wrap_parent);
        LayoutParams wrap_parent_layout_params = new LayoutParams( LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context,50));
        RelativeLayout wrap_child= (RelativeLayout) footerView.findViewById(R.id.wrap_child);
        LinearLayout.LayoutParams wrap_child_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context,50));
        wrap_parent.setLayoutParams(wrap_parent_layout_params);
        wrap_child.setLayoutParams(wrap_child_layout_params);
        wrap_child.setGravity(Gravity.CENTER);
        wrap_parent.setGravity(Gravity.CENTER);
        wrap_child.setPadding(0,0,0,0);
    }
    /**
     * @MyCommendTo:设置了 footView
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is ignored, so the list keeps its previous adapter and no footer is
        // added; an empty one is attached, so data added to it later shows.
        if (adapter == null)
            return;

        // Removing the footer first keeps repeated setAdapter calls from adding it twice, and
        // adding it before super.setAdapter lets the list wrap the adapter with it. The footer is
        // not selectable and carries no data.
        this.removeFooterView(footerView);
        addFooterView(footerView, null, false);
        super.setAdapter(adapter);
    }

    public OnScrollListener getListener() {
        return listener;
    }

    public void setOnLyScrollerListener(AbsListView.OnScrollListener onScrollListener) {

        this.listener = onScrollListener;
        // onScrollListener must not be null, since every entry is called on each event;
        // registering the same one twice makes it receive each event twice. The internal listener
        // is reinstalled on each call.
        listeners.add(onScrollListener);
        setMyScrllListener();
    }


    public void setLoadMoreListener(OnRefreshListener onRefreshListener) {
        // Shares its field with setOnRefreshListener, so whichever is called last wins.
        this.onRefreshListener = onRefreshListener;
    }


    /**
     * @param isLoading 加载更多
     * @Explain 加载更多按钮状态
     */
    public void setLoadingMore(boolean isLoading) {
        // Always shows the loading row, hides the no-data row and starts the animation; only
        // mIsLoadingMore follows the argument.
        load.setVisibility(View.VISIBLE);
        ll_load_nodata.setVisibility(View.GONE);
        if (load.getVisibility() != View.VISIBLE)
            load.setVisibility(View.VISIBLE);
        mIsLoadingMore = isLoading;
        if (animationDrawable != null && !animationDrawable.isRunning()) {

            animationDrawable.start();
        }
    }

    /**
     * @Explain 加载更多完成-->有数据
     */
    public void setLoadMoreFinish() {
        // Ends a load that returned data: the animation stops, the flag clears and both footer
        // rows are hidden, while the footer itself stays in the list.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.GONE);
    }

    /**
     * @Explain 加载更多完成-->无数据
     */
    public void setLoadMoreFinshNoData() {
        // Ends a load with nothing more to come; the no-data row is shown with whatever text it
        // already has.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.VISIBLE);

    }

    /**
     * @param text 无数据时显示的文字
     * @Explain 加载更多完成-->无数据
     */
    public void setLoadMoreFinshNoData(String text) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.VISIBLE);
        // Same as the overload above, but also replaces the no-data row's text.
        tv_nodata.setText(text);
    }

    /**
     * @Explain 隐藏 Footer
     */
    public void hideFooter() {
        // Leaves mIsLoadingMore and the animation as they are.
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.GONE);
    }

    /**
     * @MyCommendTo:设置footview中描述文字的颜色
     */
    public void setFooterDesColor(int colorId) {
        // colorId is a color resource id, resolved through the context's resources; it colors both
        // the loading text and the no-data text.
        tv_load_fore.setTextColor(context.getResources().getColor(colorId));
        tv_nodata.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * @MyCommendTo:设置footView前后线条的颜色
     */
    public void setFooterLineColor(int colorId) {
        view_train_record_left.setBackgroundColor(context.getResources().getColor(colorId));
        view_train_record_right.setBackgroundColor(context.getResources().getColor(colorId));
    }

    /**
     * @MyCommendTo:设置footview背景颜色
     */
    public void setFooterColor(int colorId) {
        footerView.findViewById(R.id.wrap_parent).setBackgroundColor(context.getResources().getColor(colorId));
    }

    /**
     * 设置 ChartTabAdapter 适配器
     */
    public void setAdapter(ChartTabAdapter adapter) {
        // Overload resolution picks this over setAdapter(ListAdapter) when the argument's static
        // type is ChartTabAdapter; it only removes and re-adds the footer.
        if (adapter == null)
            return;
        this.removeFooterView(footerView);
        addFooterView(footerView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {

        void onFromEndListener();
    }

    /**
     * Reports direction from touch gestures with y fixed at 0. Every callback that returns a value
     * returns false, so none of them consumes an event.
     */
    class MyGesturListener implements GestureDetector.OnGestureListener {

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

        //重要注意：上下滚动的时候这个参数值,向下滑动为正值
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // distanceY is the previous position minus the current one, so it is positive when the
            // finger moves up, which is reported as bottom.
            LogUtils.e("distanceY" + distanceY);
            //列表项多于3个时通知方向
            if (directionListener != null && totoaCount > 3) {
                if (distanceY > 0) {
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom, 0);
                } else if (distanceY < 0) {
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top, 0);
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        //重要注意：onFling 只在手指离开的瞬间触发一次 而 onScroll 是手指没有离开屏幕的情况下触发
        //重要注意：上下滚动的时候这个参数值,向上滑动为正值
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // velocityY is positive when the finger moves down, which is reported as top, so
            // onScroll and onFling agree on direction.
            LogUtils.e("velocityY" + velocityY);
            //列表项多于3个时通知方向
            if (directionListener != null && totoaCount > 3) {
                if (velocityY > 0) {
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.top, 0);
                } else if (velocityY < 0) {
                    directionListener.onScrollerDirection(ScrollerDirectionListener.Direction.bottom, 0);
                }
            }
            return false;
        }

    }

    private View view_train_record_left;
    private View view_train_record_right;

    /**
     * Height and top of a row seen as the first visible child; when none exists, getScrollY uses a
     * new record with top 0.
     */
    class ItemRecod {

        int height = 0;
        int top = 0;
    }

}
