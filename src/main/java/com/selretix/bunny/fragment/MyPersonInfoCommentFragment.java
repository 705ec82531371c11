/*
 * Shows one user's comments in a paged RecyclerView inside a scrolling tab, loading only once the
 * view exists and the tab is visible. Requests go through AppApi with this fragment as the
 * callback, and onSuccess routes each result by action. The first comment response becomes the
 * shared comments list behind the adapter. Later responses replace or extend that list, depending
 * on the isRefresh and isLoadMore flags. A user id of 0 shows a login prompt instead of loading.
 * Swipe-to-refresh first refetches the user, broadcasts it on EventBus, then reloads the first
 * page.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.view.DynamicBox;
import com.selretix.bunny.view.LyRecycleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyPersonInfoCommentFragment extends ScrollTabHolderFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener,LyRecycleView.OnRefreshListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LyRecycleView listView;
    public UserBean bean;
    UserCommentRecycleAdapter adapter;
    private List<FeedComment> comments;
    private DynamicBox dynamicBox;
    /**
     * 1 selects the endpoint for the signed-in user's own comments; any other value fetches
     * comments by bean.id.
     */
    private int isMine;

    /**
     * The bean and flag are stored as fragment arguments so they are restored when the system
     * recreates the fragment.
     */
    public static MyPersonInfoCommentFragment newInstance(UserBean bean, int isMine) {
        MyPersonInfoCommentFragment fragment = new MyPersonInfoCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, bean);
        args.putInt(ARG_PARAM2, isMine);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets the field directly without touching the arguments. If this is called before onCreate
     * and arguments exist, onCreate overwrites it.
     */
    public void setBean(UserBean bean) {
        this.bean = bean;
    }
    public MyPersonInfoCommentFragment() {
        // Required empty public constructor
    }


    /**
     * Image loader whose requests are paused while the list scrolls and resumed when it settles.
     */
    ImageLoadUtils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = getArguments().getParcelable(ARG_PARAM1);
            isMine = getArguments().getInt(ARG_PARAM2);
        }
        utils = ImageLoadUtils.getInstance(context);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when both conditions hold: isPrepared, set in onCreateView, and isVisible.
        // Until then nothing is requested.
        if (!isPrepared || !isVisible) {
            return;
        }
        scrollTabHolder.setScrollView(listView);

        setPullData();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. When it is reused, it is first
        // detached from its old parent, because a View that already has a parent cannot be added
        // to another container.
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
        // isPrepared is set before lazyLoad so that a tab that is already visible loads
        // immediately.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void setPullData() {
        // An id of 0 gets the login prompt instead of a request.
        if (bean.id == 0) {
            setDynamicBox();
        } else {
            pullToRefreshData(true, false);
        }
    }

    private void setDynamicBox() {
        dynamicBox.showExceptionLayout();
        dynamicBox.setOtherExceptionMessage("暂无评论，请登录");
        dynamicBox.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Refetches the user by id. The USER_GETBYID success then posts the user and reloads the first
     * page.
     */
    public void pullFromData() {
        swipeRefreshLayout.setRefreshing(true);
        AppApi.getUserById(context, bean.id + "", this, request_tag);
    }

    /**
     * A refresh asks for the first page with cursor "-1". A load-more passes the id of the last
     * loaded comment as the cursor, so a last id of 57 requests the page after "57"; it needs at
     * least one loaded comment. If both flags are true, two requests are sent.
     */
    private void pullToRefreshData(boolean refresh, boolean loadMore) {
        if (refresh) {
            isRefresh = true;

            // Avoids restarting the spinner when the user's pull gesture already started it.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (isMine == 1) {
                AppApi.getMyComments(context, "-1", limit + "", this, request_tag);
            } else {
                AppApi.getUserComments(context, bean.id + "", "-1", limit + "", this, request_tag);
            }


        }

        if (loadMore) {
            isLoadMore = true;
            if (isMine == 1) {
                AppApi.getMyComments(context, comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
            } else {
                AppApi.getUserComments(context, bean.id + "", comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
            }

        }
    }


    public void getViews() {
        super.getViews();
        listView = (LyRecycleView) view.findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        view_container = view.findViewById(R.id.view_container);
        dynamicBox = new DynamicBox(context, view_container);
        // Fills the space below a 321 dp header. If 321 dp comes to 963 px, a 1920 px screen with
        // a 72 px status bar gives 885 px.
        dynamicBox.setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context) - DensityUtil.dpToPx(context, 321));
    }


    public void setViews() {
        super.setViews();
        listView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        // With the footer enabled, reaching the end calls onFromEndListener, which loads the next
        // page.
        listView.setmIsFooterEnable(true);
        listView.setOnRefreshListener(this);

    }

    public void setListeners() {
        super.setListeners();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullFromData();
            }
        });
        listView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused in every scroll state except idle.
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        utils.resumeTag();
                        break;
                    default:
                        utils.pauseTag();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        listView.setOnRefreshListener(this);

        // Tapping the retry area shows the loading layout and restarts from the user fetch.
        dynamicBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamicBox.showLoadingLayout();
                pullFromData();
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Both comment actions feed the list. The local bean here shadows the field, so the field
     * keeps its earlier value while the fresh user is posted.
     */
    public void onSuccess(AppApi.Action action, Object o) {
        super.onSuccess(action, o);
        switch (action) {
            case USER_COMMENT_ME:
                setDataForListView(o);
                break;
            case USER_COMMENT_BYUSERID:
                setDataForListView(o);
                break;
            case USER_GETBYID:
                UserBean bean = (UserBean) o;
                EventBus.getDefault().post(bean);
                pullToRefreshData(true,false);
                break;
        }

    }

    /**
     * On the first response the returned list itself becomes comments. On later responses, a
     * refresh replaces the list's contents in place and a load-more appends. The footer is
     * disabled when a page is shorter than limit: with limit 20, a page of 12 means there are no
     * further pages.
     */
    private void setDataForListView(Object o) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter == null) {
            comments = (List<FeedComment>) o;
            adapter = new UserCommentRecycleAdapter(context, UserCommentRecycleAdapter.Type.USER_COMMENT, comments);
            adapter.setOnItemClickListener(this);
            adapter.setUserBean(bean);
            listView.setAdapter(adapter);
            isRefresh = false;
            if (comments.size() < limit) {
                listView.hideFooter();
                listView.setmIsFooterEnable(false);
            }
        } else {
            List<FeedComment> temp = (List<FeedComment>) o;
            if (temp.size() < limit) {
                listView.hideFooter();
                listView.setmIsFooterEnable(false);
            } else {
                listView.setmIsFooterEnable(true);
            }
            // A refresh takes precedence. If a load-more was also pending, its footer is finished
            // here, but its rows are not appended in this call.
            if (isRefresh) {
                comments.clear();
                comments.addAll(temp);
                isRefresh = false;
                if (isLoadMore) {
                    listView.setLoadMoreFinish();
                    isLoadMore = false;
                }
            } else if (isLoadMore) {
                listView.setLoadMoreFinish();
                comments.addAll(temp);
                isLoadMore = false;
            }


            adapter.setComments(comments);
            adapter.notifyDataSetChanged();
        }

        // An empty list shows the no-content message. Any other result hides every overlay,
        // including a loading layout.
        if (comments != null && comments.size() == 0) {
            dynamicBox.setNoContentMessage("没有评论\n\n点击兔兔重新加载数据");


            dynamicBox.showNOcontentLayout();

        } else {
            dynamicBox.hideAll();
        }
    }


    @Override
    public void onError(AppApi.Action action, Object o) {
        super.onError(action, o);
        resetPullIndex();

    }

    /**
     * Clears the spinners and both flags so that the next refresh or load-more can start.
     */
    private void resetPullIndex() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }
    }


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
    }

    @Override
    public void OnItemClickListener(int position, View view) {
        // Opens the comment screen with the clicked comment under the key "datas".
        Bundle bundle = new Bundle();
        bundle.putParcelable("datas", comments.get(position));
        openActivity(CommentActivity.class, bundle);
    }

    @Override
    public void onFromEndListener() {
        // Reaching the end of the list requests the next page after the last comment.
        pullToRefreshData(false,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends, so the two calls stay paired.
        MobclickAgent.onPageStart("personInfoComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoComment");
    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void setScrollView(View view) {

    }
}
