/*
 * Shows the signed-in user's followed users as a paged list with pull-to-refresh and load-more. A
 * refresh (on resume, pull, or a tap on the empty or no-network view) asks for offset "0".
 * Load-more asks from userOffset, which each non-empty response advances. onSuccess routes results
 * into setDataForListView. That method keeps one shared users list behind the adapter, and decides
 * from the page size whether more pages exist. The isRefresh and isLoadMore flags set before a
 * request tell setDataForListView whether to replace or append the returned page.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AttentionUserAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.FollowUsersBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a signed-in user; without one, every data request redirects to the login screen instead.
 */
public class MyAttentionActivity extends BaseCompatButterActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.attention_list)
    LyListView attentionList;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.activity_my_attention)
    LinearLayout activityMyAttention;
    private int followNum;
    private FollowUsersBean followUsersBean;
    /**
     * Starts at "0" and is overwritten only by non-empty responses, so an empty page leaves the
     * next load-more offset unchanged.
     */
    private String userOffset = "0";
    private String userId;
    private UserBean userBean;
    private AttentionUserAdapter userAdapter;
    /**
     * Is the same list object the adapter was built with, so clearing or appending here changes
     * what the adapter shows.
     */
    private List<UserBean> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // getData must run before setData, because the title count comes from the followNum it
        // reads; with no extras it stays 0 and the title has no count.
        getData();
        setData(followNum);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list is refetched from
        // offset "0" each time the screen comes back.
        pullDataFromData(true, false);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        attentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonUtils.isFastDoubleClick())
                    return;
                Bundle bundle = new Bundle();
                // The tapped position indexes users directly, so it relies on the adapter rows
                // matching that list one for one.
                bundle.putParcelable("PerSonInfoAcitvityDatas", (Parcelable) users.get(position));
                openActivity(PerserInfoActivity.class, bundle);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Whether a pull may start is judged from attentionList's scroll state rather than
                // the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, attentionList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullDataFromData(true, false);
            }
        });
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // autoRefresh leads to onRefreshBegin, so both retry taps end up in a fresh
                // first-page request.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
        attentionList.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load-more is skipped until at least one page has been loaded, since there is no
                // offset worth continuing from.
                if (!CommonUtils.isEmpty(users)) {
                    pullDataFromData(false, true);
                }
            }
        });
    }

    @Override
    public void onSuccess(AppApi.Action tag, Object result) {
        super.onSuccess(tag, result);
        switch (tag) {
            case GETFOLLOWUSERS:
                // An error-message object means no usable list: the empty view is shown and any
                // running refresh animation is stopped.
                if (result instanceof ResponseMessage) {
                    dynamicBox.showEmptyView();
                    if (ptrFrameLayout.isRefreshing())
                        ptrFrameLayout.refreshComplete();
                } else {
                    followUsersBean = (FollowUsersBean) result;
                    if (followUsersBean != null) {
                        if (followUsersBean.users != null && followUsersBean.users.size() > 0) {
                            userOffset = "" + followUsersBean.offset;
                            setDataForListView(followUsersBean.getUserBeanList());
                        } else if (userAdapter == null) {
                            dynamicBox.showEmptyView();
                        } else {
                            // Passing an empty page still runs the replace or append logic. On a
                            // refresh this clears the list, and the paging check then turns
                            // load-more off.
                            setDataForListView(new ArrayList<UserBean>());
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void deialOnIntentError(AppApi.Action tag) {
        // The no-network view's tap handler triggers autoRefresh, which gives the user a way to
        // retry.
        dynamicBox.showNoIntentNetView();
    }

    @Override
    protected void deialOnServerError(AppApi.Action tag) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action tag) {

    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            followNum = bundle.getInt("followNum");
        }
    }

    public void setData(int commentNum) {
        if (commentNum > 0) {
            // For example, followNum 12 gives the title "关注(12)"; 0 or a negative count shows the
            // bare label.
            tvTitle.setText("关注(" + commentNum + ")");
        } else {
            tvTitle.setText("关注");
        }
    }


    @Override
    public void setViews() {
        super.setViews();
        attentionList.setEnablePullUpRefresh(true);
        Custom_fresh_handler ptr_frameLayout_header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(ptr_frameLayout_header);
        // The header is also registered as a UI handler so it follows the pull states as well as
        // being drawn.
        ptrFrameLayout.addPtrUIHandler(ptr_frameLayout_header);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        dynamicBox.initNoView(getString(R.string.dynamicview_empty_data_follow), R.drawable.guanzhu_qx);
        attentionList.setHasNoDivider();
        // dynamicBox wraps attentionList, so switching between content, empty and no-network views
        // hides or shows the list.
        dynamicBox.setContentView(attentionList);
        dynamicBox.showContentView();
    }

    private void pullDataFromData(boolean fromPull, boolean fromLoad) {
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
            userId = "" + userBean.id;//个人id
            if (fromPull) {
                isRefresh = fromPull;
                // A refresh always restarts at offset "0", whatever userOffset holds.
                AppApi2.getFollowUsers(context, userId, "0", "" + limit, this, request_tag);
            }
            if (fromLoad) {
                isLoadMore = fromLoad;
                // Load-more continues from the offset saved by the last non-empty response.
                AppApi2.getFollowUsers(context, userId, userOffset, "" + limit, this, request_tag);
            }
        } else {
            openActivity(LoginActivity.class);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_attention;
    }

    private void checkIfshowEmpty(List<UserBean> datas) {
        // A short page means the server has no more. With limit 20, a page of 12 marks the list
        // finished and turns load-more off, while a page of 20 leaves it on.
        if (datas.size() < limit) {
            attentionList.setLoadMoreFinshNoData();
            attentionList.setEnablePullUpRefresh(false);
        } else {
            attentionList.setLoadMoreFinish();
            attentionList.setEnablePullUpRefresh(true);
        }
        if (datas.size() == 0) {
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
    }

    private void setDataForListView(List<UserBean> datas) {
        dynamicBox.showContentView();
        if (userAdapter == null) {
            // The first page becomes the backing list itself, so later clear and addAll calls act
            // on this list object.
            users = datas;
            userAdapter = new AttentionUserAdapter(context, datas, attentionList, true);
            attentionList.setAdapter(userAdapter);
            isRefresh = false;
        } else {
            // A refresh replaces the whole list and also drops a pending load-more flag, so the
            // same page is not appended a second time.
            if (isRefresh) {
                users.clear();
                users.addAll(datas);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                users.addAll(datas);
                isLoadMore = false;
            }
            // The adapter is handed the accumulated users list.
            userAdapter.setUsers(users);
            userAdapter.notifyDataSetChanged();
        }
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
        // The paging check runs on this page; the content stays shown while users remain.
        checkIfshowEmpty(datas);
        if (!users.isEmpty())
            dynamicBox.showContentView();
    }
}
