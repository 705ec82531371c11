/*
 * Shows a pull-to-refresh list of info items under a header row, and opens a tapped item in a web
 * view after a short confirmation dialog. Each refresh requests angle data for the "sugery_type"
 * value saved in the session, sending the device ID when not logged in. Refreshes start on first
 * display, on pull-down and on EventBus messages, and replies arrive through onSuccess and the
 * base fragment's error hooks. isRefresh and isLoadMore are set before each request and decide
 * whether an arriving info page replaces the list or is appended to it. The inflated view is kept
 * and reused across view recreation, and the fragment stays registered with EventBus from onCreate
 * to onDestroy.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.adapter.InfoAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Utils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChartFragment extends BaseFragment implements View.OnClickListener,
        OnChartValueSelectedListener, LyListView.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    LineChart mChart;
    private List<AngleFeed> dataValues;
    FeedBean feedBean;
    int offset = 15;
    private InfoAdapter adapter;
    LinearLayout root_container;
    boolean isFirstPull = true;
    private int minY = 180;
    private int maxY = 0;
    private List<Info> infos;
    private View headerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private View headContainer;

    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;

    /**
     * Arguments go into the bundle so they are restored with the fragment, and onCreate reads them
     * back.
     */
    public static TabChartFragment newInstance(String param1, String param2) {
        TabChartFragment fragment = new TabChartFragment();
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
        // Registered once per fragment instance, and onDestroy unregisters, so the pair is not
        // affected by view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogUtils.e("onCreateView" + getClass().getName());
        // The inflated view is kept in a field and reused, so only the first call builds it, wires
        // the listeners and schedules an automatic refresh 200 ms later.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_chart, container, false);
            getViews();
            setViews();
            setListeners();
            //第一次进入页面先刷新
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);
                }
            }, 200);
        } else {
            // A reused view may still be attached to its former container, and Android allows a
            // view only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Binding runs on every call, including reuse, so tvTitle and ptrFrameLayout refer to
        // views of the returned layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isFirstPull limits this request to the first view creation of this instance; later
        // recreations rely on pull-down or events.
        if (isFirstPull) {
            //第一次进入页面自动刷新
            pullDataFromServer(true, false);
            isFirstPull = false;
        }
    }


    /**
     * Shows the progress dialog and sends the angle-data request; the logged-in variant sends no
     * device ID. The stored flags are read again when the reply reaches onSuccess or
     * deialForidenPermission.
     */
    private void pullDataFromServer(boolean refresh, boolean loadMore) {
        //显示加载
        showDialogPress();
        String sugery_type = mSession.getString("sugery_type", "");
        if (CommonUtils.isLogined(context)) {
            AppApi2.getAngleDataLogin(context, sugery_type, this, request_tag);
        } else {
            String deviceNo = mSession.getDeviceId();
            AppApi2.getAngleData(context, deviceNo, sugery_type, this, request_tag);
        }
        //刷新
        isRefresh = refresh;
        //加载更多
        isLoadMore = loadMore;
    }

    /**
     * Only flags passed as true are written, so a false argument leaves the earlier value in
     * place, e.g. (false, false) changes nothing.
     */
    private void pullInfoFromServer(boolean refresh, boolean loadMore) {
        if (refresh) {
            //刷新
            isRefresh = refresh;
        }
        if (loadMore) {
            //加载更多
            isLoadMore = loadMore;
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        root_container = (LinearLayout) view.findViewById(R.id.root_container_chart);
        headContainer = view.findViewById(R.id.head_container);
        // From Lollipop on, the head spacer is sized to the status bar height plus 2 px, e.g. a 72
        // px status bar gives 74 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = Utils.getStatusBarHeight(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height + 2);
            headContainer.setLayoutParams(lp);

        }
        listView = (LyListView) view.findViewById(R.id.listview);
        // ButterKnife.bind assigns this field again later in onCreateView; this earlier lookup
        // lets setViews and setListeners use it first.
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        // listView is passed only for layout params. The header then becomes a list row, so item
        // positions include it.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_chart_view, listView, false);
        listView.addHeaderView(headerView);
    }

    @Override
    public void setViews() {
        super.setViews();
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);

        // Pull-to-refresh stays off during setup, and onResume turns it on.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        feedBean = SpUtils.getFeedBean(context, new Gson());
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnRefreshListener(this);
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Pull-down is allowed only when listView itself cannot scroll further up,
                // whatever content view is passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullDataFromServer(true, false);
            }
        });
        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tag work is paused while the finger scrolls or the list flings, and resumed once
                // the list is idle.
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        utils.resumeTag();
                        LogUtils.e("SCROLL_STATE_IDLE");
                        break;
                    case SCROLL_STATE_FLING:
                        utils.pauseTag();

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                LogUtils.e("onScroll");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the list is loading more.
                if (listView.ismIsLoadingMore()) {
                    return;
                }
                // Positions below 2 are not info rows. The stored position is used later by
                // gotoInfoActivity, which maps position 2 to infos index 0.
                if (position >= 2) {
                    showAlertDialog();
                    clickposition = position;
                }
            }
        });
    }


    private void showAlertDialog() {

        // Dismissing the dialog by any means cancels the countdown timer.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.icon)
                .setTitle("提示")
                .setMessage(getString(R.string.chart_next))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stopTimer();
                    }
                })
                .create();
        alertDialog.show();
        // Timer(true) runs on a daemon thread, so it does not keep the process alive.
        time = new Timer(true);
        tt = new TimerTask() {
            int countTime = 10;

            @Override
            public void run() {
                // countTime starts at 10 and drops by 10, so the first run, 1 s after scheduling,
                // sends what = 0, and any later run also sends 0.
                if (countTime > 0) {
                    countTime -= 10;
                }
                Message message = new Message();
                message.what = countTime;
                // The task runs on the timer thread, so it posts to handler instead of touching
                // the dialog; handler is assigned just below.
                handler.sendMessage(message);
            }
        };
        time.schedule(tt, 1000, 1000); // 1s后执行task,之后每1s执行一次
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A value of 0 or less ends the countdown: the timer is cancelled, the dialog is
                // closed and the item at clickposition is opened.
                if (msg.what <= 0) {
                    stopTimer();
                    alertDialog.dismiss();
                    gotoInfoActivity(clickposition);

                }
            }
        };
    }

    Handler handler;
    Timer time;
    TimerTask tt;

    private int clickposition;

    /**
     * The null checks cover a call before any timer exists. Cancelling a Timer or TimerTask that
     * is already cancelled has no further effect, so both the dismiss listener and the handler can
     * call this.
     */
    void stopTimer(){
        if (time != null) {
            time.cancel();
        }

        if (tt != null) {
            tt.cancel();
        }


    }

    private void gotoInfoActivity(int position) {
        // Subtracts the two leading list positions, e.g. position 5 opens infos.get(3).
        Info info = infos.get(position - 2);
        Intent intent = new Intent(context, WebViewActivity.class);
        // The item's URL and a type of 1 are passed to WebViewActivity as extras.
        intent.putExtra("url", info.url);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    private void refresChartLine() {
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        // Angle data is stored and the current flags are passed on. On success, the progress
        // dialog is hidden only when an INFO reply fills the list.
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dataValues = (List<AngleFeed>) result;
                pullInfoFromServer(isRefresh, isLoadMore);
                break;
            case INFO:
                setDataForListView(result);
                dissMissDialogPress();
                break;
        }
    }

    private void setDataForListView(Object dateobj) {
        // The first page creates the adapter and uses the delivered list itself as infos. Later
        // pages replace or extend that list according to isRefresh and isLoadMore.
        if (adapter == null) {
            infos = (List<Info>) dateobj;
            adapter = new InfoAdapter(context);
            adapter.dataSource = infos;
            adapter.utils = utils;
            isRefresh = false;
            // A page shorter than limit means there is nothing more to load, so the footer is
            // hidden and pull-up is turned off; e.g. with a limit of 10, a 7-item page turns it
            // off.
            if (infos.size() < limit) {
                listView.hideFooter();
                listView.setEnablePullUpRefresh(false);
            }
            listView.setAdapter(adapter);
        } else {
            List<Info> results = (List<Info>) dateobj;
            if (results.size() < limit) {
                listView.hideFooter();
                listView.setEnablePullUpRefresh(false);
            } else {
                listView.setEnablePullUpRefresh(true);
            }
            if (isRefresh == true) {
                infos.clear();
                infos.addAll(results);
            }
            if (isLoadMore == true) {
                infos.addAll(results);
            }
            adapter.dataSource = infos;
            adapter.notifyDataSetChanged();
        }

        // isRefresh is cleared after use so a following load-more is not treated as a refresh;
        // isLoadMore keeps its value until the next request sets it.
        if (isRefresh == true) {
            isRefresh = false;
        }
        // Ends the pull-to-refresh animation only if one is running, since load-more results also
        // pass through here.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        resetListView();
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        // Each listed action hides the progress dialog, and for any action the refresh header is
        // ended and the list is reset.
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
            case INFO:
                dissMissDialogPress();
                break;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        resetListView();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                // Sends the angle request again with the flags of the failed one.
                pullDataFromServer(isRefresh, isLoadMore);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        resetListView();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        resetListView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFromEndListener() {
        // LyListView calls this when the list reaches its end; the next page is requested as a
        // load-more, not a refresh.
        pullDataFromServer(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so pull-down is enabled whenever the fragment is resumed.
        ptrFrameLayout.setPullToRefresh(true);
    }

    /**
     * 监听 EventBus的数据刷新
     */
    public void onEventMainThread(String msg) {
        // Login, logout and a finished publish each trigger a full refresh, and each string must
        // match exactly. EventBus calls this method on the main thread because of its name.
        if ("login".equals(msg)) {
            pullDataFromServer(true, false);
        }
        if ("loginout".equals(msg)) {
            pullDataFromServer(true, false);
        }

        if ("publish_finsh".equals(msg)) {
            pullDataFromServer(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the event bus keeps no reference to the
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

}
