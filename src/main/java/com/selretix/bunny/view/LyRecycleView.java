/*
 * A RecyclerView with a load-more footer and a collapsing-header hook. setAdapter hands the footer
 * to a BaseRecyclerViewAdapter and takes its head view. setMyScrllListener adds a scroll listener
 * that forwards events to one external listener and requests the next page when scrolling stops
 * near the last item. The same listener reports through OnHeadScrollListener how far the head view
 * has moved up, snapping it open or closed once idle. The finish methods end a load and switch the
 * footer between hidden and no-data.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LyRecycleView extends RecyclerView {

    //*上拉加载更多
    private boolean mIsFooterEnable;
    /**
     * Blocks new load requests from the idle check until a finish method clears it.
     */
    private boolean mIsLoadingMore;
    /**
     * The external listener that every internal wrapper forwards to; it must be set before
     * scrolling, since the wrappers call it without a null check.
     */
    private RecyclerView.OnScrollListener listener;
    //*loadmore
    public OnRefreshListener onRefreshListener;
    View footerView;
    AnimationDrawable animationDrawable;
    private ImageView image;
    LinearLayout load;
    private LinearLayout ll_load_nodata;
    Context context;
    private TextView tv_nodata;
    List<OnScrollListener> listeners = new ArrayList<>();
    //头部View
    View headView;
    int heeadHeight;//头布局高度
    int scrollHeight;//其他布局向上滑动的跨度
    private OnHeadScrollListener onHeadScrollListener;

    public LyRecycleView(Context context) {
        super(context);
        init(context);
    }

    public LyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;

    }


    public boolean ismIsLoadingMore() {
        return mIsLoadingMore;
    }

    public void setEnablePullUpRefresh(boolean mIsFooterEnable) {
        this.mIsFooterEnable = mIsFooterEnable;
    }


    public void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the footer has no layout params of its own.
        footerView = View.inflate(context, R.layout.load_more, null);
        image = (ImageView) footerView.findViewById(R.id.image);
        animationDrawable = (AnimationDrawable) image.getDrawable();
        load = (LinearLayout) footerView.findViewById(R.id.ll_load);
        // On API 21 and above, both values are increased by the status bar height from Utils.
        heeadHeight = DensityUtil.dpToPx(context, 270);
        scrollHeight = DensityUtil.dpToPx(context, 220);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            heeadHeight += Utils.getStatusBarHeight(context);
            scrollHeight += Utils.getStatusBarHeight(context);
        }

        ll_load_nodata = (LinearLayout) footerView.findViewById(R.id.ll_load_nodata);
        tv_nodata = (TextView) footerView.findViewById(R.id.no_data);

        // The no-data row starts hidden, while the loading row keeps the visibility set in its
        // layout.
        ll_load_nodata.setVisibility(GONE);
    }

    /**
     * @MyCommendTo:将Footer修改为无线分割线状态
     */
    public void setHasNoDivider() {
        LinearLayout wrap_parent = (LinearLayout) footerView.findViewById(R.id.wrap_parent);
        // Sets both wrappers to 50 dp tall, centered and without padding.
        AbsListView.LayoutParams wrap_parent_layout_params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50));
        RelativeLayout wrap_child = (RelativeLayout) footerView.findViewById(R.id.wrap_child);
        LinearLayout.LayoutParams wrap_child_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50));
        wrap_parent.setLayoutParams(wrap_parent_layout_params);
        wrap_child.setLayoutParams(wrap_child_layout_params);
        wrap_child.setGravity(Gravity.CENTER);
        wrap_parent.setGravity(Gravity.CENTER);
        wrap_child.setPadding(0, 0, 0, 0);
    }

    /**
     * Each call adds a further internal listener rather than replacing one. All of them forward to
     * the latest listener, so after two calls it receives every event twice.
     */
    public void setListener(RecyclerView.OnScrollListener listener) {
        this.listener = listener;
        setMyScrllListener();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {

        if (adapter == null) {
            return;
        }
        // Only a BaseRecyclerViewAdapter gets the footer. headView is read once here, so a head
        // view set on the adapter later is not picked up, and other adapters leave headView as it
        // was.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter adapter1 = (BaseRecyclerViewAdapter) adapter;
            adapter1.setmFooterView(footerView);
            headView = adapter1.getmHeadView();
        }

        super.setAdapter(adapter);
    }

    public void setMyScrllListener() {
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Requests a page when scrolling stops with loading enabled, no load running
                    // and the end in view; the flag is set before the callback.
                    if (onRefreshListener != null && mIsFooterEnable
                            && !mIsLoadingMore && isLastItemVisible()) {
                        setLoadingMore(true);
                        onRefreshListener.onFromEndListener();
                    }
                    // Both callbacks cast the layout manager, so it must be a LinearLayoutManager.
                    int firstPostion = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

                    // While the head row is still first, the head snaps closed to -scrollHeight if
                    // more than half of heeadHeight has scrolled away, and otherwise opens to 0.
                    // For example, with heeadHeight 900, a head bottom of 400 gives -500 < -450
                    // and closes, while 500 gives -400 and opens.
                    if (firstPostion == 0) {
                        if (headView != null && onHeadScrollListener != null) {
                            if (headView.getBottom() - heeadHeight < -heeadHeight / 2) {
                                onHeadScrollListener.onHeadScrollTop(-scrollHeight);
                            } else {
                                onHeadScrollListener.onHeadScrollTop(0);
                            }
                        }
                    } else {
                        // Past the head row, the head is reported at its fully scrolled position.
                        if (onHeadScrollListener != null) {
                            onHeadScrollListener.onHeadScrollListener(-scrollHeight);
                        }
                    }
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);

                int firstPostion = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                if (firstPostion == 0) {
                    if (headView != null && onHeadScrollListener != null) {
                        // This is 0 while the head's bottom sits at heeadHeight and turns negative
                        // as it moves up; for example, a bottom of 600 with heeadHeight 900 gives
                        // -300.
                        int bottom = headView.getBottom() - heeadHeight;
                        onHeadScrollListener.onHeadScrollListener(bottom);
                    }
                } else {
                    if (onHeadScrollListener != null) {
                        onHeadScrollListener.onHeadScrollListener(-scrollHeight);
                    }
                }

            }
        });
    }



    public void setOnLyScrollerListener(RecyclerView.OnScrollListener onScrollListener) {

        this.listener = onScrollListener;
        listeners.add(onScrollListener);
        setMyScrllListener();
    }

    /**
     * 判断是否到底部
     */
    private boolean isLastItemVisible() {
        // Treats a null or empty adapter as being at the end, so an empty list can request its
        // first page when idle.
        final Adapter adapter = getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            int lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // Compared against adapter item count.
            int itemCount = adapter.getItemCount() - 1;

            // itemCount holds the last index, so the child is checked once the last or
            // second-to-last position is visible; 10 items give 9 and accept 8 or 9. The child's
            // index is its position minus the first visible position, and it counts as shown when
            // its bottom does not exceed this view's getBottom().
            if (lastVisiblePosition >= itemCount - 1) {
                final View lastVisibleChild = getChildAt(lastVisiblePosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= getBottom();
                }
            }
        }
        // Also reached when the last visible child is not laid out.
        return false;
    }

    public void setLoadMoreListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * @Explain 隐藏 Footer
     */
    public void hideFooter() {
        // Hides only the loading row, so a shown no-data row stays visible.
        load.setVisibility(View.GONE);
    }


    public void setLoadingMore(boolean isLoading) {
        // Always shows the loading row and starts the animation; only the flag follows the
        // argument.
        load.setVisibility(View.VISIBLE);
        ll_load_nodata.setVisibility(GONE);
        if (load.getVisibility() != View.VISIBLE)
            load.setVisibility(View.VISIBLE);

        mIsLoadingMore = isLoading;
        if (animationDrawable != null && !animationDrawable.isRunning()) {

            animationDrawable.start();
        }
    }


    /**
     * 加载数据完毕（有数据）
     */
    public void setLoadMoreFinish() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // setLoadingMore(false) clears the flag, and the two lines after it undo its visibility
        // changes.
        setLoadingMore(false);
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(GONE);
    }

    /**
     * 加载数据完毕（无数据）
     */
    public void setLoadMoreFinshNoData() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        // Ends a load with nothing more to come; the no-data row keeps its current text.
        ll_load_nodata.setVisibility(View.VISIBLE);

    }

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

    public void setOnHeadScrollListener(OnHeadScrollListener onHeadScrollListener) {
        this.onHeadScrollListener = onHeadScrollListener;
    }

    public interface OnRefreshListener {

        void onFromEndListener();
    }

    /**
     * onHeadScrollListener gets the head offset while scrolling, or -scrollHeight once the head
     * row is gone; onHeadScrollTop gets the snap target, 0 or -scrollHeight, when scrolling stops.
     */
    public interface OnHeadScrollListener {
        void onHeadScrollListener(int beginY);

        void onHeadScrollTop(int Y);
    }
}
