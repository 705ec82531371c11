/*
 * Expandable list with the same load-more footer views and state methods as LyExpandListView, but
 * with no scroll listener of its own. The footer's spinner and no-data rows and the loading flag
 * change only when a caller invokes setLoadingMore, setLoadMoreFinish, setLoadMoreFinshNoData or
 * hideFooter. init inflates the footer and caches its child views, and the ChartTabAdapter
 * overload of setAdapter puts that footer on the list.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ChartTabAdapter;
import com.selretix.bunny.utils.Utils;

public class LyExpandableListview extends ExpandableListView {

    View footerView, headView;
    private ImageView image;
    AnimationDrawable animationDrawable;
    LinearLayout load;
    private TextView tv_nodata, tv_load_fore;
    private LinearLayout ll_load_nodata;
    private boolean mIsLoadingMore;
    private boolean mIsFooterEnable;
    public OnRefreshListener onRefreshListener;
    private int totoaCount;
    private int lastItemPosition;
    Context context;

    private AbsListView.OnScrollListener listener;

    private View view_train_record_left;
    private View view_train_record_right;
    int heeadHeight;
    int scrollHeight;

    public LyExpandableListview(Context context) {
        super(context);
        init(context);
    }

    public LyExpandableListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LyExpandableListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        public void onFromEndListener();
    }

    public boolean ismIsLoadingMore() {
        return mIsLoadingMore;
    }

    public void setEnablePullUpRefresh(boolean enable) {
        mIsFooterEnable = enable;
    }

    /**
     * Called by every constructor. The footer is inflated with no parent, so its root gets layout
     * params only when it is added to the list. The footer image must hold an AnimationDrawable,
     * or the cast throws.
     */
    public void init(Context context) {
        this.context = context;
        footerView = View.inflate(context,
                R.layout.load_more, null);
        image = (ImageView) footerView.findViewById(R.id.image);
        animationDrawable = (AnimationDrawable) image.getDrawable();
        load = (LinearLayout) footerView.findViewById(R.id.ll_load);
        // Both heights start from DensityUtil.dpToPx of 270 and 220. On Lollipop and later, each
        // also gets Utils.getStatusBarHeight added. Example: if dpToPx gives 810 and the status
        // bar height is 72, heeadHeight becomes 882 and scrollHeight grows by the same 72.
        heeadHeight = DensityUtil.dpToPx(context, 270);
        scrollHeight = DensityUtil.dpToPx(context, 220);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            heeadHeight += Utils.getStatusBarHeight(context);
            scrollHeight+=Utils.getStatusBarHeight(context);
        }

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
     * Gives the footer the same layout as LyExpandListView.setHasNoDivider: both wrappers full
     * width and 50 dp high, centred, with no inner padding.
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

    public void setListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Shows the spinner row, hides the no-data row, starts the animation if it is stopped, and
     * stores the argument as the loading flag that ismIsLoadingMore reports.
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
     * Stops the animation, clears the flag and hides both footer rows.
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
     * Shows the no-data row with its current text. The msg variant below also replaces that text,
     * which then stays for later calls.
     */
    public void setLoadMoreFinshNoData() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mIsLoadingMore = false;
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.VISIBLE);
    }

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
     * Hides both rows without touching the flag or the animation.
     */
    public void hideFooter() {
        load.setVisibility(View.GONE);
        ll_load_nodata.setVisibility(View.GONE);
    }

    /**
     * resColor is a color resource id looked up through the context, not an ARGB value.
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

    /**
     * Takes a ChartTabAdapter, so it overloads rather than overrides setAdapter. It removes and
     * then re-adds the footer so only one unselectable copy exists, and it does not pass the
     * adapter to the list itself. A null adapter leaves the footer unchanged.
     */
    public void setAdapter(ChartTabAdapter adapter) {
        if (adapter == null) {
            return;
        }
        removeFooterView(footerView);
        addFooterView(footerView, null, false);
    }

    private OnHeadScrollListener onHeadScrollListener;

    public void setOnHeadScrollListener(OnHeadScrollListener onHeadScrollListener) {
        this.onHeadScrollListener = onHeadScrollListener;
    }

    public interface OnHeadScrollListener {
        public void onHeadScrollListener(int y);

        public void onHeadScrollTop(int y);
    }

}
