/*
 * Shows a paged list of comments, fetched through getMyComments when isMine is 1 and otherwise
 * through getUserComments for the given user, with pull-down refresh and pull-up load-more. A
 * pull-down first fetches the user record, and only its reply sends the comment request, so the
 * host's comment count and the list are refreshed together. Replies pass through onSuccess into
 * setDataForListView, which builds the adapter once and then replaces or extends the same comments
 * list. The error callbacks stop the refresh indicators and either retry or show the no-network
 * view.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.MyCommentActivity;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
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

import java.util.List;

/**
 * onScroll and setScrollView have empty bodies.
 */
public class MyPersonInfoCommentFragmentV3 extends ScrollTabHolderFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener {
    /**
     * Bundle keys written by newInstance; onCreate reads both back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Its id is sent by pullFromData and by the request for another user's comments, and the
     * adapter also receives it through setUser.
     */
    public UserBean bean;
    UserCommentRecycleAdapter adapter;
    /**
     * After the first reply this is the list instance the adapter shows; refresh clears and
     * refills it and load-more appends to it.
     */
    private List<FeedComment> comments;
    private DynamicBoxView dynamicBoxView;
    LyRecycleView listView;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Read from the arguments; 1 picks getMyComments, and any other value picks getUserComments
     * for bean.
     */
    private int isMine;
    ImageLoadUtils utils;

    /**
     * The user and flag travel in the arguments Bundle, so they survive re-creation of the
     * fragment and onCreate can read them back.
     */
    public static MyPersonInfoCommentFragmentV3 newInstance(UserBean bean, int isMine) {
        MyPersonInfoCommentFragmentV3 fragment = new MyPersonInfoCommentFragmentV3();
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

        // Created here so it already exists when the scroll listener and the adapter use it.
        utils = ImageLoadUtils.getInstance(context);
    }

    @Override
    protected void lazyLoad() {
        // Does nothing while the refresh layout has not been found, that is, before the first
        // onCreateView.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired once; later calls detach it from its old parent so it can
        // be returned again, since Android rejects a view that already has a parent.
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
        isPrepared = true;
        // Scheduled on every onCreateView, so a reused view also refreshes when it is shown again.
        lazyLoad();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void pullFromData() {
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * Refresh uses "-1" as the cursor and load-more uses the id of the last loaded comment; both
     * pick the endpoint by isMine, and the flag set here tells setDataForListView whether to
     * replace or append.
     */
    private void pullToRefreshData(boolean refresh, boolean loadMore) {
        if (refresh) {
            isRefresh = true;

            if (isMine == 1) {
                AppApi.getMyComments(context, "-1", limit + "", this, request_tag);
            } else {
                AppApi.getUserComments(context, bean.id + "", "-1", limit + "", this, request_tag);
            }

        }

        if (loadMore) {
            isLoadMore = true;
            if (!CommonUtils.isEmpty(comments)) {
                if (isMine == 1) {
                    AppApi.getMyComments(context, comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
                } else {
                    AppApi.getUserComments(context, bean.id + "", comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
                }

            }
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        listView = ((LyRecycleView) view.findViewById(R.id.listview));
        view_container = view.findViewById(R.id.view_container);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // The dynamic box switches between this list and its empty or no-network views.
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
    }

    @Override
    public void setViews() {
        super.setViews();
        listView.setLayoutManager(new LinearLayoutManager(context));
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
        listView.setListener(new RecyclerView.OnScrollListener() {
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

        listView.setOnRefreshListener(this);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down starts with the user fetch; the comment request follows from the
                // USER_GETBYID branch of onSuccess.
                pullFromData();
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Tapping the no-network view retries through the same auto refresh, which starts
                // again with the user fetch.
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
            // Both comment endpoints return the same list shape, so they share one handler.
            case USER_COMMENT_ME:
                setDataForListView(data);
                break;
            case USER_COMMENT_BYUSERID:
                setDataForListView(data);
                break;
            case USER_GETBYID:
                UserBean bean = (UserBean) data;
                // The host has to be a MyCommentActivity; it gets the fresh comment count before
                // the list request is sent.
                if (bean != null && (MyCommentActivity) getActivity() != null) {
                    ((MyCommentActivity) getActivity()).setData(bean.commentNum);
                }
                pullToRefreshData(true, false);

                break;
        }
    }

    /**
     * The first reply builds a USER_COMMENT adapter with the user; later replies replace the list
     * when isRefresh is set, or else append when isLoadMore is set. The end-of-list check uses the
     * reply size: with a limit of 10, a reply of 4 comments turns off pull-up and shows the
     * no-more footer, while a reply of 10 keeps it on.
     */
    private void setDataForListView(Object data) {
        List<FeedComment> feedComments = (List<FeedComment>) data;
        if (adapter == null) {
            comments = feedComments;
            adapter = new UserCommentRecycleAdapter(context, UserCommentRecycleAdapter.Type.USER_COMMENT, comments, utils);
            adapter.setOnItemClickListener(this);
            adapter.setUser(bean);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            if (isRefresh) {
                comments.clear();
                comments.addAll(feedComments);
                isRefresh = false;
            } else if (isLoadMore) {
                listView.setLoadMoreFinish();
                comments.addAll(feedComments);
                isLoadMore = false;
            }
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }

        // Empty state is judged on the whole list, so a short last page keeps the content view.
        if (comments != null && comments.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }

        if (feedComments.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
        // Runs last, after the footer has already been set from the page size.
        resetPullIndex();
    }

    @Override
    public void onError(AppApi.Action action, Object data) {
        super.onError(action, data);
        // Any failed request stops the pull header and the load-more footer.
        resetPullIndex();
        switch (action) {

        }
    }

    /**
     * Each step checks its state first, so a later call after setDataForListView or an error
     * callback has no further effect.
     */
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

    /**
     * Retries the failed request with the same inputs: the comment requests reuse the isRefresh
     * and isLoadMore flags still set from the first try, and the user request is sent again.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_COMMENT_ME:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            case USER_COMMENT_BYUSERID:
                pullToRefreshData(isRefresh, isLoadMore);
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
        // Loaded comments stay on screen; the no-network view appears only when nothing has been
        // loaded.
        if (comments == null || comments.size() == 0) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onFromEndListener() {
        // Load-more needs the last comment's id as its cursor, so it is skipped while the list is
        // empty.
        if (!CommonUtils.isEmpty(comments)) {
            pullToRefreshData(false, true);
        }
    }

    @Override
    public void OnItemClickListener(int position, View view) {
        Bundle bundle = new Bundle();
        // The clicked comment goes to CommentActivity under the "datas" key.
        bundle.putParcelable("datas", comments.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the same name in onResume and onPause.
        MobclickAgent.onPageStart("personInfoComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoComment");
    }

    @Override
    public void onScroll(int y) {

    }

    @Override
    public void setScrollView(View view) {

    }
}
