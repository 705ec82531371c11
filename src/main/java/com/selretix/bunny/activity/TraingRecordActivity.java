/*
 * Shows the user's training record: a header with days trained, training time in minutes and a
 * count of training actions, above a paged list of training history grouped by date. Each refresh
 * or load-more first requests the summary, and when the summary arrives, onSuccess requests the
 * history; setListView then merges the result into wrappers. The inherited isRefresh and
 * isLoadMore flags carry the kind of request across these asynchronous callbacks, and
 * resetResfreshOrLoadMore clears them after the history is shown or an error occurs. Login and
 * logout events from EventBus start a new refresh or leave the screen.
 */
package com.selretix.bunny.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.TrainHistoryAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.TrainingHistory;
import com.selretix.bunny.bean.TrianSummary;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TraingRecordActivity extends BaseCompatButterActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.listview)
    LyListView listview;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;

    TextView tv_1;
    TextView tv_2;
    TextView tv_3;

    TextView tv_1_value;
    TextView tv_2_value;
    TextView tv_3_value;

    private View headerView;
    /**
     * Day groups shown by the adapter; after the first load it is the same list object as the
     * first response, and later pages are merged into it rather than replacing it.
     */
    List<TrainingHistory> wrappers = new ArrayList<TrainingHistory>();
    TrainHistoryAdapter adapter;

    /**
     * JSON array of the disease ids from the stored feed bean, e.g. ids 3 and 7 give "[3,7]", or
     * an empty string when there are none; it is sent with every request.
     */
    private String deseases;
    private long diseaesId;
    /**
     * Page size in records, not day groups; a page holding fewer records than this ends load-more.
     */
    private int limitRecord = 30;
    /**
     * Read from the "isSupplement" extra; false when the intent has no extras.
     */
    boolean isSupplement;

    /**
     * Last history response; resetUserTrainList may remove its first group when that group is
     * merged into wrappers.
     */
    private List<TrainingHistory> trainingHistories;
    TrianSummary summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getViews must run before setViews and setListeners, which use the header views and
        // filter values it prepares; autoRefresh then starts the first load.
        getViews();
        setViews();
        setListeners();
        autoRefresh();
        EventBus.getDefault().register(this);
    }


    @Override
    public void getViews() {
        super.getViews();
        // Inflated with the list as parent only for layout params; it is attached later through
        // addHeaderView in setViews.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_train_history, listview, false);
        tv_1 = (TextView) headerView.findViewById(R.id.tv_1);
        tv_2 = (TextView) headerView.findViewById(R.id.tv_2);
        tv_3 = (TextView) headerView.findViewById(R.id.tv_3);

        tv_1_value = (TextView) headerView.findViewById(R.id.tv_complete_start_time);
        tv_2_value = (TextView) headerView.findViewById(R.id.tv_complete_training_time);
        tv_3_value = (TextView) headerView.findViewById(R.id.tv_complete_train_number);
        FeedBean bean = SpUtils.getFeedBean(context, new Gson());
        diseaesId = bean.diseaseId;
        List<Long> l = CommonUtils.ObjetToId(bean.diseases);
        deseases = CommonUtils.isEmpty(l) ? "" : new Gson().toJson(l);
        getData();
    }

    private void getData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isSupplement = b.getBoolean("isSupplement");
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        PtrFrameLayout.DEBUG = true;
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("我的训练");

        tv_1.setText("坚持训练");
        tv_2.setText("训练时长");
        tv_3.setText("训练动作");

        final Custom_fresh_handler customHeader = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(customHeader);
        ptrFrameLayout.addPtrUIHandler(customHeader);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listview.setEnablePullUpRefresh(true);
        listview.addHeaderView(headerView);
        listview.setFooterDesColor(R.color.color_999999);
        listview.setFooterLineColor(R.color.color_e1e1e1);
        listview.setFooterColor(R.color.white);

        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_train),R.drawable.xunlianshuju_qx);
        // dynamicBox switches between the list, the empty view set up above and a no-network view;
        // it starts on the list.
        dynamicBox.setContentView(listview);
        dynamicBox.showContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        //判断当内容滑动到最顶端时确定listview需不需要滑动
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // Every pull-down refresh starts with the summary request; the history request follows
            // from onSuccess.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //在onRefreshBegin中请求数据，请求完成后调用refreshComplete()告诉界面请求完成
                pullData(true, false);
            }

            // Pull-down is allowed only when PtrDefaultHandler reports that listview can be pulled
            // down, so a list scrolled away from its top scrolls instead of refreshing.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                LogUtils.e("checkCanDoRefresh" + PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header));
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });
        // Tapping the no-network or no-data view retries through the same pull-to-refresh path.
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
        listview.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Reaching the end of the list loads the next page, again starting with the summary
        // request.
        listview.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                pullData(false, true);
            }
        });
    }

    //设置头部数据
    private void setSummaryView() {
        // Needs summary to be set, which onSuccess does just before calling this.
        setDaysView();
        setMins();
        setGroup();
    }

    /**
     * Each value is shown as a large dark number followed by a small grey unit; the text is
     * cleared first so that repeated refreshes don't append a second copy.
     */
    private void setDaysView() {
        tv_1_value.setText("");
        String d = "" + summary.days;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(d);
        // The true flag makes the sizes density-independent pixels: 25 for the number, 14 for the
        // unit.
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        SpannableString spannableString1 = new SpannableString("天");
        spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString1);
        tv_1_value.append(builder);
    }

    private void setMins() {
        tv_2_value.setText("");
        // Rounds duration up to whole multiples of 60 for display in minutes: 125 gives 2 + 1 = 3,
        // while 120 divides evenly and gives 2.
        String d = "" + (int) ((summary.duration % 60 == 0) ? (summary.duration / 60) : (summary.duration / 60 + 1));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(d);
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        SpannableString spannableString1 = new SpannableString("分钟");
        spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString1);
        tv_2_value.append(builder);
    }

    private void setGroup() {
        tv_3_value.setText("");
        String d = "" + summary.training_num;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(d);
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        SpannableString spannableString1 = new SpannableString("种");
        spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString1);
        tv_3_value.append(builder);
    }

    /**
     * The forbidden-permission callback reissues the failed request with the current refresh and
     * load-more flags.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case TRAING_SUMMARY:
                //加载数据失败
                pullData(isRefresh, isLoadMore);
                break;
            case TRAING_HISTORY:
                //加载数据失败
                pullListData(isRefresh, isLoadMore);
                break;
        }
    }

    /**
     * Server errors end any refresh or load-more in progress without retrying.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case TRAING_SUMMARY:
                //加载数据失败
                break;
            case TRAING_HISTORY:
                //加载数据失败
                break;
        }
        resetResfreshOrLoadMore();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // This runs before the retry, and the override below clears isLoadMore, so the reissued
        // request never takes its load-more branch.
        resetResfreshOrLoadMore();
        switch (action) {
            case TRAING_SUMMARY:
                //加载数据失败
                pullData(isRefresh, isLoadMore);
                break;
            case TRAING_HISTORY:
                //加载数据失败
                pullListData(isRefresh, isLoadMore);
                break;
        }
        // With no history loaded there is nothing to keep on screen, so the no-network view
        // replaces the list; records already loaded stay visible otherwise.
        if (trainingHistories == null || trainingHistories.size() == 0) {
            //展示没网络的界面
            if (dynamicBox != null) {
                dynamicBox.showNoIntentNetView();
            }
            if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }


    //请求数据
    public void pullData(boolean isRefresh, boolean isLoadMore) {
        // Both branches send the same summary request; the flags only record which kind of load is
        // running, so that onSuccess knows how to fetch and merge the history. Both flags can be
        // set in one call.
        if (isRefresh) {
            AppApi2.trainingSummary(context, diseaesId + "", "0", deseases, this, request_tag);
            this.isRefresh = isRefresh;
        }
        if (isLoadMore) {
            AppApi2.trainingSummary(context, diseaesId + "", "0", deseases, this, request_tag);
            this.isLoadMore = isLoadMore;
        }
    }


    //请求历史纪录数据
    public void pullListData(boolean isRefresh, boolean isLoadMore) {
        // A refresh passes no start time and asks for limitRecord records.
        if (isRefresh) {
            AppApi2.trainingHistory(context, diseaesId + "", "0", null, limitRecord + "", deseases, this, request_tag);
            this.isRefresh = isRefresh;
        }
        if (isLoadMore) {
            // Load-more passes the startTime of the first record in the last loaded day group as
            // the paging point, so wrappers must be non-empty and its last group must hold a
            // record.
            AppApi2.trainingHistory(context, diseaesId + "", "0", wrappers.get(wrappers.size() - 1).history.get(0).startTime, limitRecord + "", deseases, this, request_tag);
            this.isLoadMore = isLoadMore;
        }
    }

    //自动刷新，主动下拉，主动触发请求动作
    public void autoRefresh() {
        // Posted 100 ms later, so the refresh starts after the current call, such as onCreate, has
        // returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(true);
            }
        }, 100);

    }


    public void setListView(List<TrainingHistory> dataList) {
        // Counts records across all day groups, not groups; e.g. groups of 10, 12 and 5 records
        // give 27, which is below limitRecord of 30, so load-more is turned off.
        int pageSize = checkSize(dataList);
        if (adapter == null) {
            adapter = new TrainHistoryAdapter(context);
            // On the first load the response list itself becomes wrappers and the adapter's data
            // source, so no copy is made.
            wrappers = dataList;
            adapter.dataSource = wrappers;
            listview.setAdapter(adapter);
        } else {
            // A refresh replaces the contents but keeps the list object the adapter already holds.
            if (isRefresh) {
                wrappers.clear();
                wrappers.addAll(dataList);
            }

            if (isLoadMore) {
                //加载更多的时候，把最后一条合并到一起
                resetUserTrainList(dataList);
            }
            adapter.dataSource = wrappers;
            adapter.notifyDataSetChanged();
        }
        //直接展示数据
        if (pageSize < limitRecord) {
            listview.setLoadMoreFinshNoData();
            listview.setEnablePullUpRefresh(false);

        } else {
            listview.setLoadMoreFinish();
            listview.setEnablePullUpRefresh(true);
        }
        // Ends the refresh or load-more state only after the list and footer are updated.
        resetResfreshOrLoadMore();
        // The empty view depends on all records shown, so a load-more that returns nothing keeps
        // the records already loaded visible.
        checkIfshowEmpty(wrappers);
    }

    //加载更多的时候，取最后一天的全部记录，但是日期可能会切开，所以需要合并成一条
    private void resetUserTrainList(List<TrainingHistory> subData) {
        // When either list is empty, nothing is appended.
        if (wrappers != null && wrappers.size() > 0) {
            if (subData != null && subData.size() > 0) {
                TrainingHistory l1 = wrappers.get(wrappers.size() - 1);
                TrainingHistory l2 = subData.get(0);
                //首先判断这两天是不是一天的，如果是一天，则合并
                if (l1.date.equals(l2.date)) {
                    // Example: wrappers ends with a group dated D holding 4 records and the page
                    // starts with D holding 3; the last group becomes 7 records and the rest of
                    // the page is appended after it.
                    wrappers.get(wrappers.size() - 1).history.addAll(l2.history);
                    // This removes the merged group from the caller's list, which also changes
                    // trainingHistories. The page size is counted before this call, so it
                    // includes the merged records.
                    subData.remove(0);
                }
                wrappers.addAll(subData);
            }
        }
    }

    /**
     * A null history list counts as zero, and a null or empty dataList gives 0.
     */
    public int checkSize(List<TrainingHistory> dataList) {
        int size = 0;
        if (dataList != null && dataList.size() > 0) {
            for (int index = 0; index < dataList.size(); index++) {
                if (dataList.get(index).history != null) {
                    size = size + dataList.get(index).history.size();
                }
            }
        }
        return size;
    }

    //根据数据显示内容或空视图
    private void checkIfshowEmpty(List<TrainingHistory> subData) {
        // Shows the content when at least one day group exists, otherwise the empty view.
        if (subData != null && subData.size() != 0) {
            dynamicBox.showContentView();
        } else {
            dynamicBox.showEmptyView();
        }
    }


    @Override
    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onClick(View v) {
        int id = v.getId();
        // Only the back icon is handled; iv_right is bound to this method but hidden in setViews.
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_traing_record;
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case TRAING_SUMMARY:
                //success
                summary = (TrianSummary) obj;
                setSummaryView();
                pullListData(isRefresh, isLoadMore);
                // Posted after each summary; this activity's own String handler ignores that
                // value.
                EventBus.getDefault().post("measure_refresh");
                break;
            case TRAING_HISTORY:
                // A ResponseMessage or null instead of a list is treated as no further data:
                // existing rows stay, the loading state ends and the footer shows the no-data
                // state.
                if (obj instanceof ResponseMessage || obj == null) {
                    checkIfshowEmpty(wrappers);
                    resetResfreshOrLoadMore();
                    listview.setLoadMoreFinshNoData();
                } else {
                    trainingHistories = (List<TrainingHistory>) obj;
                    setListView(trainingHistories);
                }
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        // Both actions only end the loading state; neither is retried.
        resetResfreshOrLoadMore();
        switch (action) {
            case TRAING_SUMMARY:
                break;
            case TRAING_HISTORY:
                break;
        }
    }

    @Override
    public void resetResfreshOrLoadMore() {
        super.resetResfreshOrLoadMore();
        // Each step is guarded, so calling this with nothing in progress only runs the base reset.
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            isLoadMore = false;
            listview.setLoadMoreFinish();
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String; "login" reloads the data and
     * either logout value opens MainActivity2.
     */
    public void onEventMainThread(String str) {
        if ("login".equals(str)) {
            //可以去主动请求数据
            autoRefresh();
        }

        if ("loginout".equals(str) || "force_loginout".equals(str)) {
            //需要返回界面
            openActivity(MainActivity2.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so EventBus stops delivering to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
