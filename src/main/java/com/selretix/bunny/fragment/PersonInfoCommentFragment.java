/*
 * Shows one user's comments as a paged list with pull-down refresh and load-more on reaching the
 * end. lazyLoad starts an automatic pull-down refresh, whose callback first fetches the user by
 * id. On success the user is stored and posted on the EventBus, and the first comment page is
 * requested: the current account's own comments when isMine is 1, otherwise comments of bean.id.
 * setDataForListView merges each page into the shared comments list, choosing replace or append
 * from the isRefresh and isLoadMore flags set before the request. The error handlers clear those
 * flags, and login events make the next lazyLoad fetch again.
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
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人的评论信息
 */
public class PersonInfoCommentFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate: the user as a Parcelable and
     * the isMine flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LyRecycleView listView;
    UserCommentRecycleAdapter adapter;
    private List<FeedComment> comments;
    ImageLoadUtils utils;
    public UserBean bean;
    /**
     * A value of 1 selects getMyComments; any other value selects getUserComments for bean.id.
     */
    private int isMine;

    public static PersonInfoCommentFragment newInstance(UserBean bean, int isMine) {
        PersonInfoCommentFragment fragment = new PersonInfoCommentFragment();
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
            isMine = getArguments().getInt(ARG_PARAM2);
        }
        // The same loader instance is handed to the adapter and paused or resumed by the scroll
        // listener.
        utils = ImageLoadUtils.getInstance(context);
        // Needed for onEventMainThread to receive login events; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls; on reuse it is removed from its old parent,
        // because a View with a parent cannot be added to another container.
        if (view == null) {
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
        // Marks the view as built so lazyLoad may proceed.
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
        // Loads only when all three hold: view built, fragment visible and first load still
        // pending, so repeated calls do not re-request data.
        if (!isPrepare || !isVisible || !isFirstLoad) {
            return;
        }
        setPullData();
        isFirstLoad = false;
    }


    private void setPullData() {
        LogUtils.e("请求了 perComment");
        // Posted so autoRefresh runs on the frame's UI queue after the current work; the refresh
        // then reaches onRefreshBegin, which calls pullFromData.
        ptrFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * Refreshes the user record first; comments are requested only once USER_GETBYID succeeds in
     * onSuccess. bean must already be set here.
     */
    public void pullFromData() {
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * The flags tell setDataForListView whether to replace or append. "-1" asks for the first
     * page; load-more passes the last shown comment's id as the cursor, with limit as page size,
     * so comments must not be empty on that path.
     */
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = true;
            if (isMine == 1) {
                AppApi.getMyComments(context, "-1", limit + "", this, request_tag);
            } else {
                AppApi.getUserComments(context, bean.id + "", "-1", limit + "", this, request_tag);
            }
        }
        if (isLoadMore) {
            this.isLoadMore = true;
            if (isMine == 1) {
            AppApi.getMyComments(context, comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
            } else {
                AppApi.getUserComments(context, bean.id + "", comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
            }
        }
    }

    PtrFrameLayout ptrFrameLayout;
    DynamicBoxView dynamicBoxView;

    @Override
    public void getViews() {
        super.getViews();
        listView = (LyRecycleView) view.findViewById(R.id.listview);
        view_container = view.findViewById(R.id.view_container);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // The dynamic box swaps between this list and its empty or no-network views.
        dynamicBoxView.setContentView(listView);

    }

    @Override
    public void setViews() {
        super.setViews();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        // Enabled at first; setDataForListView turns it off once a short page shows there is no
        // more data.
        listView.setEnablePullUpRefresh(true);
        listView.setOnRefreshListener(this);
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_commen), R.drawable.comment_qx);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();

    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Image loading is paused while the list moves and resumed when it comes to rest, so
        // scrolling does not start loads for rows that fly past.
        listView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    utils.resumeTag();
                } else {
                    utils.pauseTag();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        listView.setOnRefreshListener(this);
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {

            }

            @Override
            public void dynamicNoDataClickListener() {
                // Retrying from the empty view requests the first comment page directly, without
                // re-fetching the user.
                pullToRefreshData(true, false);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the host's app bar offset is 0 and the list
                // itself is scrolled to its top.
                return getAppBarLayout() == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullFromData();
            }
        });
    }

    public int getAppBarLayout() {
        // Requires the host activity to be PerserInfoActivity; the cast throws ClassCastException
        // for any other host.
        return ((PerserInfoActivity) getActivity()).getAppbarOffset();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object resultObj) {
        super.onSuccess(action, resultObj);
        switch (action) {
            case USER_COMMENT_ME:
                setDataForListView(resultObj);
                break;
            case USER_COMMENT_BYUSERID:
                setDataForListView(resultObj);
                break;
            // Any result that is not a UserBean is treated as a missing user: a toast is shown and
            // the host activity is closed.
            case USER_GETBYID: {
                if (resultObj instanceof UserBean) {
                    this.bean = (UserBean) resultObj;
                    EventBus.getDefault().post(bean);
                    pullToRefreshData(true, false);
                } else {
                    ShowMessage.showToast(context,getString(R.string.nouser));
                    getActivity().finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void setDataForListView(Object resultObj) {
        // On the first response comments points at the received list; later pages clear or extend
        // that same list object.
        List<FeedComment> tempBeans = (List<FeedComment>) resultObj;
        if (adapter == null) {
            comments = tempBeans;
            adapter = new UserCommentRecycleAdapter<>(context, UserCommentRecycleAdapter.Type.USER_COMMENT, comments, utils);
            adapter.setOnItemClickListener(this);
            adapter.setUser(bean);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            // Refresh replaces the contents and load-more appends; each flag is cleared once used,
            // so the next response is not merged twice.
            if (isRefresh) {
                comments.clear();
                comments.addAll(tempBeans);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                comments.addAll(tempBeans);
                isLoadMore = false;
            }
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }
        // Zero comments shows the empty view with the comment-specific text and image set in
        // setViews.
        if (comments != null && comments.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
        // Stops the pull-down header if this response came from a refresh.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // A page shorter than limit means no more data, e.g. limit 10 and 7 returned shows the
        // no-more footer and disables pull-up; a full page of 10 keeps pull-up on.
        if (tempBeans.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action action, Object errorObj) {
        super.onError(action, errorObj);
        // Ends any spinner or footer and clears both flags so the next request starts from a clean
        // state.
        resetPullIndex();
        switch (action) {
            case USER_GETBYID:
                break;
            case USER_COMMENT_ME:
                break;
            case USER_COMMENT_BYUSERID:
                break;
        }
    }

    private void resetPullIndex() {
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

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // Re-issues the same request for the action: the user fetch again, or the comment request
        // with the flags as they currently stand.
        switch (action) {
            case USER_GETBYID:
                pullFromData();
                break;
            case USER_COMMENT_ME:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            case USER_COMMENT_BYUSERID:
                pullToRefreshData(isRefresh, isLoadMore);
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
        // The no-network view replaces the list only when nothing is shown; loaded comments stay
        // visible otherwise.
        if (comments == null || comments.size() == 0) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onFromEndListener() {
        // Load-more needs at least one comment, because its cursor is the id of the last item.
        if (!CommonUtils.isEmpty(comments)) {
            pullToRefreshData(false, true);
        }
    }

    @Override
    public void OnItemClickListener(int position, View v) {
        Bundle bundle = new Bundle();
        // The position indexes straight into comments, which mirrors the adapter's data.
        bundle.putParcelable("datas", comments.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with the end call in onPause.
        MobclickAgent.onPageStart("personInfoComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoComment");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, the next creation of the view triggers a fresh load through
        // lazyLoad.
        isFirstLoad=true;
    }

    public void onEventMainThread(String event) {
        // A login, logout or forced logout changes whose comments apply, so the next lazyLoad
        // fetches again.
        if ("login".equals(event)||"loginout".equals(event)||"force_loginout".equals(event)) {
            isFirstLoad=true;
        }
    }
}
