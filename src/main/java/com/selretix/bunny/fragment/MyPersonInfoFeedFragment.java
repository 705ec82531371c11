/*
 * Shows one user's feed posts in a pull-to-refresh list inside a scrolling tab fragment. A refresh
 * first reloads the user through getUserById; its success passes the feed count to the hosting
 * activity and then fetches the first page of feeds, the current user's own when isMine is 1 and
 * the given user's otherwise. Results go to setDataForListView, which builds the adapter and
 * active-item calculator on the first batch and later replaces or appends the shared feeds list
 * according to the isRefresh and isLoadMore flags. Like and unlike requests remember the target in
 * upFeedBean, change it on success and post it on EventBus, with isThis set so this fragment skips
 * its own event when it arrives back. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.MyFeelActivity;
import com.selretix.bunny.activity.PublishWriterActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.media.visibility.scroll.RecyclerViewItemPositionGetter;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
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
 * Acts as the adapter's like/unlike callback, item click handler, load-more listener and topic
 * span listener, so all of these user actions come back into this one object.
 */
public class MyPersonInfoFeedFragment extends ScrollTabHolderFragment implements RecommendAdapter.SupportListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener, TalkSpan.TalkSpanListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecommendAdapter adapter;
    LyRecycleView listView;
    private List<FeedBean> feeds;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Id of the feed from the last support or deleteSupport call, kept so deialForidenPermission
     * can send the same request again.
     */
    private long feedId;
    private FeedBean upFeedBean;//需要更新的点赞对象。
    private TextView tv_write;
    ImageLoadUtils utils;
    public UserBean bean;
    /**
     * 1 selects getMyFeeds; any other value, including the default 0 when no arguments were set,
     * selects getUserFeeds with bean.id.
     */
    private int isMine;//是否是当前用户
    private DynamicBoxView dynamicBoxView;
    /**
     * 滑动状态
     */
    private int mScrollState;
    /**
     * Stays null until the first feed batch creates it in setDataForListView, which is why every
     * use checks for null first.
     */
    private SingleListViewItemActiveCalculator mCalculator;

    /**
     * 创建fragment，并传入用户和是否是当前用户。
     */
    public static MyPersonInfoFeedFragment newInstance(UserBean bean, int mine) {
        MyPersonInfoFeedFragment fragment = new MyPersonInfoFeedFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, bean);
        args.putInt(ARG_PARAM2, mine);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBean(UserBean bean) {
        this.bean = bean;
    }

    /**
     * Shared instance reused by the photo-update event handler when reading the stored user.
     */
    Gson gson = new Gson();

    public MyPersonInfoFeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bean keeps whatever setBean assigned and isMine stays 0.
        if (getArguments() != null) {
            bean = getArguments().getParcelable(ARG_PARAM1);
            isMine = getArguments().getInt(ARG_PARAM2);
        }
        //注册event
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        // The refresh is posted 100 ms later on the pull layout; starting it fires onRefreshBegin,
        // which calls pullFromData, so every call here begins the whole user-then-feeds load.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e(this.getClass().getSimpleName() + "------------------onCreateView");
        // The inflated view is kept between calls; when reused it is first removed from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_user_feed_comment, container, false);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        // Marks the views as ready for the lazy-load logic of the base class.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    public void pullFromData() {
        //加载头部和数据
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * Refresh requests the first page with "-1" as the cursor; load-more passes the id of the last
     * loaded feed instead, e.g. with limit 10 and the last feed id 880 the next request starts at
     * "880".
     */
    private void pullToRefreshData(boolean refresh, boolean loadmore) {
        if (refresh) {
            this.isRefresh = refresh;
            if(isMine==1){
                AppApi.getMyFeeds(context, "-1", limit + "", this, request_tag);
            }else{
                AppApi.getUserFeeds(context, bean.id + "", "-1", limit + "", this, request_tag);
            }
            // A refresh drops the current active item so the calculator chooses again once new
            // rows are shown.
            if(mCalculator != null){
                mCalculator.resetActiveItem();
            }
        }
        if (loadmore) {
            this.isLoadMore = loadmore;
            // With an empty list there is no last id to page from, so no load-more request is
            // sent.
            if (!CommonUtils.isEmpty(feeds)) {
                if(isMine==1){
                    AppApi.getMyFeeds(context, feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                }else{
                    AppApi.getUserFeeds(context, bean.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                }
            }
        }
    }


    @Override
    public void getViews() {
        super.getViews();
        listView = (LyRecycleView) view.findViewById(R.id.listview);
        view_container = view.findViewById(R.id.view_container);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // The box swaps between the list as content, an empty view and a no-network view.
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_write = (TextView) view_container.findViewById(R.id.tv_write_feeling);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setEnablePullUpRefresh(true);
        utils = ImageLoadUtils.getInstance(context);
        listView.setOnRefreshListener(this);
        // An adapter with no items fills the list until setDataForListView installs the
        // RecommendAdapter.
        listView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        Custom_fresh_handler freshHandler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(freshHandler);
        ptrFrameLayout.addPtrUIHandler(freshHandler);
        // The empty view shows the no-feed text and icon and is wired to tv_write.
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_feed), R.drawable.feel_qx, tv_write);
        dynamicBoxView.showContentView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the user first; feeds follow from the USER_GETBYID branch of
                // onSuccess.
                pullFromData();
            }
        });
        listView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // State 0 is RecyclerView's idle state: while dragging or settling, tagged image
                // loads pause; when idle they resume and the calculator picks the item to
                // activate.
                if (newState != 0) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                    if (mCalculator != null) {
                        mCalculator.onScrollStateIdle();
                    }
                }
                // Saved after handling so later onScrolled calls pass the newest state to the
                // calculator.
                mScrollState = newState;
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Tapping the no-network view retries the whole refresh; tapping the no-data view
                // opens the publish screen.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                openActivity(PublishWriterActivity.class);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        switch (action) {
            // Both feed list actions are handled by the same code path.
            case FEED_USERLIST_GET:
                setDataForListView(object);
                break;
            case FEED:
                //刷新dynamic列表
                setDataForListView(object);
                break;

            case USER_GETBYID://加载头部数据
                UserBean user = (UserBean) object;
                // The host activity is cast to MyFeelActivity, so this fragment must live inside
                // that activity for the feed count to be shown.
                if (user != null && getActivity()!=null) {
                    ((MyFeelActivity)getActivity()).setData(user.feedNum);
                }
                // The feed request runs after the user request succeeds, even when the user came
                // back null.
                pullToRefreshData(true, false);
                break;
            case FEED_SUPPORT://点赞
                // A like is applied locally: count plus one, marked as supported, and the current
                // user's avatar put first in supportUsers.
                upFeedBean.supportNum = upFeedBean.supportNum + 1;
                upFeedBean.isSupported = 1;
                UserBean userSp = SpUtils.getUserBean(context, new Gson());
                upFeedBean.supportUsers.add(0, new UserAvtal(userSp.id, userSp.avatarUrl, userSp.userGroup == null ? 0 : userSp.userGroup.group));
                // Set before posting so onEventMainThread(FeedBean) ignores this fragment's own
                // event.
                isThis=true;
                updateFeedModelRecycleView(listView, feeds, upFeedBean, adapter, utils);
                EventBus.getDefault().post(upFeedBean);
                break;
            case FEED_CANCLE_SUPPORT://取消点赞
                upFeedBean.supportNum = upFeedBean.supportNum - 1;
                upFeedBean.isSupported = 0;
                UserBean userSp2 = SpUtils.getUserBean(context, new Gson());
                // List.remove matches by equals, so the entry comes out only if UserAvtal counts
                // an entry built from the same stored user values as equal.
                upFeedBean.supportUsers.remove(new UserAvtal(userSp2.id, userSp2.avatarUrl, userSp2.userGroup == null ? 0 : userSp2.userGroup.group));
                isThis=true;
                updateFeedModelRecycleView(listView, feeds, upFeedBean, adapter, utils);
                EventBus.getDefault().post(upFeedBean);
                break;
        }
        // Closes the progress dialog that support and deleteSupport show.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Takes one server batch; on the first batch it becomes the list and the adapter is built,
     * later batches either replace the list (refresh) or go on its end (load more).
     */
    private void setDataForListView(Object object) {
        List<FeedBean> feedResultBeans; //保存当前对象。
        feedResultBeans =  (List<FeedBean>)object;
        if (adapter == null) {
            feeds = feedResultBeans;
            feeds = AdapterHelper.prepareFeeds(feeds, context,this);
            //已经查询最新数据。
            adapter = new RecommendAdapter(context, feeds, listView);
            // The calculator reads visible positions through the list's LinearLayoutManager to
            // decide which single row is active.
            mCalculator = new SingleListViewItemActiveCalculator(adapter, new RecyclerViewItemPositionGetter((LinearLayoutManager) listView.getLayoutManager(), listView));
            adapter.setOnItemClickListener(this);
            utils = ImageLoadUtils.getInstance(context);
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            listView.setAdapter(adapter);
            // The first batch counts as the refresh, so the flag is cleared here.
            isRefresh = false;
        } else {
            feedResultBeans = AdapterHelper.prepareFeeds(feedResultBeans, context,this);
            if (isRefresh) {//刷新时用最新数据替换全部数据
                feeds.clear();
                //添加所有feed最新数据。
                feeds.addAll(feedResultBeans);
                //关闭刷新
                isRefresh = false;
                if (mCalculator != null) {
                    // The calculator runs 500 ms after the list data is replaced, so it works on
                    // the new rows rather than the old ones.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalculator.onScrollStateIdle();
                        }
                    },500);
                }
            }
            if (isLoadMore) {//只追加更多数据到后面
                //添加数据所有数据。
                feeds.addAll(feedResultBeans);
                //关闭刷新加载更多。
                isLoadMore = false;
            }
            // The same feeds instance is handed back to the adapter after clear and addAll.
            adapter.setFeeds(feeds);
            //通知数据刷新
            adapter.notifyDataSetChanged();
        }
        // The empty view appears only when the combined list has no feeds, not when a load-more
        // batch is empty.
        if (feeds != null && feeds.size() == 0) {
            //展示空数据试图。
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
        //如果获取的数据小于limit则显示没有数据。
        if (feedResultBeans.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            // 复位刷新和加载更多状态。
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
        // 复位刷新和加载状态
        resetPullIndex();
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
        // Loading state is reset before the toast, so a failed pull never stays spinning.
        resetPullIndex();
        switch (action) {
            case FEED_USERLIST_GET:
                ShowMessage.showToast(context, "获取数据失败");
                break;
            case FEED:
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
     * Each step runs only when its state is active, so calling this more than once does nothing
     * extra.
     */
    private void resetPullIndex() {
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }


    /**
     * Repeats the request for the given action; like and unlike reuse feedId saved by support or
     * deleteSupport.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // 按AppApi.Action重试对应请求
        switch (action) {
            case FEED_USERLIST_GET:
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

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullIndex();
        // The no-network view replaces the list only when there is nothing to show; loaded feeds
        // stay visible otherwise.
        if (feeds == null || feeds.size() == 0) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    /**
     * Called when the list reaches its end; paging needs at least one loaded feed for the cursor.
     */
    @Override
    public void onFromEndListener() {
        if (!CommonUtils.isEmpty(feeds)) {
            pullToRefreshData(false, true);
        }
    }

    @Override
    public void OnItemClickListener(int position, View view) {
        Bundle bundle = new Bundle();
        // The clicked feed is passed to the comment screen under the key "datas".
        bundle.putParcelable("datas", feeds.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    /**
     * Saves the target feed so onSuccess can change it, then shows the progress dialog until the
     * reply comes.
     */
    @Override
    public void support(long feedId, FeedBean upFeedBean) {
        this.feedId = feedId;
        this.upFeedBean = upFeedBean;
        dialogProgress.show();
        AppApi.supportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void deleteSupport(long feedId, FeedBean upFeedBean) {
        this.feedId = feedId;
        this.upFeedBean = upFeedBean;
        dialogProgress.show();
        AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-analytics start for this screen; paired with the end call in onPause.
        MobclickAgent.onPageStart("personInfoFeed");
        //重新计算active的item
        if(adapter != null && mCalculator != null){
            // Posted so it runs after the list has laid out, letting the calculator find the
            // visible item again.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.calculateActiveItem();
                }
            });

        }
    }

    @Override
    public void onPause() {
        //切换时取消播放。暂停
        super.onPause();
        MobclickAgent.onPageEnd("personInfoFeed");
        if(adapter != null && mCalculator != null){
            // Posted to the list's queue like in onResume, clearing the active item when the page
            // is left.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.deactivateActiveItem();
                }
            });

        }
    }

    @Override
    public void setScrollView(View scrollableView) {

    }

    @Override
    public void onScroll(int scrollY) {
    }


    /**
     * 其他页面修改了feed时同步到本列表；本页自己发出的事件跳过。
     * @param feed
     */
    public void onEventMainThread(FeedBean feed) {
        if(isThis){
            isThis=false;
            return;
        }
        //扫描源adapter，查找是否包含此feed
        AdapterHelper.replaceFeedInList(listView, feeds, feed, adapter);
    }

    /**
     * 通知更改
     */
    public void onEventMainThread(String action) {
        // Only when logged in and the adapter exists is the stored user reloaded and given to the
        // adapter, so rows redraw with the new avatar.
        if ("notify_update_photo".equals(action) && CommonUtils.isLogined(context) && adapter != null) {
            //更新用户头像
            UserBean user1 = SpUtils.getUserBean(context, gson);
            adapter.setUser(user1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Present so EventBus delivers Integer events here, though none are acted on.
     */
    public void onEventMainThread(Integer integer) {
    }

    /**
     * Pairs with the registration in onCreate, so events stop arriving after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("取消注册通知");
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tapped topic span opens that topic's page by id and name.
     */
    @Override
    public void onSpanListener(long topic_id, String topic_name) {
        CommonUtils.openHotTalkActivity(topic_id, topic_name, context);
    }
}
