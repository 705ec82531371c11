/*
 * Shows a paged list of Info items in a pull-to-refresh list. On first display it starts a
 * refresh. The refresh header and the list's pull-up loading both go through pullInfoFromServer,
 * which records in isRefresh or isLoadMore what kind of request is pending. When the response
 * arrives, setDataForListView reads that flag to replace or extend infos, then resets the flags,
 * the footer and the header. The error hooks undo the same UI state. EventBus string events from
 * elsewhere in the app trigger fresh refreshes, and registration lasts from onCreate to onDestroy.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.adapter.ChartTabChildAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChartTabFragmrnt extends BaseFragment implements LyListView.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mTitle;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private int label;
    private List<Info> infos;
    private ChartTabChildAdapter adapter;
    @BindView(R.id.listview)
    LyListView listview;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    private Info info;
    private long diseaesId;
    private String deseases;
    private int oldIndex, newIndex;
    private boolean isFirstScroll;
    private Object objData;

    public ChartTabFragmrnt() {
    }

    public static ChartTabFragmrnt newInstance(String param1, String param2) {
        ChartTabFragmrnt fragment = new ChartTabFragmrnt();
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
            mTitle = getArguments().getString("text");
            // label is sent with every list request, so it picks which category of items this tab
            // shows.
            label = getArguments().getInt("label");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached on the fragment. Inflation, binding and listener setup
        // therefore run only once per instance, even when the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chart_tab, container, false);
            ButterKnife.bind(this, view);
            getViews();
            setViews();
            setListeners();
        } else {
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException. The cached view is detached before it is returned again.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    boolean isFirstPull = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstPull) {
            // Posting lets autoRefresh run after the layout has been measured. isFirstPull keeps
            // this to one automatic refresh per fragment instance, because the cached view comes
            // back on every onViewCreated.
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);
                }
            });
            isFirstPull = false;
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        listView = (LyListView) (view.findViewById(R.id.listview));
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
    }

    @Override
    public void setViews() {
        super.setViews();
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        listView.setHasNoDivider();
        Gson gson = new Gson();
        // Reads the saved feed settings. The disease id and the disease id list are kept as
        // ready-made request parameters. The list is sent as a JSON array, or as an empty string
        // when it has no ids.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        diseaesId = feedBean.diseaseId;
        List<Long> diseases = CommonUtils.ObjetToId(feedBean.diseases);
        deseases = CommonUtils.isEmpty(diseases) ? "" : gson.toJson(diseases);
    }

    private void pullInfoFromServer(boolean isRefresh, boolean isLoadMore) {
        LogUtils.e(deseases);

        if (isRefresh) {
            // The flags are only ever set to true here. They are cleared by setDataForListView or
            // by the error handlers, so they mark a request still in flight.
            this.isRefresh = isRefresh;
            // A refresh sends "-1" as the start offset.
            AppApi2.getInfoList(context, "-1", limit + "", diseaesId + "", deseases, label,
                    this, request_tag);
        }
        // Both flags true would send both requests.
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            // Load-more uses the current item count as the offset. With 20 items shown, the next
            // page starts at "20". infos must already hold the first page, which onFromEndListener
            // checks.
            AppApi2.getInfoList(context, infos.size() + "", limit + "", diseaesId + "",
                    deseases, label, this, request_tag);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnRefreshListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the list content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullInfoFromServer(true, false);
            }
        });
        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // utils is paused while the list is touched or flinging and resumed once
                        // scrolling stops.
                        utils.resumeTag();
                        LogUtils.e("SCROLL_STATE_IDLE");
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();
                        // Records the last visible row when a drag starts, as the baseline for
                        // onScroll.
                        oldIndex = view.getLastVisiblePosition();
                        break;
                    case SCROLL_STATE_FLING:
                        EventBus.getDefault().post("invisible_banner");
                        utils.pauseTag();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                newIndex = view.getLastVisiblePosition();
                // Fires when the last visible row has moved past the baseline and the first row is
                // no longer at the top. For example, with oldIndex 5, newIndex 7 and first 2,
                // "invisible_banner" is posted.
                if (newIndex > oldIndex && first > 0) {
                    isFirstScroll = true;
                    EventBus.getDefault().post("invisible_banner");
                }
            }


        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come too soon after the previous one are ignored, so one item does not
                // open twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                gotoInfoActivity(position);
                MobclickAgentValue.onEvent(context, "info_item");
            }
        });
    }

    private void gotoInfoActivity(int position) {
        info = infos.get(position);
        Intent intent = new Intent(context, WebViewActivity.class);
        WebViewActivity.startWebViewActivity(context, 1, info);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                // When this data arrives, the list request is sent again with whichever flags are
                // still pending.
                pullInfoFromServer(isRefresh, isLoadMore);
                break;
            case INFO:
                // Only a list that is empty or whose first element is an Info is accepted; an
                // empty result still reaches setDataForListView so the footer and refresh header
                // are updated.
                if (object instanceof ArrayList && (((ArrayList) object).isEmpty()
                        || ((ArrayList) object).get(0) instanceof Info)) {
                    objData = object;
                    setDataForListView(object);
                }
                dissMissDialogPress();
                break;
        }
    }

    private void setDataForListView(Object object) {
        // The first response becomes infos itself and is shared with the adapter by reference.
        // Later responses are copied into that same list.
        List<Info> list = (List<Info>) object;
        String[] s = {"推荐", "前叉", "半月板", "髌骨", "跟腱", "更多"};
        if (adapter == null) {
            infos = list;
            adapter = new ChartTabChildAdapter(context);
            adapter.dataSource = infos;
            adapter.utils = utils;
            isRefresh = false;
            listView.setAdapter(adapter);
        } else {
            // On refresh, the contents are replaced in place rather than reassigned, so the
            // adapter's dataSource stays the same list.
            if (isRefresh) {
                infos.clear();
                infos.addAll(list);
                isRefresh = false;
                isLoadMore = false;
            }
            // A load-more response is appended after the existing items.
            if (isLoadMore) {
                infos.addAll(list);
                isLoadMore = false;
            }
            adapter.dataSource = infos;
            adapter.notifyDataSetChanged();
        }
        this.setListviewFooter(list);
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    private void setListviewFooter(List<Info> List) {
        // A page shorter than limit means the server has no more items, so pull-up loading is
        // switched off. With limit 10, a page of 7 shows the no-data footer, while a page of 10
        // keeps loading enabled.
        if (List.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setEnablePullUpRefresh(true);
            listView.setLoadMoreFinish();
        }
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
            case INFO:
                dissMissDialogPress();
                break;
        }
        // Whatever the action, a pending load-more footer and a spinning refresh header are reset.
        // Without this the list would stay in its loading state after a failure.
        if (isLoadMore)
        {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (ptrFrameLayout.isRefreshing())
        {
            ptrFrameLayout.refreshComplete();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case INFO:
                // Retries the list request with the same pending flags.
                pullInfoFromServer(isRefresh, isLoadMore);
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
        // Same reset as in onError, so a server error does not leave the footer or header
        // spinning.
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        // The footer is reset whether or not a load-more was pending.
        listView.setLoadMoreFinish();
        isLoadMore = false;
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }


    /**
     * EventBus delivers to onEventMainThread on the main thread. Any String posted app-wide
     * arrives here, including this fragment's own "invisible_banner". Only "login" and
     * "publish_finsh" cause a refresh.
     */
    public void onEventMainThread(String eventContent) {
        if ("login".equals(eventContent)) {
            pullInfoFromServer(true, false);
        }
        if ("publish_finsh".equals(eventContent)) {
            pullInfoFromServer(true, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next successful response build a new adapter and set it
        // on the list, with infos taking that response.
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onFromEndListener() {
        // Load-more only starts once the list holds items, because its offset comes from
        // infos.size().
        if (!CommonUtils.isEmpty(infos))
            pullInfoFromServer(false, true);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
