/*
 * Base for tab fragments whose RecyclerView begins with a blank spacer header. onCreate converts
 * fixed dp heights to pixels and adds the status bar on Lollipop and later. Every change of the
 * visibility hint is turned into onVisible or onInvisible, and onVisible calls lazyLoad.
 */
package com.selretix.bunny.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.base.BaseFeedMethordFragment;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.utils.Utils;

/**
 * 带scrollView的tab fragment父类
 */
public abstract class ScrollTabHolderFragment extends BaseFeedMethordFragment implements ScrollTabHolder {
    /**
     * recycleView头部要展示内容所占用的高度
     */
    protected int headViewHeight;
    /**
     * 状态栏的高度
     */
    protected int statusHeight;
    /**
     * recycle滑动到需要悬浮的高度
     */
    protected int scrollHeight;
    /**
     * 追踪recycle中的tab滑动
     */
    protected ScrollTabHolder scrollTabHolder;
    private int fragmentId;
    /**
     * 是否准备好了
     */
    public boolean isPrepared;
    /**
     * 是否可见
     */
    protected boolean isVisible;


    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, at a density of 2, 270dp gives 540px and 220dp gives 440px. On Lollipop and
        // later scrollHeight then becomes 440 plus the status bar height.
        headViewHeight = DensityUtil.dpToPx(context, 270);
        statusHeight = Utils.getStatusBarHeight(context);
        scrollHeight = DensityUtil.dpToPx(context, 220);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scrollHeight += statusHeight;
        }
        LogUtils.e("headViewHeight=" + headViewHeight + "statusHeight=" + statusHeight);
    }

    /**
     * Gives the adapter an empty LinearLayout as its head view. Its height is recomputed here to
     * match headViewHeight, plus the status bar on Lollipop and later, so the first real row
     * starts below that space.
     */
    protected void setRecycleAdapter(BaseRecyclerViewAdapter adapter) {
        LinearLayout headView = new LinearLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the spacer header covers only the profile header, since content
            // does not draw under the status bar.
            params.height = DensityUtil.dpToPx(context, 270) + Utils.getStatusBarHeight(context);
        } else {
            params.height = DensityUtil.dpToPx(context, 270);
        }
        LogUtils.e("head==" + params.height);
        headView.setLayoutParams(params);
        adapter.setmHeadView(headView);
    }

    @Override
    protected abstract void lazyLoad();
    @Override
    protected void onInvisible() {}
    @Override
    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

}
