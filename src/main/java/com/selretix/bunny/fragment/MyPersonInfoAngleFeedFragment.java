/*
 * Shows a paged list of angle feeds in a scrolling tab, with pull-down refresh, pull-up load-more
 * and like toggling. The view is inflated once and reused. onViewCreated schedules an automatic
 * refresh whose handler asks for the first page with a "-1" cursor; each later page uses the id of
 * the last loaded feed as its cursor. Replies reach onSuccess or onError, which merge pages into
 * the shared feeds list or change like counts, and the list and error paths end by clearing the
 * refresh and load-more state. Like changes are posted on EventBus and come back through
 * onEventMainThread to update the matching row.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.MyAngleFeedActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Besides the base tab fragment, it takes the adapter's like callbacks, item clicks, the
 * recycler's end-of-list callback and the span callback; onScroll, onSpanListener and
 * setScrollView have empty bodies.
 */
public class MyPersonInfoAngleFeedFragment extends ScrollTabHolderFragment
        implements RecommendAdapter.SupportListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener, TalkSpan.TalkSpanListener   {
    /**
     * Bundle keys written by newInstance for the user and the isMine value; onCreate reads back
     * only the user.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Its id is what pullFromData sends, so it must be set, from the arguments in onCreate or
     * through setBean, before a refresh or a "delete_refresh" event.
     */
    public UserBean bean;
    RecommendAdapter adapter;
    /**
     * After the first reply this is the same list instance the adapter shows; refreshes clear and
     * refill it in place and load-more appends to it, and the adapter sees the change after
     * notifyDataSetChanged.
     */
    private List<FeedBean> feeds;
    private DynamicBoxView dynamicBoxView;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Paused while the list scrolls and resumed when it goes idle; the same instance is handed to
     * the adapter.
     */
    ImageLoadUtils utils;


    //这个是点赞要用到的
    private FeedBean upFeedBean;
    private long feedId; // 你点赞的 id是多少

    /**
     * The user and flag travel in the arguments Bundle, so they survive re-creation of the
     * fragment and onCreate can read them back.
     */
    public static MyPersonInfoAngleFeedFragment newInstance(UserBean bean, int isMine) {
        MyPersonInfoAngleFeedFragment fragment = new MyPersonInfoAngleFeedFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, bean);
        args.putInt(ARG_PARAM2, isMine);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBean(UserBean bean) {
        this.bean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = getArguments().getParcelable(ARG_PARAM1);
        }
        // Registering lets both onEventMainThread methods receive events, including the FeedBean
        // this fragment posts itself after a like; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view re-creation: the first call inflates and wires it, and
        // later calls detach it from its old parent so it can be returned again, since Android
        // rejects a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_angle, container, false);
            getViews();
            setViews();
            setListeners();
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        isPrepared = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The 100 ms delay lets the layout settle before autoRefresh shows the header and starts
        // the refresh set up in setListeners.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    public void pullFromData() {
        // Fetches the user record; the USER_GETBYID reply hands the angle count to the host and
        // then refreshes the feed list.
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * Refresh asks for the first page with the "-1" cursor; load-more asks for the page after the
     * last loaded feed's id and sends nothing while no feeds are loaded. The isRefresh or
     * isLoadMore flag set here tells setDataForListView whether to replace or append.
     */
    private void pullToRefreshData(boolean refresh, boolean loadMore) {
        if (refresh) {
            this.isRefresh = refresh;
            AppApi2.listAngleFeed(context, "-1", limit + "", this, request_tag);
        }

        if (loadMore) {
            if (feeds != null && feeds.size() > 0) {
                this.isLoadMore = loadMore;
                AppApi2.listAngleFeed(context, feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
            }
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        recyclerView = ((LyRecycleView) view.findViewById(R.id.listview));
        view_container = view.findViewById(R.id.view_container);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // The dynamic box switches between this content view and its empty or no-network views.
        dynamicBoxView.setContentView(recyclerView);
        dynamicBoxView.showContentView();
    }


    @Override
    public void setViews() {
        super.setViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEnablePullUpRefresh(true);
        utils = ImageLoadUtils.getInstance(context);
        recyclerView.setOnRefreshListener(this);
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);

        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_angle), R.drawable.liangjiaoshuju_qx);

        recyclerView.setHasNoDivider();

    }

    @Override
    public void setListeners() {
        super.setListeners();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down goes straight to the feed request, without the user fetch.
                pullToRefreshData(true, false);
            }
        });
        recyclerView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading stops during drag and fling and resumes once the list is idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Tapping the no-network view retries through the same auto refresh as the first
                // load.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object data) {
        super.onSuccess(action, data);
        switch (action) {
            case LISTANGLEFEED:
                setDataForListView(data);
                break;
            // upFeedBean was stored by support; it is changed in place and posted, so subscribers,
            // this fragment included, replace the row through onEventMainThread.
            case FEED_SUPPORT:
                upFeedBean.supportNum += 1;
                upFeedBean.isSupported = 1;
                EventBus.getDefault().post(upFeedBean);
                break;
            // Mirror of the like case: the count drops by one and the flag is cleared.
            case FEED_CANCLE_SUPPORT:
                upFeedBean.supportNum -= 1;
                upFeedBean.isSupported = 0;
                EventBus.getDefault().post(upFeedBean);
                break;
            case USER_GETBYID:
                UserBean bean = (UserBean) data;
                // The host has to be a MyAngleFeedActivity; it gets the user's angle count before
                // the list is refreshed.
                if (bean != null && (MyAngleFeedActivity) getActivity() != null) {
                    ((MyAngleFeedActivity) getActivity()).setData(bean.angleNum);
                }
                pullToRefreshData(true, false);
                break;
        }
        // Runs after every action above and closes the progress dialog shown by support and
        // deleteSupport.
        dissMissDialogPress();
    }

    /**
     * The first reply builds the adapter over the prepared list; later replies replace the list
     * when isRefresh is set or append when isLoadMore is set. The end-of-list check uses the size
     * of the reply, not of the whole list: with a limit of 10, a reply of 7 feeds ends paging and
     * turns off pull-up, while a reply of 10 keeps it on.
     */
    private void setDataForListView(Object data) {
        List<FeedBean> feedBeans = (List<FeedBean>) data;
        if (adapter == null) {
            feeds = feedBeans;
            feeds = AdapterHelper.prepareFeeds(feeds, context, this);
            adapter = new RecommendAdapter(context, feeds, recyclerView);
            adapter.setOnItemClickListener(this);
            utils = ImageLoadUtils.getInstance(context);
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            recyclerView.setAdapter(adapter);
            isRefresh = false;
        } else {
            List<FeedBean> feedBeans2 = AdapterHelper.prepareFeeds(feedBeans, context, this);
            if (isRefresh) {
                feeds.clear();
                feeds.addAll(feedBeans2);
                isRefresh = false;
            }

            if (isLoadMore) {
                feeds.addAll(feedBeans2);
                isLoadMore = false;
            }
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
            feedBeans = feedBeans2;
        }

        // Empty state is judged on the whole list, so an empty last page after earlier pages still
        // shows the content.
        if (feeds == null || feeds.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
        // Stops the pull header and closes any progress dialog once the reply is merged, before
        // the footer is set from the page size.
        resetPullIndex();
        if (feedBeans.size() < limit) {
            recyclerView.setLoadMoreFinshNoData();
            recyclerView.setEnablePullUpRefresh(false);
        } else {
            recyclerView.setLoadMoreFinish();
            recyclerView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action action, Object data) {
        super.onError(action, data);
        // The refresh state is cleared before the switch, so the header also stops for actions
        // without a toast, such as USER_GETBYID.
        resetPullIndex();
        switch (action) {
            case LISTANGLEFEED:
                ShowMessage.showToast(context, "获取数据失败");
                break;
            case FEED_SUPPORT:
                ShowMessage.showToast(context, "支持失败");
                break;
            case FEED_CANCLE_SUPPORT:
                ShowMessage.showToast(context, "取消支持失败");
                break;
        }
    }

    /**
     * Each step checks its state first, so repeated calls from the success and error paths have no
     * further effect.
     */
    private void resetPullIndex() {

        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }

        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            recyclerView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    /**
     * Retries the request that failed with the same inputs: the list reuses the isRefresh and
     * isLoadMore flags still set from the first try, and likes reuse the stored feedId.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case LISTANGLEFEED:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            case FEED_SUPPORT:
                AppApi.supportFeed(context, feedId + "", this, request_tag);
                break;
            case FEED_CANCLE_SUPPORT:
                AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
                break;
            case USER_GETBYID:
                pullFromData();
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        resetPullIndex();
    }

    /**
     * Loaded feeds stay on screen; the no-network view appears only when nothing has been loaded.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullIndex();
        if (feeds == null || feeds.size() == 0) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onFromEndListener() {
        // Load-more needs the last feed's id as its cursor, so it is skipped while the list is
        // empty.
        if (!CommonUtils.isEmpty(feeds)) {
            pullToRefreshData(false, true);
        }
    }


    @Override
    public void OnItemClickListener(int position, View view) {
        Bundle bundle = new Bundle();
        // The clicked feed goes to CommentActivity under the "datas" key.
        bundle.putParcelable("datas", feeds.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    /**
     * feedId and upFeedBean hold only the latest pending like; a second call before the reply
     * arrives replaces them, and onSuccess then updates the second bean.
     */
    @Override
    public void support(long feedId, FeedBean bean) {
        this.feedId = feedId;
        this.upFeedBean = bean;
        dialogProgress.show();
        AppApi.supportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void deleteSupport(long feedId, FeedBean bean) {
        this.feedId = feedId;
        this.upFeedBean = bean;
        dialogProgress.show();
        AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the same name in onResume and onPause.
        MobclickAgent.onPageStart("personInfoFeed");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoFeed");
    }


    /**
     * Takes like changes posted here or elsewhere and lets AdapterHelper replace the matching feed
     * in the shown list.
     */
    public void onEventMainThread(FeedBean bean) {
        AdapterHelper.replaceFeedInList(recyclerView, feeds, bean, adapter);
    }

    /**
     * A "delete_refresh" event reruns the user fetch, which updates the host's count and then
     * refreshes the list.
     */
    public void onEventMainThread(String event) {
        if ("delete_refresh".equals(event)) {
            pullFromData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("取消注册通知");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onScroll(int y) {

    }

    @Override
    public void onSpanListener(long id, String name) {

    }

    @Override
    public void setScrollView(View scrollView) {

    }
}
