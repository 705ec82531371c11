/*
 * Shows a paged list of users: when isMine is 1 it asks AppApi.getMyFollowing, otherwise
 * AppApi.getUserFollowers for the passed user's id. onCreateView inflates the layout once, wires
 * the views and starts the first page load. Server replies come back through onSuccess and
 * onError, and the failure hooks reset the spinner and paging flags. The inherited isRefresh and
 * isLoadMore flags record which request is pending, so setDataForListView knows whether to replace
 * the list or append to it. A swipe refresh first refetches the user, posts it on EventBus, and
 * only then reloads the list.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.UseInfoRecycleAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyRecycleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonInfoFollowFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public UserBean bean;
    LyRecycleView listView;
    private int isMine;
    private List<UserBean> users;
    UseInfoRecycleAdapter adapter;
    ImageLoadUtils utils;

    /**
     * Packs the user and the isMine flag into the fragment arguments so they survive recreation;
     * onCreate reads them back under the same keys.
     */
    public static PersonInfoFollowFragment newInstance(UserBean bean, int isMine) {
        PersonInfoFollowFragment fragment = new PersonInfoFollowFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, bean);
        args.putInt(ARG_PARAM2, isMine);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonInfoFollowFragment() {
        // Required empty public constructor
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inherited view field is kept across calls, so inflating, wiring and the first
            // load happen only the first time.
            view = inflater.inflate(R.layout.fragment_user_feed_comment, container, false);
            getViews();
            setViews();
            setListeners();
            pullToRefreshData(true, false);
        } else {
            // A cached view may still be attached to its old parent, and a view can have only one
            // parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Refreshes the user first; the USER_GETBYID reply in onSuccess then starts the list refresh.
     */
    public void pullFromData() {
        swipeRefreshLayout.setRefreshing(true);
        AppApi.getUserById(context, bean.id+"", this, request_tag);
    }

    /**
     * The first page uses "-1" as cursor, and each later page uses the id of the last loaded user.
     * For example, with limit 20 and a last id of 57, the next request sends "57". If both flags
     * are true, two requests are sent.
     */
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            if (isMine == 1) {
                AppApi.getMyFollowing(context, "-1", limit+"", this, request_tag);
            } else {
                AppApi.getUserFollowers(context, bean.id+"", "-1", limit+"", this, request_tag);
            }
        }

        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            if (isMine == 1) {
                // Uses the last element of users, so it depends on an earlier page having filled
                // the list.
                AppApi.getMyFollowing(context, users.get(users.size() - 1).id + "", limit+"", this, request_tag);
            } else {
                AppApi.getUserFollowers(context, bean.id+"", users.get(users.size() - 1).id + "", limit+"", this, request_tag);
            }
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        listView = (LyRecycleView) view.findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void setViews() {
        super.setViews();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        listView.setEnablePullUpRefresh(true);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullFromData();
            }
        });
        // Pauses image loading while the list moves and resumes it once scrolling is idle.
        listView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object returnData) {
        super.onSuccess(action, returnData);
        switch (action) {
            // Both list actions are handled the same way, whichever request variant
            // pullToRefreshData chose.
            case USER_FOLlOW_ME:
                setDataForListView(returnData);
                break;
            case USER_FOLLOW_BYUSERIED:
                setDataForListView(returnData);
                break;
            case USER_GETBYID:
                // This local variable shadows the bean field, so the field keeps its old value.
                // The fresh user goes out only through EventBus.
                UserBean bean = (UserBean) returnData;
                EventBus.getDefault().post(bean);
                pullToRefreshData(true, false);
                break;
        }
    }

    /**
     * The first reply builds the adapter around the returned list. Later replies go into a second
     * list that either replaces the contents or is appended to them. A reply shorter than limit
     * means there are no more pages: with limit 20 and 12 users returned, the footer is hidden and
     * pull-up loading is switched off.
     */
    private void setDataForListView(Object returnData) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (adapter == null) {
            isRefresh = false;
            users = (List<UserBean>) returnData;
            users = AdapterHelper.fillUserAddresses(users, context);
            adapter = new UseInfoRecycleAdapter(context, users);
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            if (users.size() < limit) {
                listView.hideFooter();
                listView.setEnablePullUpRefresh(false);
            }
        } else {
            List<UserBean> users2 = (List<UserBean>) returnData;
            users2 = AdapterHelper.fillUserAddresses(users2, context);
            if (users2.size() < limit) {
                listView.hideFooter();
                listView.setEnablePullUpRefresh(false);
            } else {
                listView.setEnablePullUpRefresh(true);
            }
            // Clears and refills the same list object instead of assigning a new one, so the
            // adapter and OnItemClickListener keep indexing the same data.
            if (isRefresh) {
                users.clear();
                users.addAll(users2);
                isRefresh = false;
                listView.setLoadMoreFinish();
                isLoadMore = false;
            }
            if (isLoadMore) {
                listView.setLoadMoreFinish();
                users.addAll(users2);
                isLoadMore = false;
            }
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(AppApi.Action action, Object errorMsg) {
        super.onError(action, errorMsg);
        // Any error stops the spinner and clears the pending flags so the next pull can start.
        resetPullIndex();
        switch (action) {
            default:
                break;
        }
    }

    /**
     * Runs after a failed or abandoned request and puts both refresh indicators and both paging
     * flags back to idle.
     */
    private void resetPullIndex() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (isRefresh) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_FOLlOW_ME:
            case USER_FOLLOW_BYUSERIED:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            case USER_GETBYID:
                pullFromData();
                break;
            default:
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
    public void onFromEndListener() {
        pullToRefreshData(false, true);
    }

    @Override
    public void OnItemClickListener(int position, View view) {
        Bundle bundle = new Bundle();
        // 传入单项关注信息
        bundle.putParcelable("PerSonInfoAcitvityDatas", users.get(position));
        openActivity(PerserInfoActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is started here and ended in onPause, so the two calls stay
        // paired.
        MobclickAgent.onPageStart("personInfoFollow");
        if (adapter != null) {
            // Redraws rows on return in case the shown data changed while the fragment was paused.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoFollow");
    }
}
