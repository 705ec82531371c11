/*
 * Shows a training summary and a paged, day-grouped training history in a pull-to-refresh list,
 * with a bar for re-sending cached trainings. Each refresh or load-more first requests the
 * summary. Its success fills the three header figures and then requests a history page, whose
 * success merges the days into wrappers and updates the adapter, footer and empty view. The
 * isRefresh and isLoadMore flags carry the request mode from pullData through both callbacks until
 * resetResfreshOrLoadMore clears them. The arguments and the stored FeedBean ids are read once,
 * when the view is first built, and reused for every request.
 */
package com.selretix.bunny.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.adapter.TrainHistoryAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.TrainingHistory;
import com.selretix.bunny.bean.TrianSummary;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.utils.CacheDataUtils;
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

/**
 * view, context, request_tag, isPrepared, isRefresh and isLoadMore are not declared here and come
 * from the base class, as do the request callbacks overridden below.
 */
public class TrainDataFragment extends ScrollTabHolderFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.listview)
    LyListView listview;
    private View headerView;
    private String mParam1;
    private String mParam2;
    private int newsType = 0;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    private OnFragmentInteractionListener mListener;
    /**
     * After the first page this is the same list object the adapter reads, so later pages are
     * merged into it in place.
     */
    List<TrainingHistory> wrappers = new ArrayList<>();

    private int mLabel;
    /**
     * diseaesId and deseases come from the stored FeedBean and are sent with every summary and
     * history request; deseases is a JSON array of ids, or an empty string when the FeedBean has
     * none.
     */
    private long diseaesId;
    private String deseases;
    /**
     * Page size: it is sent as the history limit and compared with each page's record count to
     * decide whether more pages exist.
     */
    private int limitRecord = 30;
    private View footerView;
    /**
     * Read from the arguments; it must be true, together with mLabel 1 and isNeedSubmit, for the
     * re-send bar to show.
     */
    private boolean isHaveCache;
    private Gson gson=new Gson();

    private String userId;

    public TrainDataFragment() {
    }

    @SuppressLint("ValidFragment")
    public TrainDataFragment(int newsType) {
        // No arguments are set here, so getData finds no Bundle and mLabel stays 0 and userId
        // null.
        this.newsType = newsType;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TrainDataFragment.
     */
    public static TrainDataFragment newInstance(String param1, String param2) {
        // Only param1 and param2 are set, so getData reads label, isHaveCache and userId as 0,
        // false and null.
        TrainDataFragment fragment = new TrainDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // First call only, and the order matters: bind must fill the fields before getViews
            // touches llTrainDataPush, the header built in getViews is added in setViews, and
            // setListeners needs the bound ptrFrameLayout.
            view = inflater.inflate(R.layout.fragment_train_data, container, false);
            ButterKnife.bind(this, view);
            // Registered once per created view and unregistered in onDestroy; the bus delivers
            // posted Strings to onEventMainThread.
            EventBus.getDefault().register(this);
            getViews();
            setViews();
            setListeners();
            autoRefresh();
        } else {
            // 判断当前view是否已经被addView
            ViewGroup parent = (ViewGroup) view.getParent();
            // A reused view may still sit in the previous container, and a view can have only one
            // parent, so it is removed before the caller adds it again.
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Set before lazyLoad, which posts another delayed refresh whenever ptrFrameLayout is
        // bound.
        isPrepared = true;
        lazyLoad();
        // Runs on every call, so the fields point to the cached view's children also when the view
        // is reused.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                LogUtils.e("checkCanDoRefresh" + PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header));
                // The decision is made on listview rather than on the content argument, which the
                // log line above reports.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout in_pfl) {
                // A pull starts a full refresh: summary first, then the first history page.
                pullData(true, false);
            }
        });
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Both the no-network and the no-data view retry by starting the pull-to-refresh,
                // which leads to onRefreshBegin.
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        llTrainDataPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新推送
                List<UserTraining> lists= CacheDataUtils.getRecentSubList(userId,context);


                // Sends the cached recent trainings as a JSON array; a success arrives as
                // SYNCHOMETRAINING in onSuccess.
                AppApi2.synchoTraining(context, gson.toJson(lists), userId, TrainDataFragment.this, request_tag);

                MobclickAgentValue.onEvent(context,"training_mytraining_hometraining_rerecord");
            }
        });

        listview.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load-more also starts with the summary request; pullListData then asks for the
                // page after the last loaded record.
                pullData(false,true);
            }
        });


    }


    @Override
    public void getViews() {
        super.getViews();
        // Inflated with listview as parent but not attached, so it gets list layout params;
        // setViews adds it as the list header.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_train_history, listview, false);
        tv_1 = (TextView) headerView.findViewById(R.id.tv_1);
        tv_2 = (TextView) headerView.findViewById(R.id.tv_2);
        tv_3 = (TextView) headerView.findViewById(R.id.tv_3);
        tv_1_value = (TextView) headerView.findViewById(R.id.tv_complete_start_time);
        tv_2_value = (TextView) headerView.findViewById(R.id.tv_complete_training_time);
        tv_3_value = (TextView) headerView.findViewById(R.id.tv_complete_train_number);


        // Read once here and reused for every request; an empty id list becomes an empty string
        // rather than a JSON array.
        FeedBean feedBean = SpUtils.getFeedBean(context, new Gson());
        diseaesId = feedBean.diseaseId;
        List<Long> list = CommonUtils.ObjetToId(feedBean.diseases);
        deseases = CommonUtils.isEmpty(list) ? "" : new Gson().toJson(list);

        // Must run after ButterKnife.bind, because getData sets the visibility of the bound
        // llTrainDataPush.
        getData();

    }
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @Override
    public void setViews() {
        super.setViews();
        PtrFrameLayout.DEBUG = false;
        Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        tv_1.setText("坚持训练");
        tv_2.setText("训练时长");
        tv_3.setText("训练动作");
        // Pull-up loading starts enabled; setListView turns it off once a page returns fewer than
        // limitRecord records.
        listview.setEnablePullUpRefresh(true);
        listview.addHeaderView(headerView);
        listview.setFooterDesColor(R.color.color_999999);
        listview.setFooterLineColor(R.color.color_e1e1e1);
        listview.setFooterColor(R.color.white);
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_train), R.drawable.xunlianshuju_qx);
        // dynamicBox switches between listview and its empty or no-network views.
        dynamicBox.setContentView(listview);
        dynamicBox.showContentView();

    }

    /**
     * Cleared after a successful re-send, which hides the re-send bar the next time setListView
     * runs.
     */
    private boolean isNeedSubmit = true;

    private void getData() {
        if (getArguments() != null) {
            // Bundle getters return 0, false and null for missing keys, so a Bundle without these
            // keys leaves mLabel 0 and the bar hidden.
            mLabel = getArguments().getInt("label");
            isHaveCache = getArguments().getBoolean("isHaveCache");
            userId = getArguments().getString("userId");
        }

        // Label values 0, 1 and 2 each log their own analytics event; any other value logs none.
        if (mLabel == 1) {
            MobclickAgentValue.onEvent(context,"training_mytraining_hometraining");


        }
        if (mLabel==2) {
            MobclickAgentValue.onEvent(context,"training_mytraining_timer");
        }
        if (mLabel==0) {
            MobclickAgentValue.onEvent(context,"training_mytraining_qiancha");
        }

        // The bar shows only for label 1 when cached trainings exist and this instance has not
        // re-sent them yet.
        if (mLabel == 1 && isHaveCache && isNeedSubmit) {
            llTrainDataPush.setVisibility(View.VISIBLE);
        } else {
            llTrainDataPush.setVisibility(View.GONE);
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    TrianSummary summary;

    @Override
    protected void lazyLoad() {

        if (ptrFrameLayout!=null){


            // Posted on the frame's own queue and run 100 ms later, only while ptrFrameLayout is
            // bound.
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            },100);

        }
    }

    /**
     * Both modes send the same summary request; the flags are kept so the summary callback can
     * pass the mode on to pullListData.
     */
    public void pullData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            AppApi2.trainingSummary(getContext(), diseaesId + "", mLabel + "", deseases,
                    this, request_tag);
            this.isRefresh = isRefresh;
        }
        if (isLoadMore) {
            AppApi2.trainingSummary(getContext(), diseaesId + "", mLabel + "", deseases,
                    this, request_tag);
            this.isLoadMore = isLoadMore;
        }
    }

    /**
     * A refresh asks for the newest limitRecord records with no cursor; load-more passes, as the
     * cursor, the startTime of the first record in the last loaded day.
     */
    public void pullListData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            AppApi2.trainingHistory(getContext(), diseaesId + "", mLabel + "", null, limitRecord + "", deseases,
                    this, request_tag);
            this.isRefresh = isRefresh;
        }
        if (isLoadMore) {
            AppApi2.trainingHistory(getContext(), diseaesId + "", mLabel + "", wrappers.get(wrappers.size() - 1).history.get(0).startTime, limitRecord + "", deseases,
                    this, request_tag);
            this.isLoadMore = isLoadMore;
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onScroll(int mScrollY) {

    }

    @Override
    public void setScrollView(View view) {

    }

    TextView tv_1, tv_2, tv_3, tv_1_value, tv_2_value, tv_3_value;
    boolean isSupplement;
    @BindView(R.id.ll_train_data_push)
    LinearLayout llTrainDataPush;

    @BindView(R.id.ll_data_content)
    LinearLayout llDataContent;
    private List<TrainingHistory> trainingHistories;
    TrainHistoryAdapter adapter;

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        switch (action) {
            case TRAING_SUMMARY:
                // The summary is stored before setSummaryView reads it, and only then is the
                // history page requested, with the mode saved by pullData.
                summary = (TrianSummary) object;
                setSummaryView();
                pullListData(isRefresh, isLoadMore);
                // Posted on the default bus; this fragment's own onEventMainThread ignores that
                // string.
                EventBus.getDefault().post("measure_refresh");
                break;
            case TRAING_HISTORY:

                // A ResponseMessage or null means no page. The empty view is then decided from the
                // days already loaded, the spinners stop, and the footer shows there is no more
                // data.
                if (object instanceof ResponseMessage || object == null) {
                    checkIfshowEmpty(wrappers);
                    resetResfreshOrLoadMore();
                    listview.setLoadMoreFinshNoData();
                } else {
                    trainingHistories = (List<TrainingHistory>) object;
                    setListView(trainingHistories);
                }

                break;

            case SYNCHOMETRAINING:
                //移除用户训练推送
                List<UserTraining> lists = new ArrayList<>();

                // Saving an empty list for this user clears the cached trainings that the re-send
                // bar would send.
                CacheDataUtils.saveRecentSubList(userId, lists, context);

                // Reloads so that setListView can hide the bar once isNeedSubmit is false.
                pullData(true, false);

                isNeedSubmit = false;

                break;

        }
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
        // Any failure stops the refresh header and the load-more footer; no action gets further
        // handling here.
        resetResfreshOrLoadMore();
        switch (action) {
        }

    }

    public void resetResfreshOrLoadMore() {
        // The animation ends only if it is running, and the footer finishes only when a load-more
        // was pending, so this can be called after any response.
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        isRefresh = false;
        if (isLoadMore) {
            isLoadMore = false;
            listview.setLoadMoreFinish();
        }

    }

    /**
     * EventBus calls this on the main thread for each posted String: "login" reloads, either
     * logout event opens MainActivity2, and other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if ("login".equals(event)) {
            ptrFrameLayout.autoRefresh();
        }

        if ("loginout".equals(event) || "force_loginout".equals(event)) {
            openActivity(MainActivity2.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events keep arriving until the fragment
        // is destroyed, not when its view goes away.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case TRAING_HISTORY:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case TRAING_HISTORY:
                break;
        }
        resetResfreshOrLoadMore();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetResfreshOrLoadMore();

        switch (action) {
            case TRAING_HISTORY:
                break;

        }
        // The no-network view replaces the content only when no history has been loaded, so data
        // already on screen stays visible after a failed reload.
        if (trainingHistories == null || trainingHistories.size() == 0) {
            if (dynamicBox != null) {
                dynamicBox.showNoIntentNetView();
            }
            if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    public void autoRefresh() {
        // new Handler() posts to the calling thread's looper, here the main thread from
        // onCreateView; the refresh starts 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(true);
            }
        }, 100);
    }


    public void setListView(List<TrainingHistory> object) {


        // Re-checked on every page, so the bar disappears after a successful re-send.
        if (mLabel == 1 && isHaveCache && isNeedSubmit) {
            llTrainDataPush.setVisibility(View.VISIBLE);
        } else {
            llTrainDataPush.setVisibility(View.GONE);
        }
        // Counted before the merge below, which may remove the first day from object. It counts
        // records, not days: days with 10, 12 and 5 records give 27.
        int pageSize = checkSize(object);
        if (adapter == null) {
            // First page: wrappers becomes the received list itself, and the adapter reads that
            // same list.
            adapter = new TrainHistoryAdapter(context);
            wrappers = object;
            adapter.dataSource = wrappers;
            listview.setAdapter(adapter);
        } else {
            // A refresh replaces the days in place, while load-more appends them and merges a day
            // split across pages.
            if (isRefresh) {
                wrappers.clear();
                wrappers.addAll(object);
            }
            if (isLoadMore) {
                resetUserTrainList(object);
            }
            adapter.dataSource = wrappers;
            adapter.notifyDataSetChanged();

        }
        // Fewer records than limitRecord marks the last page: 27 < 30 disables pull-up, while
        // exactly 30 keeps it on for another request.
        if (pageSize < limitRecord) {
            listview.setLoadMoreFinshNoData();
            listview.setEnablePullUpRefresh(false);
        } else {
            listview.setLoadMoreFinish();
            listview.setEnablePullUpRefresh(true);
        }
        resetResfreshOrLoadMore();
        // All loaded days are checked, so the empty view shows only when nothing is loaded.
        if (wrappers == null || wrappers.size() == 0) {
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
    }

    private void resetUserTrainList(List<TrainingHistory> object) {
        // Nothing is merged or appended when either list is null or empty.
        if (wrappers == null || wrappers.size() <= 0 || object == null || object.size() <= 0) {
            return;
        }
        TrainingHistory history = wrappers.get(wrappers.size() - 1);
        TrainingHistory history1 = object.get(0);
        // a page that continues the last loaded day is merged into it
        if (history.date.equals(history1.date)) {
            // Example: the loaded days end with date D and the new page starts with D. The new D
            // records join the loaded D group, and the new D group is dropped before the rest is
            // appended.
            wrappers.get(wrappers.size() - 1).history.addAll(history1.history);
            object.remove(0);
        }

        wrappers.addAll(object);

    }

    public int checkSize(List<TrainingHistory> object) {
        // Null or empty gives 0, and a day with a null history adds 0 records.
        if (object == null || object.size() <= 0) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < object.size(); i++) {
            if (object.get(i).history != null) {
                size += object.get(i).history.size();
            }
        }
        return size;
    }

    private void checkIfshowEmpty(List<TrainingHistory> object) {
        // Used on the failure path with the days already loaded, so a failed page does not hide
        // existing content.
        if (object == null || object.size() == 0) {
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onButtonPressed does nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void setSummaryView() {
        // summary must be set first. Each setter clears its text view, then appends the number at
        // 25dp with a unit at 14dp, each in its own color.
        setDaysView();
        setMins();
        setGroup();

    }

    private void setDaysView() {

        // Cleared first because the styled text is added with append, which would otherwise extend
        // the previous value.
        tv_1_value.setText("");
        String str = summary.days + "";
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
        SpannableString spannableString3 = new SpannableString(str);
        // true makes the size a dp value; both spans cover the whole number string.
        spannableString3.setSpan(new AbsoluteSizeSpan(25, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString3);
        SpannableString spannableString4 = new SpannableString("天");
        spannableString4.setSpan(new AbsoluteSizeSpan(14, true), 0, "天".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "天".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString4);
        tv_1_value.append(spannableString2);

    }

    private void setMins() {
        tv_2_value.setText("");
        // duration is in seconds, shown as minutes rounded up
        String str = (int) (summary.duration % 60 == 0 ? summary.duration / 60 : summary.duration / 60 + 1) + "";
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
        SpannableString spannableString3 = new SpannableString(str);
        spannableString3.setSpan(new AbsoluteSizeSpan(25, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString3);
        SpannableString spannableString4 = new SpannableString("分钟");
        spannableString4.setSpan(new AbsoluteSizeSpan(14, true), 0, "分钟".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "分钟".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString4);
        tv_2_value.append(spannableString2);
    }

    private void setGroup() {

        tv_3_value.setText("");
        // Same layout as setDaysView, with training_num and the unit 种.
        String str = summary.training_num + "";
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
        SpannableString spannableString3 = new SpannableString(str);
        spannableString3.setSpan(new AbsoluteSizeSpan(25, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString3);
        SpannableString spannableString4 = new SpannableString("种");
        spannableString4.setSpan(new AbsoluteSizeSpan(14, true), 0, "种".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "种".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.append(spannableString4);
        tv_3_value.append(spannableString2);
    }


}
