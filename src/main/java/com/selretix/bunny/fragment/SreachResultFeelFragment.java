/*
 * Shows the feed results of a search in a pull-to-refresh list that loads more pages at the end.
 * Result pages reach setDataForListView in two ways: from onSuccess after pullInfoFromServer, or
 * from the hosting SearchAcitivty's pullAllData. Before the fragment has been shown, pages are
 * parked in temFeeds, and they are bound later in lazyLoad or onResume. The isRefresh and
 * isLoadMore flags decide whether an incoming page replaces the bound list or extends it. The
 * error callbacks close the refresh header and the load-more footer. An EventBus string
 * "all_refresh" scrolls to the top and starts a full refresh through the activity.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.SreachResultFeelAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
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
 * The onFromEndListener at the bottom, which this class provides for LyListView.OnRefreshListener,
 * asks the host activity for a full refresh. The list's own load-more listener is a separate
 * anonymous instance set in setListeners.
 */
public class SreachResultFeelFragment extends BaseSearchFragment implements  LyListView.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * This is the list bound to the adapter. It is the same object passed to setDataForListView
     * while adapter is null, and later pages are cleared into it or appended to it. Its size is
     * the offset for the next page.
     */
    private List<SearchMsg<FeedBean>> feeds;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private SreachResultFeelAdapter adapter;
    private SingleListViewItemActiveCalculator mCalculator;
    private int mScrollState;
    /**
     * Page size, sent as the request limit. setListviewFooter also compares each incoming page
     * against it: a page shorter than 30 means there is no more data.
     */
    private int limits = 30;
    LyListView listview;
     DynamicBoxView dynamicBoxView;
     PtrFrameLayout ptrFrameLayout;
    private View view;

    /**
     * Packs both strings into the arguments Bundle, and onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static SreachResultFeelFragment newInstance(String param1, String param2) {
        SreachResultFeelFragment fragment = new SreachResultFeelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public SreachResultFeelFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        utils = ImageLoadUtils.getInstance(context);
        // This registration is paired with the unregister in onDestroy, not in onDestroyView,
        // because the inflated view and its listeners outlive view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused. On reuse it is first removed from its
        // old parent, because a View already attached to a parent cannot be added to another.
        // Views and listeners are wired only on the first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sreach_result_feel, container, false);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // isPrepare is one of the two conditions that lazyLoad checks before it binds parked data.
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
        // Cancels pending requests through the shared AccessNetUtils instance as the view is torn
        // down. The view object itself is kept for reuse.
        AccessNetUtils.getInstance(context).cancelAllRequests();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The fragment is marked shown only when its views exist and it is visible. At that point,
        // any page parked in temFeeds is bound with a fresh adapter and the list is scrolled to
        // the top.
        if (isPrepare && isVisible) {
            hasShow = true;
            if (isNewTemp) {
                isNewTemp=false;
                adapter = null;
                setDataForListView(temFeeds, false);
                moveToTop();
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void checkIfshowEmpty(List<SearchMsg<FeedBean>> list, boolean moveTop) {
        // An empty result shows the empty view with the no-data text set in setViews. Otherwise
        // the content view is shown, and the list scrolls to the top only when the caller passed
        // reset as true.
        if (list.size() == 0 || list == null) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
            if (moveTop) {
                moveToTop();
            }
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
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // The list is wrapped as the box's content view so the box can switch between content,
        // empty and no-network states.
        dynamicBoxView.initNoView(getString(R.string.search_no_data), R.drawable.search_qx);
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();

    }

    @Override
    public void setListeners() {

        super.setListeners();
        // The refresh header stays up for at least 1000 ms, even when the response arrives sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when listView itself can be pulled down, that is, when
                // it sits at its top. The content view passed in is not the one checked.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting isRefresh makes the next page that arrives replace feeds instead of
                // being appended. The refresh itself is requested from the host activity.
                isRefresh=true;
               ((SearchAcitivty) getActivity()).pullAllData(true,false,2);
            }
        });
       listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the list is dragged or flung and resumes when it
                // comes to rest. The state is stored for onScroll.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //相当于Activity的onResume
                        utils.resumeTag();
                        if (mCalculator != null) {
                            mCalculator.onScrollStateIdle();
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        //相当于Activity的onPause
                        utils.pauseTag();
                        break;
                    case SCROLL_STATE_FLING:
                        //相当于Activity的onPause
                        utils.pauseTag();
                        break;

                }
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });
        listView.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load-more runs only once at least one page is bound, since the next offset is
                // taken from feeds.size().
                if (!CommonUtils.isEmpty(feeds)) {
                    pullInfoFromServer(false, true);
                }
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Retries from the no-network view by starting an automatic refresh 200 ms later.
                // Re-running setViews shows the content view again.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.autoRefresh(true);
                    }
                }, 200);
                setViews();
            }

            @Override
            public void dynamicNoDataClickListener() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid double taps and clicks made while a page is loading are ignored. A
                // position at or past feeds.size(), such as a footer row, is ignored as well.
                // Otherwise the item's data opens CommentActivity under the key "datas".
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }


                if (listView.ismIsLoadingMore()) {
                    return;
                }
                if (position >= 0) {
                    if (listView.ismIsLoadingMore()) {
                        return;
                    }
                    if (position >= feeds.size()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("datas", feeds.get(position).data);
                    openActivity(CommentActivity.class, bundle);


                }

            }
        });
    }

    /**
     * Both flags may be set, and then two requests go out. A refresh sends the offset "-1". A
     * load-more sends the current count: with 60 items bound, it asks for offset "60" with limit
     * "30". Each reply is handled in onSuccess under SEARCH_RESULT_FEED.
     */
    public void pullInfoFromServer(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            AppApi2.searchResultFeed(context, getSearchKey(), String.valueOf(-1), "" + limits, this, request_tag);
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            AppApi2.searchResultFeed(context, getSearchKey(), "" + feeds.size(), "" + limits, this, request_tag);
        }

    }
        @Override
        public void onSuccess(AppApi.Action action, Object response) {
        super.onSuccess(action, response);
        switch (action) {
            case SEARCH_RESULT_FEED:
                // The response is cast to the page list without a check. reset is false, so
                // binding it does not itself scroll to the top.
                setDataForListView((List<SearchMsg<FeedBean>>)response,false);
                break;
        }
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * temFeeds holds a page that arrived before the fragment was shown, and isNewTemp marks it as
     * pending.
     */
    private List<SearchMsg<FeedBean>> temFeeds = new ArrayList<>();
    private boolean isNewTemp;
    /**
     * When adapter is null, either on the first bind or when reset is true, the given list becomes
     * feeds and a new adapter is built around it. Otherwise the page is highlighted and then
     * replaces feeds (if isRefresh) or is appended (if isLoadMore). If neither flag is set, the
     * adapter is only notified.
     */
    public void setDataForListView(List<SearchMsg<FeedBean>> feeds, boolean reset) {
        if (hasShow) {
        if (reset) {
            adapter = null;
        }
        if (adapter == null) {
            this.feeds = (List<SearchMsg<FeedBean>>) feeds;
            // getResources throws while the fragment is not attached, so highlighting on this path
            // waits for isAdded.
            if(isAdded()) {
                AdapterHelper.applySearchHighlights(this.feeds, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333));
            }
            adapter = new SreachResultFeelAdapter(context, this.feeds, listView);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            AdapterHelper.applySearchHighlights(feeds,getResources().getColor(R.color.color_ff5912),getResources().getColor(R.color.color_333333));
            if (isRefresh) {
                this.feeds.clear();
                this.feeds.addAll((List<SearchMsg<FeedBean>>) feeds);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                this.feeds.addAll((List<SearchMsg<FeedBean>>) feeds);
                isLoadMore = false;
            }
            adapter.setResults(this.feeds);
            adapter.notifyDataSetChanged();
        }
            // The footer is judged by the incoming page, not by the total. For example, a
            // load-more page of 12 (fewer than 30) shows no-more-data and disables pull-up, while
            // a full page of 30 re-enables it.
            setListviewFooter(feeds);
            if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // Emptiness is judged on the whole bound list, so an empty load-more page does not hide
        // results already shown.
        checkIfshowEmpty(this.feeds, reset);
        }else {
            isNewTemp=true;
            temFeeds = feeds;
        }
    }



    private void setListviewFooter(List<SearchMsg<FeedBean>> list) {
        if (list.size() < limits) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onError(AppApi.Action action, Object error) {
        super.onError(action, error);
        switch (action) {
            case SEARCH_RESULT_FEED:
                // For a ResponseErrorMessage, the server's message is shown as a toast.
                if (error instanceof ResponseErrorMessage) {
                    if (error == null) {
                        return;
                    }
                    ShowMessage.showToast(context,((ResponseErrorMessage) error).getMsg());
                }
                    break;
            }
            // After any error, a pending load-more footer and the refresh header are both
            // released.
            if (isLoadMore) {
                listView.setLoadMoreFinish();
                isLoadMore = false;
            }
            // A refused token keeps the refresh flag, so deialForidenPermission repeats the refresh.
            if (action != AppApi.Action.ERROR_FORIBIDDEN) {
                isRefresh = false;
            }
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }

        @Override
        protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_FEED:
                pullInfoFromServer(isRefresh, isLoadMore);
                break;
        }

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {

        }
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
        }
        listView.setLoadMoreFinish();
        isLoadMore = false;
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (dynamicBoxView != null && (feeds == null || feeds.size() == 0)) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Activation is posted so it runs after the list's pending layout.
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.activateCurrentItems();
                }
            });
        }
        // Resuming also counts as shown, so a parked page is bound here even if lazyLoad never
        // ran.
        hasShow=true;
        if(isNewTemp) {
            isNewTemp=false;
            adapter = null;
            setDataForListView(temFeeds, false);
            moveToTop();
        }
    }

    private void moveToTop() {
        // A Handler built here uses the current thread's Looper. Posting delays setSelection(0)
        // until queued adapter changes have been handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && mCalculator != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.deactivateCurrentItems();
                }
            });
        }
    }


    /**
     * greenrobot EventBus delivers posted strings to this method on the main thread. Only
     * "all_refresh" is acted on, and only while results are bound: the list jumps to the top, the
     * current rows are invalidated, and a full refresh is requested from the host.
     */
    public void onEventMainThread(String string) {
        if("all_refresh".equals(string)) {
            if(feeds!=null&&feeds.size()>0) {
                moveToTop();
                adapter.notifyDataSetInvalidated();
                isRefresh=true;
                ((SearchAcitivty) getActivity()).pullAllData(true,false,2);
            }
        }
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


    /**
     * Marks the next incoming page as a replacement and asks the host activity to fetch all data
     * again.
     */
    @Override
    public void onFromEndListener() {
        isRefresh=true;
          ((SearchAcitivty) getActivity()).pullAllData(true,false,2);
    }


    /**
     * Callback to the host, invoked by onButtonPressed while mListener is set. It is cleared in
     * onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
