/*
 * Shows hot feed items in a two-column grid, loaded page by page with AppApi2.hotFeeds, whose
 * replies arrive in onSuccess. Each request sends the user id ("0" when not logged in), a score
 * cursor and a page size of "20". The score from each reply feeds the next request, so every
 * request continues from the last one. The first request goes out once, on the first onResume.
 * Every later request goes through pullToRefreshData, whether it comes from pull-down refresh,
 * from the retry taps of the empty and no-network views, or from scrolling to the end.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.HotFeedListAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.HotFeedListBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.RecycleViewItemDecoration;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.List;

public class HotFeedActivity extends BaseCompatActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBoxView;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.hot_recycle)
    LyRecycleView  hotRecycle;


    /**
     * Created in init but attached to hotRecycle only when the first page builds the adapter.
     */
    private GridLayoutManager   mLayoutManager;
    private HotFeedListAdapter  mAdapter;

    protected ImageLoadUtils utils;
    private   int            mScrollState;
    private   int            offset        = 0;
    /**
     * The same list object the adapter displays; appending to it and notifying the adapter is how
     * later pages appear.
     */
    private   List<FeedBean> feedBeanList;
    /**
     * Paging cursor sent with every request; it starts at "0", the first page.
     */
    private   String         scrore        =  "0";
    /**
     * Guards the two scroll triggers so only one request they start is pending at a time;
     * pull-down and retry requests do not set it.
     */
    private   boolean        loading       = false;
    /**
     * Makes the onResume request happen once per activity instance, not on every return to the
     * screen.
     */
    private   boolean        isFirstLoad   = true;
    private   UserBean       userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_feed);
        // Views must be bound before init, initView and setListener, because all three use the
        // bound fields.
        ButterKnife.bind(this);
        init();
        initView();
        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirstLoad){
            isFirstLoad =false;
            // Every first request starts at cursor "0"; only the user id depends on login state.
            if(CommonUtils.isLogined(context)){
                userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
                if(userBean==null||TextUtils.isEmpty(userBean.id+"")){
                    AppApi2.hotFeeds(context,"0", "0", "20", HotFeedActivity.this, request_tag);
                }else{
                    AppApi2.hotFeeds(context, userBean.id+"", "0", "20", HotFeedActivity.this, request_tag);
                }
            }else{
                AppApi2.hotFeeds(context, "0", "0", "20", HotFeedActivity.this, request_tag);
            }
        }
    }

    private void setData() {
        tvTitle.setText("热门感受");
        utils = ImageLoadUtils.getInstance(context);
    }


    private void setListener() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentview, View footerView) {
                // Whether pull-down may start is checked against hotRecycle, the scrolling child,
                // rather than the frame's own content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout,hotRecycle, footerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh requests with the current scrore cursor; because the frame is still
                // refreshing when the reply arrives, setDataForAdapter replaces the grid with that
                // page.
                pullToRefreshData(true,false);
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Both retry taps start the same refresh path as a manual pull.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
        hotRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, including when the
                // content does not fill the screen, so settling there asks for the next page.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    pullToRefreshData(true,false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. Example: with 20 items, 6 children attached
                // and the first visible item at 14, 6 + 14 >= 20 triggers the next page.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loading = true;
                        pullToRefreshData(true,false);
                    }
                }
            }
        });
    }

    private void initView() {
        Custom_fresh_handler customFresh = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(customFresh);
        ptrFrameLayout.addPtrUIHandler(customFresh);
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.liangjiaoshuju_qx);
        dynamicBoxView.setContentView(hotRecycle);
        dynamicBoxView.showContentView();
    }

    private void init() {
        // Two columns; the manager is kept in a field because onScrolled reads its counts.
        mLayoutManager = new GridLayoutManager(this,2);
        hotRecycle.setHasFixedSize(true);
        hotRecycle.addItemDecoration(new RecycleViewItemDecoration(2, 20, true));
    }


    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action){
            case HOTFEEDS:
                // The cast relies on HOTFEEDS replies carrying a HotFeedListBean.
                HotFeedListBean   hotFeedListBean = (HotFeedListBean) result;
                setDataForAdapter(hotFeedListBean);
                // The score from each reply becomes the cursor for the next request; loading is
                // cleared here and on a network error in deialOnIntentError.
                scrore = hotFeedListBean.sorce+"";
                loading =false;
                break;
        }
    }

    /**
     * The first page and a page asked for by pull-down refresh build a new adapter over just that
     * page; a page loaded by scrolling to the end is added below the items already shown.
     */
    private void setDataForAdapter(HotFeedListBean hotFeedListBean){
        if(hotFeedListBean.lst.size()>0){
            // isRefreshing is read while the spinner is still showing, and that is what tells a
            // refresh reply from a scroll reply.
            if(mAdapter!=null&&!ptrFrameLayout.isRefreshing()){
                feedBeanList.addAll(hotFeedListBean.lst);
                mAdapter.notifyDataSetChanged();
            }else{
                feedBeanList = hotFeedListBean.lst;
                // The adapter gets feedBeanList itself, so the addAll above changes what it shows.
                mAdapter = new HotFeedListAdapter(this,feedBeanList);
                hotRecycle.setLayoutManager(mLayoutManager);
                hotRecycle.setAdapter(mAdapter);
            }
            resetPullIndex();
            if(ptrFrameLayout.isRefreshing()){
                ptrFrameLayout.refreshComplete();
            }
        }else{
            // An empty page leaves the grid unchanged, moves the cursor to the reply's score and
            // asks for the next page at once; onSuccess then stores the same score again and
            // clears loading.
            scrore = hotFeedListBean.sorce+"";
            pullToRefreshData(true,false);
        }
    }

    /**
     * Ends the pull-down spinner if one is running; no other state is reset here.
     */
    private void resetPullIndex() {
        if(ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
    }




    @Override
    @OnClick({R.id.iv_back, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_publish:
                // Logs an analytics event before opening the publish screen.
                MobclickAgentValue.onEvent(context,"hot_feed_more_write");
                openActivity(PublishWriterActivity.class);
                break;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // The no-network view is shown only when nothing has loaded yet; with items already on
        // screen only the spinner and loading flag are reset.
        if(feedBeanList ==null||feedBeanList.size()==0){
            if(dynamicBoxView!=null){
                dynamicBoxView.showNoIntentNetView();
            }
        }
        loading = false;
        if(ptrFrameLayout!=null&&ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Sends a hot feed request that continues from scrore; every refresh, retry and scroll load
     * goes through here.
     */
    public void pullToRefreshData(boolean isRefresh, boolean isLoadMore){
        MobclickAgentValue.onEvent(context,"hot_feed_more_load");
        // An empty cursor falls back to the first page.
        if(TextUtils.isEmpty(scrore)){
            scrore = "0";
        }
        // Login state and the stored user are read again on each call, so a login or logout since
        // the screen opened changes the id sent.
        if(CommonUtils.isLogined(context)){
            // A missing stored user falls back to the anonymous "0" id.
            userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
            AppApi2.hotFeeds(context, userBean==null ? "0" : userBean.id+"", scrore, "20", HotFeedActivity.this, request_tag);
        }else{
            AppApi2.hotFeeds(context, "0", scrore, "20", HotFeedActivity.this, request_tag);
        }
    }
}
