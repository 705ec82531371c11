/*
 * Shows one user's feed posts, either the signed-in user's own or another user's, in a
 * pull-to-refresh list that loads lazily and pages on scroll. A refresh first fetches the user by
 * id, and only the success of that call sends the feed request. The returned list is prepared on
 * an io thread and then handed to setDataForListView on the main thread. The inherited isRefresh
 * and isLoadMore flags record which kind of list request is pending, so that a response either
 * replaces or appends to the feeds list the adapter shares. Support toggles keep the affected feed
 * in upFeedBean until the server answers, and isThis makes the fragment skip the EventBus echo of
 * its own update.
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

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.base.BaseFeedMethordFragment;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的说说 和 他的说说
public class PersonInfoFeedFragment extends BaseFeedMethordFragment implements RecommendAdapter.SupportListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener, TalkSpan.TalkSpanListener {

    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    PtrFrameLayout ptrFrameLayout;
    LyRecycleView listView;
    boolean isToTop;
    /**
     * Feed whose support state is being changed; the success branches of onSuccess update this
     * object in place.
     */
    private FeedBean upFeedBean;
    /**
     * Id of the last support or unsupport request, kept so deialForidenPermission can repeat it.
     */
    private long feedId;
    public UserBean bean;
    private List<FeedBean> feeds;
    RecommendAdapter adapter;
    ImageLoadUtils utils;
    /**
     * Set from the feedCategory argument; 1 selects the own-feeds endpoint and any other value
     * selects the endpoint that takes bean.id.
     */
    private int isMine;
    Gson gson = new Gson();
    DynamicBoxView dynamicBoxView;
    /**
     * Stays null until the first feed list arrives, so every use checks for null first.
     */
    private SingleListViewItemActiveCalculator mCalculator;
    /**
     * Latest scroll state from onScrollStateChanged, passed on to the calculator in onScrolled.
     */
    private int mScrollState;

    public static PersonInfoFeedFragment newInstance(UserBean rowsBean, int feedCategory) {
        PersonInfoFeedFragment fragment = new PersonInfoFeedFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, rowsBean);
        args.putInt(ARG_PARAM2, feedCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonInfoFeedFragment() {
    }

    public void setBean(UserBean bean) {
        this.bean = bean;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = getArguments().getParcelable(ARG_PARAM1);
            isMine = getArguments().getInt(ARG_PARAM2);
        }
        EventBus.getDefault().register(this);//订阅

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e(this.getClass().getSimpleName() + "------------------onCreateView");
        // The inflated view is kept across view recreation, so inflation and wiring happen once; a
        // reused view is first detached from its old parent, because a view can belong to only one
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_feed_comment, container, false);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Lets lazyLoad start the first request once the views exist.
        isPrepare = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The data loads once per view, and only when the views are ready and the fragment is
        // visible; onDestroyView sets isFirstLoad back so a recreated view loads again.
        if (isPrepare && isVisible && isFirstLoad) {
            setPullData();
            isFirstLoad = false;
        }
    }

    private void setPullData() {
        LogUtils.e("请求了 perFeed");
        // Posting queues autoRefresh behind the current work on the view's message queue instead
        // of running it during view creation.
        ptrFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    public void pullFromData() {
        // A refresh begins with the user lookup; the feed request follows from the USER_GETBYID
        // branch of onSuccess.
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * The two flags are checked independently, so passing true for both would send two requests.
     */
    private void pullToRefreshData(boolean isRef, boolean isLoad) {
        if (isRef) {
            isRefresh = isRef;
            if (isMine == 1) {
                // The first page uses "-1" as its cursor.
                AppApi.getMyFeeds(context, "-1", limit + "", this, request_tag);
            } else {
                AppApi.getUserFeeds(context, bean.id + "", "-1", limit + "", this, request_tag);
            }
            if (mCalculator != null)
                mCalculator.resetActiveItem();
        }
        // Loading more passes the id of the last feed held as the cursor, for example 905 if the
        // last item has id 905; nothing is sent when the list is null or empty.
        if (feeds != null && feeds.size() > 0 && isLoad) {
            isLoadMore = isLoad;
            if (isMine == 1) {
                AppApi.getMyFeeds(context, feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
            } else {
                AppApi.getUserFeeds(context, bean.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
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
        // dynamicBoxView switches between this list and its empty and no-network views.
        dynamicBoxView.setContentView(listView);
    }

    @Override
    public void setViews() {
        super.setViews();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setEnablePullUpRefresh(true);//设置是否支持加载功能
        utils = ImageLoadUtils.getInstance(context);
        listView.setOnRefreshListener(this);

        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        // The header is also added as a UI handler so that it follows the pull progress.
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_feed), R.drawable.feel_qx);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the list moves and resumes when it stops, and the
                // calculator picks the active item only once scrolling is idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                    if (mCalculator != null)
                        mCalculator.onScrollStateIdle();
                }
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCalculator != null)
                    mCalculator.onScrolled(mScrollState);
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {
                pullFromData();
            }

            @Override
            public void dynamicNoNetWorkClickListener() {
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the host's app bar offset is 0 and the list can no
                // longer scroll up.
                return ((getAppBarLayout() == 0) && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullFromData();
            }
        });
    }

    public int getAppBarLayout() {
        // Assumes the host activity is a PerserInfoActivity.
        return ((PerserInfoActivity) getActivity()).getAppbarOffset();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(AppApi.Action method, Object result) {
        super.onSuccess(method, result);
        switch (method) {
            // The user-feed and own-feed responses carry the same kind of list and take the same
            // path.
            case FEED_USERLIST_GET:
                reSetListFeeds((List) result);
                break;
            case FEED:
                reSetListFeeds((List) result);
                break;
            case FEED_SUPPORT:
                // The count and flag change locally without a refetch, for example supportNum 4
                // becomes 5, and the signed-in user's avatar is put at the front of supportUsers,
                // with group 0 when userGroup is null.
                upFeedBean.supportNum = upFeedBean.supportNum + 1;
                upFeedBean.isSupported = 1;
                UserBean userInfo = SpUtils.getUserBean(context, new Gson());
                upFeedBean.supportUsers.add(0, new UserAvtal(userInfo.id, userInfo.avatarUrl, userInfo.userGroup == null ? 0 : userInfo.userGroup.group));
                // Marks the next FeedBean event as this fragment's own post, so onEventMainThread
                // does not apply it a second time.
                isThis = true;
                updateFeedModelRecycleView(listView, feeds, upFeedBean, adapter, utils);
                EventBus.getDefault().post(upFeedBean);//发送当前更新的状态
                break;
            case FEED_CANCLE_SUPPORT:
                upFeedBean.supportNum = upFeedBean.supportNum - 1;
                upFeedBean.isSupported = 0;
                UserBean userInfo2 = SpUtils.getUserBean(context, new Gson());
                // The avatar is removed by passing a new UserAvtal built from the stored user's
                // fields, so the removal depends on how UserAvtal defines equality.
                upFeedBean.supportUsers.remove(new UserAvtal(userInfo2.id, userInfo2.avatarUrl, userInfo2.userGroup != null ? userInfo2.userGroup.group : 0));
                isThis = true;
                updateFeedModelRecycleView(listView, feeds, upFeedBean, adapter, utils);
                EventBus.getDefault().post(upFeedBean);//发送当前更新的状态
                break;
            case USER_GETBYID:
                // Any result that is not a UserBean is treated as a missing user, and the host
                // activity closes.
                if (result instanceof UserBean) {
                    UserBean userBean1 = (UserBean) result;
                    EventBus.getDefault().post(userBean1);//发送当前更新的状态
                    //更新说说
                    pullToRefreshData(true, false);
                } else {
                    ShowMessage.showToast(context, getString(R.string.nouser));
                    getActivity().finish();
                }
                break;
        }
        // Closes the progress dialog that support and deleteSupport open.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    public void reSetListFeeds(final List<FeedBean> feedList) {
        // prepareFeeds runs on an io thread and its result is delivered on the main thread.
        Observable.create(new Observable.OnSubscribe<List<FeedBean>>() {
            @Override
            public void call(Subscriber<? super List<FeedBean>> subscriber) {
                subscriber.onNext(AdapterHelper.prepareFeeds(feedList, context, PersonInfoFeedFragment.this));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<FeedBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<FeedBean> list) {
                setDataForListView(list);
            }
        });
    }

    private void setDataForListView(List<FeedBean> result) {
        // The first response creates the adapter and the visibility calculator around the returned
        // list, and later responses change that same list in place.
        if (adapter == null) {
            feeds = result;
            adapter = new RecommendAdapter(context, feeds, listView);
            mCalculator = new SingleListViewItemActiveCalculator(adapter, new RecyclerViewItemPositionGetter((LinearLayoutManager) listView.getLayoutManager(), listView));
            adapter.setOnItemClickListener(this);
            utils = ImageLoadUtils.getInstance(context);
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            // A refresh replaces the contents and a load-more appends; if neither flag is set, the
            // held list stays as it is but the adapter is still notified.
            if (isRefresh) {
                feeds.clear();
                feeds.addAll(result);
                isRefresh = false;
                if (mCalculator != null) {
                    // Runs the calculator's idle pass again 500 ms after the contents are
                    // replaced.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalculator.onScrollStateIdle();
                        }
                    }, 500);
                }
            }
            if (isLoadMore) {
                feeds.addAll(result);
                isLoadMore = false;
            }
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
        }
        // An empty result after a refresh switches to the empty view.
        if (feeds != null && feeds.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // The size of this page, not of the whole list, decides paging: with limit 10, a page of 7
        // shows the no-more-data footer and turns pull-up off, while a page of 10 keeps it on.
        if (result.size() < limit) {//不能加载了
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();//加载结束
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action method, Object result) {
        super.onError(method, result);
        // Loading indicators and flags are cleared before the failure toast.
        resetPullIndex();
        switch (method) {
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
     * Closes the dialog, ends the header refresh and the footer, and clears both flags so that a
     * later response is not taken for the wrong kind.
     */
    private void resetPullIndex() {
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();//加载结束
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // repeat the request that was refused, chosen by the action
        switch (action) {
            case FEED_USERLIST_GET:
                // Repeats the list request with the flags as they stand when this runs.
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
        // Only the loading state is reset; the list that is shown stays.
        resetPullIndex();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullIndex();
        // The no-network view replaces the list only when nothing has been loaded yet.
        if (feeds == null || feeds.size() == 0)
            dynamicBoxView.showNoIntentNetView();
    }

    @Override
    public void onFromEndListener() {
        // Called when the list reaches its end; paging needs at least one feed to take the cursor
        // from.
        if (!CommonUtils.isEmpty(feeds)) {
            pullToRefreshData(false, true);
        }
    }

    @Override
    public void OnItemClickListener(int position, View view) {
        Bundle bundle = new Bundle();
        // The position indexes feeds directly, which is the list the adapter shows.
        bundle.putParcelable("datas", feeds.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    @Override
    public void support(long id, FeedBean feedModel) {
        // The id and the feed are saved before the call so that the response and a permission
        // retry can find them.
        feedId = id;
        upFeedBean = feedModel;
        dialogProgress.show();
        AppApi.supportFeed(context, id + "", this, request_tag);
    }

    @Override
    public void deleteSupport(long id, FeedBean feedModel) {
        feedId = id;
        upFeedBean = feedModel;
        dialogProgress.show();
        AppApi.cancelSupportFeed(context, id + "", this, request_tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("personInfoFeed");
        // Work is posted to the list's queue; if a login change was seen while away, the list is
        // redrawn, scrolled to the top and fully reloaded.
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.resumeActiveItem();
                    mCalculator.onScrollStateIdle();
                    if (isToTop) {
                        isToTop = false;
                        adapter.notifyDataSetChanged();
                        listView.scrollToPosition(0);
                        pullFromData();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoFeed");
        // Pauses the active item so its media stops while the screen is hidden.
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.pauseActiveItem();
                }
            });
        }
    }

    // Called by EventBus on the main thread when a FeedBean is posted
    public void onEventMainThread(FeedBean bean) {
        // Skips once the echo of this fragment's own support update; any other posted feed
        // replaces the matching entry in the list.
        if (isThis) {
            isThis = false;
        } else {
            AdapterHelper.replaceFeedInList(listView, feeds, bean, adapter);
        }
    }

    // Called by EventBus on the main thread when a String event is posted
    public void onEventMainThread(String event) {
        // A deleted post or a new comment triggers a full reload, starting with the user lookup.
        if ("delete_refresh".equals(event)) {
            pullFromData();
        }
        if (event.equals("comment_refresh")) {
            pullFromData();
        }
        // A photo change re-reads the stored user into the adapter; when signed in, the method
        // returns early and the login checks below are skipped.
        if ("notify_update_photo".equals(event)) {
            if (CommonUtils.isLogined(context)) {
                if (adapter != null) {
                    UserBean userBean = SpUtils.getUserBean(context, gson);
                    adapter.setUser(userBean);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
        // Login state changes only set a flag; the reload itself waits for onResume.
        if ("login".equals(event) || "loginout".equals(event) || "force_loginout".equals(event)) {
            isToTop = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("取消注册通知");
        // Pairs with the register call in onCreate, so events still arrive while the view is
        // destroyed and rebuilt.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets lazyLoad fetch again once the view is recreated.
        isFirstLoad = true;
    }

    @Override
    public void onSpanListener(long hotTalkId, String hotTalkName) {
        // A topic span tapped in a post opens that topic's screen.
        CommonUtils.openHotTalkActivity(hotTalkId, hotTalkName, context);
    }
}
