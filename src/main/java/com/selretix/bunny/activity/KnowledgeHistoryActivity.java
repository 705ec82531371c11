/*
 * Shows knowledge history from the server in an expandable list, with pull-down refresh and
 * pull-up paging of 30 entries per request. onResume and pull-down request the first page with
 * cursor -1, while load more passes the pushDate of the last entry of the latest reply. onSuccess
 * hands each reply to setDataForListview, which builds the adapter on the first reply and later
 * replaces or appends entries according to the inherited isRefresh and isLoadMore flags.
 * resetPullIndex then ends the pull animations and clears those flags. The screen also reports a
 * view action to App Indexing between onStart and onStop.
 */
package com.selretix.bunny.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.KnowledgeHistoryAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.KnowledgeHistory;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.list_knowledge_history)
    LyExpandListView listKnowledgeHistory;
    @BindView(R.id.activity_knowledge_history)
    LinearLayout activityKnowledgeHistory;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    /**
     * Holds the list given to the adapter on the first reply; refresh and load more change this
     * list in place and then notify the adapter.
     */
    private List<KnowledgeHistory> knowledgeHistories;
    List<KnowledgeHistory> wrappers = new ArrayList<>();
    /**
     * Latest reply that may move the paging cursor; load more reads the pushDate of its last
     * entry, so the list must be non-empty at that point.
     */
    private List<KnowledgeHistory> knowledgeHistoryList;
    private KnowledgeHistory knowledgeHistory;
    private KnowledgeHistoryAdapter knowledgeHistoryAdapter;
    long diseaesId;
    String deseases, sugeryType; //病种
    /**
     * Page size sent with each request; a reply with fewer entries than this ends paging.
     */
    private int historyLimit = 30;
    private LayoutInflater mInflater;
    /**
     * App Indexing 客户端
     */
    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_history);
        ButterKnife.bind(this);
        initView();
        setData();
        setListeners();
        // Built here and connected in onStart, which runs after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {
        listKnowledgeHistory.setGroupIndicator(null);
        Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listKnowledgeHistory.setEnablePullUpRefresh(true);
        //动画视图 init
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.liangjiaoshuju_qx);
        listKnowledgeHistory.setHasNoDivider();
        dynamicBox.setContentView(listKnowledgeHistory);
        // The list is shown from the start; the empty or no-network view replaces it only after a
        // reply or an error.
        dynamicBox.showContentView();
    }

    @Override
    public void setListeners() {
        super.setListeners();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //上拉加载更多
        listKnowledgeHistory.setLoadMoreListener(new LyExpandListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load more needs a non-empty previous reply, because the cursor is taken from its
                // last entry.
                if (!CommonUtils.isEmpty(knowledgeHistoryList)) {
                    //从上次获取的最后一条数据的pushDate,返回下一页数据;
                    pullToRefreshData(false, true);
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down may start only when the list can be pulled down, as judged by
                // PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listKnowledgeHistory, header);
            }

            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullToRefreshData(true, false);
            }
        });
        // Logged-in users get an automatic refresh 200 ms later, posted on the main thread's
        // queue; other users are sent to the login screen.
        if (CommonUtils.isLogined(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 200);
        } else {
            openActivity(LoginActivity.class);
        }

        // Tapping either the no-network view or the empty view retries through autoRefresh, which
        // leads to onRefreshBegin.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    private void setData() {
        tvTitle.setText("知识");
    }

    //请求服务器；
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests the first page with cursor -1, for the stored user id when logged
        // in and an empty id otherwise; without a session no request is sent.
        if (CommonUtils.isLogined(context)) {
            UserBean bean = SpUtils.getUserBean(context, GsonUtils.getInstance());
            diseaesId = bean.diseaseId;
            List<Long> diseasesIds = CommonUtils.ObjetToId(bean.diseases);
            deseases = CommonUtils.isEmpty(diseasesIds) ? "" : GsonUtils.getInstance().toJson(diseasesIds);
            if (mSession == null) return;
            AppApi2.knowledgeHistory(context, bean.id + "", "-1", historyLimit + "", this, request_tag);
        } else {
            if (mSession == null) return;
            AppApi2.knowledgeHistory(context, "", "-1", historyLimit + "", this, request_tag);
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case KNOWLEDGEHISTORY:
                List<KnowledgeHistory> reply = (List<KnowledgeHistory>) result;
                // The reply becomes the paging source on the first load, a refresh or a load more.
                // A resume reply that arrives while the adapter exists and neither flag is set
                // leaves it unchanged.
                if (knowledgeHistoryAdapter == null || isRefresh || isLoadMore) {
                    knowledgeHistoryList = reply;
                }
                setDataForListview(reply);
                break;
            case KNOWLEDGECOMMENT:
                LogUtils.e("knowledge_comment" + result.toString());
                break;
        }


    }

    private void setDataForListview(List<KnowledgeHistory> knowledgeHistoryList) {
        if (knowledgeHistoryAdapter == null) {
            // On the first reply both flags are cleared, since the new adapter already shows
            // exactly this reply.
            isRefresh = false;

            knowledgeHistories = knowledgeHistoryList;
            knowledgeHistoryAdapter = new KnowledgeHistoryAdapter(context, knowledgeHistoryList, mSession.getDeviceId());
            knowledgeHistoryAdapter.setHistoryList(knowledgeHistoryList);
            listKnowledgeHistory.setAdapter(knowledgeHistoryAdapter);
            isRefresh = false;
        } else {
            // Refresh replaces the entries and load more appends them. Example: 30 are shown and a
            // page of 12 arrives, giving 42 entries. Refresh clears both flags, so a refresh reply
            // is never also appended.
            if (isRefresh) {
                knowledgeHistories.clear();
                knowledgeHistories.addAll(knowledgeHistoryList);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                isLoadMore = false;
                knowledgeHistories.addAll(knowledgeHistoryList);
            }
            knowledgeHistoryAdapter.notifyDataSetChanged();
        }
        // Every group is expanded after each reply so its children are visible without tapping.
        if (knowledgeHistoryAdapter != null && knowledgeHistoryAdapter.getGroupCount() > 0) {
            for (int i = 0; i < knowledgeHistoryAdapter.getGroupCount(); i++) {
                listKnowledgeHistory.expandGroup(i);
            }
        }
        // The footer is decided by this reply's size, not by the total shown.
        setListviewFooter(knowledgeHistoryList);
        resetPullIndex();
        //无数据时显示空视图

        if (knowledgeHistories == null || knowledgeHistories.size() == 0) {
            // The empty view depends on the whole shown list, so an empty last page keeps the
            // earlier entries visible.
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
    }

    private void setListviewFooter(List<KnowledgeHistory> knowledgeHistoryList) {
        // Example: a page of 30 keeps pull-up enabled, while 29 or fewer marks the end and
        // disables it.
        if (knowledgeHistoryList.size() < historyLimit) {
            listKnowledgeHistory.setLoadMoreFinshNoData();
            listKnowledgeHistory.setEnablePullUpRefresh(false);
        } else {
            listKnowledgeHistory.setLoadMoreFinish();
            listKnowledgeHistory.setEnablePullUpRefresh(true);
        }
    }

    /**
     * Ends the header animation and the load-more footer and clears both flags, so the next reply
     * is not taken as a refresh or a page.
     */
    private void resetPullIndex() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            listKnowledgeHistory.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // A server error on the history request only stops the pull animations; the shown list is
        // kept.
        if (action == AppApi.Action.KNOWLEDGEHISTORY) {
            resetPullIndex();
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // The no-network view only replaces the list when nothing is shown yet. With items
        // present, the list is kept and only the pull state is reset.
        if (knowledgeHistories == null || knowledgeHistories.size() == 0) {
            if (dynamicBox != null) {
                dynamicBox.showNoIntentNetView();
            }
            if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
        if (ptrFrameLayout != null) {
            resetPullIndex();
        }
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void setTv_next() {
    }


    /**
     * 下拉刷新，加载更多
     */
    public void pullToRefreshData(boolean refresh, boolean loadMore) {
        // The same user id as the onResume request: a logged-in user's, else empty.
        String userId = CommonUtils.isLogined(context) ? SpUtils.getUserBean(context, GsonUtils.getInstance()).id + "" : "";
        // Refresh asks for the first page with cursor -1. Load more continues after the last entry
        // of knowledgeHistoryList, which the caller has checked is non-empty.
        if (refresh) {
            this.isRefresh = refresh;
            AppApi2.knowledgeHistory(context, userId, "-1", historyLimit + "", this, request_tag);
        }
        if (loadMore) {
            this.isLoadMore = loadMore;
            AppApi2.knowledgeHistory(context, userId, knowledgeHistoryList.get(knowledgeHistoryList.size() - 1).pushDate, historyLimit + "", this, request_tag);
        }
    }

    /**
     * App Indexing 的浏览动作
     */
    public Action getIndexApiAction() {
        // A new action is built on each call, so start and end receive equal descriptions of this
        // page as a completed view.
        Thing object = new Thing.Builder()
                .setName("KnowledgeHistory Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before start is reported, and onStop reports end before
        // disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
