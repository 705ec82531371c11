/*
 * Shows search results as a paged list with pull-down refresh and load-more at the end. Results
 * arrive through onSuccess after an AppApi2.searchResultInfo call, or are pushed in by the hosting
 * SearchAcitivty through setDataForListView. If the fragment has not been shown yet (hasShow
 * false), the list is parked in temInfos with isNewTemp set, and lazyLoad or onResume applies it
 * later. The isRefresh and isLoadMore flags, set before a request, decide whether a result
 * replaces or extends infos; setRefresh clears them on error paths. Between onCreate and onDestroy
 * the fragment is registered on EventBus, and an "all_refresh" string event triggers a full reload
 * through the activity.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.SreachResultInfoAdapter;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SreachMessageFragment extends BaseSearchFragment implements View.OnClickListener, OnChartValueSelectedListener, LyListView.OnRefreshListener{

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Page size sent as the count of every request; a page shorter than this is treated as the
     * last one in setListviewFooter.
     */
    private int limits = 30;
    LyListView listview;
    /**
     * List backing the adapter: adopted by reference on the first load, then cleared and appended
     * in place on later results.
     */
    private List<SearchMsg<Info>> infos;
    PtrFrameLayout ptrFrameLayout;
    private SreachResultInfoAdapter adapter;
    DynamicBoxView dynamicBoxView;
    /**
     * Set to the tapped row's position in the item click listener.
     */
    private int clickposition;
    /**
     * True while temInfos holds results that arrived before the fragment was shown; cleared once
     * lazyLoad or onResume applies them.
     */
    private boolean isNewTemp;
    private List<SearchMsg<Info>> temInfos=new ArrayList<>();

    Timer time;
    Handler handler;

    TimerTask tt;


    public SreachMessageFragment() {
    }

    public static SreachMessageFragment newInstance(String param1, String param2) {
        SreachMessageFragment fragment = new SreachMessageFragment();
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
        // Paired with unregister in onDestroy, so onEventMainThread can receive events for the
        // fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so lookups and listeners are set up
        // only once; a reused view is first detached from its old parent, because a View can have
        // only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment__sreach_message, container,
                    false);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        ButterKnife.bind(this, view);
        // Lets lazyLoad proceed once the view exists.
        isPrepare = true;

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is torn down, asks the shared AccessNetUtils instance to cancel all its
        // requests.
        AccessNetUtils.getInstance(context).cancelAllRequests();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Does nothing until the view is prepared and the fragment is visible.
        if (!isPrepare || !isVisible) {
            return;
        } else {
            hasShow = true;
            // Clearing the adapter forces setDataForListView into its first-load branch, so the
            // parked list becomes infos and a new adapter is built.
            if(isNewTemp){
                isNewTemp = false;
                adapter=null;
                setDataForListView(temInfos,false);
                moveToTop();
            }
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     *
     * @param isRefresh  初始刷新
     * @param isLoadMore  更多
     */
    public void pullInfoFromServer(boolean isRefresh, boolean isLoadMore) {
        //刷新数据
        if (isRefresh) {
            this.isRefresh=isRefresh;
            // A refresh passes String.valueOf(-1) as the offset and limits as the count.
            AppApi2.searchResultInfo(context, getSearchKey(), String.valueOf(-1) , "" + limits, this, request_tag);

        }
        //加载更多
        if (isLoadMore) {
            this.isLoadMore =isLoadMore;
            // Load-more uses the current item count as the offset: after two full pages, infos
            // holds 60 items and "60" is sent. Both flags may be true in one call, and then two
            // requests go out.
            AppApi2.searchResultInfo(context, getSearchKey(), "" + infos.size(), "" + limits, this, request_tag);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        listView = (LyListView) view.findViewById(R.id.listview);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
    }

    @Override
    public void setViews() {
        super.setViews();
        final Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // Configures the empty state with the no-data text and image; listView is the content the
        // box switches away from.
        dynamicBoxView.initNoView(getString(R.string.search_no_data), R.drawable.search_qx);
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnRefreshListener(this);
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // The pull-down check is made against listView, not the content view the layout
                // passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Marks a refresh so the next result replaces infos, then asks the host to reload;
                // the cast requires the host to be a SearchAcitivty.
                isRefresh=true;
                ((SearchAcitivty)getActivity()).pullAllData(true,false,1);
            }
        });
        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tag work in utils is paused while the list moves and resumed when it comes to
                // rest; only the idle state is reported to the calculator.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        utils.resumeTag();
                        if (mCalculator != null) mCalculator.onScrollStateIdle();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();
                        break;
                    case SCROLL_STATE_FLING:
                        utils.pauseTag();
                        break;
                }
                // Remembered so onScroll can pass the latest state to the calculator.
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCalculator != null) mCalculator.onScrolled(mScrollState);
            }
        });
        listView.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load-more runs only when some items are already shown, so there is an offset to
                // page from.
                if (!CommonUtils.isEmpty(infos)) {
                    pullInfoFromServer(false, true);
                }
            }

        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Retry from the no-network view: after 200 ms autoRefresh starts the pull-down
                // refresh, which calls onRefreshBegin.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.autoRefresh(true);
                    }
                }, 200L);
                setViews();
            }

            @Override
            public void dynamicNoDataClickListener() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Clicks are ignored during a fast double tap and while a load-more is in
                // progress.
                if (CommonUtils.isFastDoubleClick()) return;
                if (listView.ismIsLoadingMore()) return;
                if(position>=0) {
                    gotoInfoActivity(position);
                    clickposition=position;
                }

            }
        });
    }

    private void gotoInfoActivity(int position) {
        // The adapter position is used directly as an index into infos.
        Info data=infos.get(position).data;
        WebViewActivity.startWebViewActivity(context, 1, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case SEARCH_RESULT_INFO:
                // A local that shadows the field; setDataForListView decides how it merges into
                // the field.
                List<SearchMsg<Info>> infos = (List<SearchMsg<Info>>) result;
                setDataForListView(infos, false);
                break;
        }
    }


    public void setDataForListView(List<SearchMsg<Info>> result, boolean isClearClick) {
        if(hasShow) {
            // isClearClick drops the adapter, so the result replaces everything and the list
            // scrolls to the top.
            if (isClearClick) adapter=null;
            if (adapter == null) {
                // The caller's list becomes infos itself, so later refreshes clear and refill that
                // same list object.
                this.infos = result;
                // Highlights are applied only while the fragment is attached, since getResources
                // needs a host.
                if(isAdded())AdapterHelper.applySearchHighlights(infos, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333));
                adapter = new SreachResultInfoAdapter(context, this.infos,listView);
                listView.setAdapter(adapter);
                isRefresh=false;
            } else {
                AdapterHelper.applySearchHighlights(result, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333));
                // Refresh replaces and load-more appends: with 30 items shown, a 30-item load-more
                // page gives 60, while a refresh result of 12 leaves 12. With neither flag set,
                // infos is kept as it is.
                if (isRefresh) {
                    this.infos.clear();
                    this.infos.addAll(result);
                    isRefresh=false;
                }
                if(isLoadMore) {
                    this.infos.addAll(result);
                    isLoadMore=false;
                }
                adapter.setResults(this.infos);
                adapter.notifyDataSetChanged();

            }
            // The footer is judged on this page alone, not on the total.
            setListviewFooter(result);
            if (ptrFrameLayout.isRefreshing()) ptrFrameLayout.refreshComplete();

            // The empty view replaces the list whenever no items remain after merging.
            if (this.infos == null || this.infos.size() == 0) {
                dynamicBoxView.showEmptyView();
            } else {
                dynamicBoxView.showContentView();
            }
            if (isClearClick) {
                moveToTop();
            }
        }else{
            // Not shown yet: keep the data until the fragment becomes visible
            isNewTemp=true;
            // Each early call overwrites the parked list, so only the latest one is applied.
            temInfos=result;
        }
    }

    private void setListviewFooter(List<SearchMsg<Info>> result) {
        // With limits 30, a page of 12 shows the no-more-data footer and turns off pull-up
        // loading; a full page of 30 keeps it on, so the next page request may come back empty.
        if (result.size() < limits) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action action, Object e) {
        super.onError(action, e);
        switch (action) {
            case SEARCH_RESULT_INFO:
                // A toast with the server's message appears only when the error is a
                // ResponseErrorMessage.
                if (e instanceof ResponseErrorMessage && e != null) {
                    ResponseErrorMessage error = (ResponseErrorMessage) e;
                    ShowMessage.showToast(context, error.getMsg());
                }
                break;
        }
        // Runs for every action, so the refresh header and load-more footer never stay spinning
        // after an error.
        setRefresh();
    }

    private void setRefresh() {
        // Clearing both flags keeps a later response from being taken as a refresh or an append.
        if(isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore=false;
        }
        isRefresh=false;
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_INFO:
                ((SearchAcitivty) getActivity()).pullAllData(isRefresh, isLoadMore, 1);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_INFO:
                break;
        }
        setRefresh();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_INFO:
                break;
        }
        setRefresh();
        isLoadMore =false;
        // The no-network view appears only when nothing is shown yet; items already loaded stay
        // visible.
        if (dynamicBoxView != null && (infos == null || infos.size() == 0))
            dynamicBoxView.showNoIntentNetView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onFromEndListener() {
        // Registered through setOnRefreshListener in setListeners; unlike the load-more listener,
        // it does not check first that infos has items.
        pullInfoFromServer(false, true);
    }

    private SingleListViewItemActiveCalculator mCalculator;
    private int mScrollState;

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the list so the calculator runs after pending layout work.
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.resumeActiveItem();
                }
            });
        }
        // Mirrors lazyLoad but without the visibility check, so parked results are applied on
        // every resume.
        hasShow = true;
        if(isNewTemp){
            isNewTemp = false;
            adapter=null;
            setDataForListView(temInfos,false);
            moveToTop();
        }
    }

    private void moveToTop() {
        // The Handler is bound to the calling thread's looper; posting makes setSelection(0) run
        // after the adapter change now being handled.
        Handler mIdleHandler = new Handler();
        mIdleHandler.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the active item on the same posted schedule used in onResume.
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.pauseActiveItem();
                }
            });
        }
    }

    @Override
    public void onNothingSelected() {

    }
    /**
     * greenrobot EventBus delivers this on the main thread. A full reload runs only when items are
     * shown: the list scrolls to the top, the adapter is invalidated, and the activity refetches
     * with the refresh flag set.
     */
    public void onEventMainThread(String event) {
        if ("all_refresh".equals(event)) {
            if(infos!=null&&infos.size()>0) {
                moveToTop();
                adapter.notifyDataSetInvalidated();
                isRefresh = true;
                ((SearchAcitivty) getActivity()).pullAllData(true, false, 1);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
