/*
 * Shows a pull-to-refresh news list topped by a search header and an image carousel, filled from
 * server callbacks. The view is inflated once and cached, and on first creation getViews, setViews
 * and setListeners run in that order. A pull or an event calls pullInfoFromServer, which only
 * records refresh or load-more flags. An INFO response fills the list through setDataForListView
 * and then requests the banner, and the BANNER response drives setBannerView. Error callbacks stop
 * the refresh, reset load-more and hide the banner. The EventBus registration lasts from onCreate
 * to onDestroy.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.adapter.InfoAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Utils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.banner.transformer.AccordionTransformer;
import com.selretix.bunny.view.banner.transformer.ForegroundToBackgroundTransformer;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabChartFragment_v3 extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener, LyListView.OnRefreshListener {
    /**
     * Bound by ButterKnife.bind in onCreateView; tvTitle, ptrFrameLayout and headSearchViewCopy
     * are the three ids the binder looks up.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private InfoAdapter adapter;
    /**
     * After the first INFO response this is the same list object as adapter.dataSource, so later
     * responses clear and refill it instead of replacing it.
     */
    private List<Info> infos;
    private int clickposition;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    private List<Banner> banners;
    private View headerView;
    private View headSearchView;
    @BindView(R.id.head_search)
    LinearLayout headSearchViewCopy;
    ConvenientBanner convenientBanner;
    /**
     * Lets onViewCreated auto-refresh only once per fragment instance, even when the cached view
     * is attached again.
     */
    boolean isFirstPull = true;
    /**
     * Filled from the saved FeedBean in setViews; deseases holds a JSON array of disease ids or an
     * empty string.
     */
    private long diseaesId;
    private String deseases;
    DynamicBoxView dynamicBoxView;
    Handler handler;
    private Object objData;
    /**
     * Set by the login event; onResume clears it and scrolls to the top once an adapter exists.
     */
    private boolean isToTop;
    private View headContainer;
    private Info info;
    /**
     * Puts both params in the arguments Bundle, which survives when the framework recreates the
     * fragment through the empty constructor; onCreate reads them back.
     */
    public static TabChartFragment_v3 newInstance(String param1, String param2) {
        TabChartFragment_v3 fragment = new TabChartFragment_v3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result arrives in onSuccess as BANNER; every caller here passes -1 and 0.
     */
    public void getBanner(int diseaseId,int type){
        AppApi2.getBanner(context, this, request_tag, diseaseId, type);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The registration stays active while the view is detached, until onDestroy unregisters;
        // onEventMainThread receives the events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e("onCreateView" + getClass().getName());
        // The inflated view is kept in the inherited view field, so binding, lookups and listeners
        // run only on the first call.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_tab_chart, container, false);
            ButterKnife.bind(this, view);
            getViews();
            setViews();
            setListeners();
        } else {
            // A cached view still attached to its previous container must be removed first,
            // because ViewGroup.addView throws IllegalStateException for a child that already has
            // a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstPull) {
            //主动触发刷新
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);

                }
            });
            isFirstPull = false;
        }
    }

    /**
     * Only records which kind of request is pending. A true argument sets the matching field and a
     * false one leaves it as it is, so a set flag stays set until setDataForListView or an error
     * handler clears it.
     */
    private void pullInfoFromServer(boolean isRefresh, boolean isLoadMore) {
        LogUtils.e(deseases);
        if (isRefresh) {
            this.isRefresh = isRefresh;
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
        }
    }

    LinearLayout root_container;
    boolean isHasBanner;

    @Override
    public void getViews() {
        super.getViews();
        root_container = (LinearLayout) view.findViewById(R.id.root_container_chart);
        headContainer = (View) view.findViewById(R.id.head_container);
        // From API 21 on, the head container's height becomes the status bar height plus 2 pixels;
        // older versions keep the height from the layout.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context)+2);
            headContainer.setLayoutParams(layoutParams);
        }
        listView = (LyListView) view.findViewById(R.id.listview);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.header_chart_banner, listView, false);
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        headSearchView = inflater.inflate(R.layout.head_search_button, listView, false);
        // The search header goes in first and the banner header second, so list positions 0 and 1
        // are headers and item data starts at position 2, which onItemClick and gotoInfoActivity
        // rely on.
        listView.addHeaderView(headSearchView);
        listView.addHeaderView(headerView);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // DynamicBoxView switches this list with its empty and no-network views.
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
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

        // Reads the saved feed choice: diseaseId directly, and the diseases converted to ids and
        // serialised with Gson. For example, ids 3 and 5 give "[3,5]", and an empty id list gives
        // an empty string.
        FeedBean feedBean = SpUtils.getFeedBean(context, new Gson());
        diseaesId = feedBean.diseaseId;
        List<Long> diseases = CommonUtils.ObjetToId(feedBean.diseases);
        deseases = CommonUtils.isEmpty(diseases) ? "" : new Gson().toJson(diseases);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnRefreshListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when PtrDefaultHandler judges that listView cannot
                // scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullInfoFromServer(true, false);

            }
        });

        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Calls utils.pauseTag while the list is dragged or flinging and utils.resumeTag
                // once it settles.
                switch (state) {
                    case SCROLL_STATE_IDLE:
                        utils.resumeTag();
                        LogUtils.e("SCROLL_STATE_IDLE");

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();

                        break;
                    case SCROLL_STATE_FLING:
                        utils.pauseTag();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 0) {
                    headSearchViewCopy.setVisibility(View.VISIBLE);
                } else {
                    headSearchViewCopy.setVisibility(View.GONE);
                }
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                //无网的时候点击的时候,通知刷新
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.autoRefresh(true);
                    }
                }, 200);
                if (convenientBanner.getChildCount() > 0) {
                    convenientBanner.setVisibility(View.VISIBLE);
                    getBanner(-1,0);

                    setViews();
                }
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops the second of two quick taps, as judged by CommonUtils.isFastDoubleClick.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                //if 处理headview
                if (position - 2 > infos.size() - 1) {
                    return;
                }
                // Positions 0 and 1 are the two headers and open nothing, but the analytics event
                // below is still logged for them.
                if (position >= 2) {
                    clickposition = position;
                    gotoInfoActivity(clickposition);
                }
                MobclickAgentValue.onEvent(context, "info_item");
            }
        });

        headSearchViewCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchAcitivty.class);
            }
        });
        headSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchAcitivty.class);
                MobclickAgentValue.onEvent(context, "zixun_search");
            }
        });
    }

    /**
     * Becomes true on the first setBannerView call and is never reset here; onResume checks it
     * before rebuilding the carousel.
     */
    private boolean bannerLoaded;

    /**
     * Rebuilds the carousel from a banner list: it collects the image URLs, then either collapses
     * and hides the carousel for an empty list or sets the pages and a click handler. tempBanner
     * must not be null, because its size and items are read.
     */
    public void setBannerView(final List<Banner> tempBanner) {
        bannerLoaded = true;
        List<String> mImageUrls = new ArrayList<>();
        for (Banner banner : tempBanner) {
            mImageUrls.add(banner.image);
        }
        // For an empty list the height drops to 1 pixel, the pages are set to an empty URL list,
        // the banner is hidden and isHasBanner is cleared, so setDataForListView stops
        // re-rendering it.
        if (tempBanner.size() < 1) {
            convenientBannerHeight(1);
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, mImageUrls);
            convenientBanner.setVisibility(View.GONE);
            isHasBanner = false;
            return;
        }
        // Restores visibility and the 170 dp height only after the banner was collapsed, hidden or
        // was never shown.
        if (!isHasBanner || convenientBanner.getVisibility() != View.VISIBLE) {
            isHasBanner = true;
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBannerHeight(DensityUtil.dpToPx(context, 170));
        }
        // With more than one banner, the pages auto-advance every 3000 ms and page indicators are
        // shown centred.
        if (tempBanner.size() > 1) {
            convenientBanner.startTurning(3000);
            //设置翻页的效果，不需要翻页效果可用不设
            convenientBanner.setPageTransformer(new ForegroundToBackgroundTransformer());
            convenientBanner.setPageTransformer(new AccordionTransformer());


            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, mImageUrls)
                    .setPointViewVisible(true)
                    .setPageIndicator(new int[]{R.drawable.banner_circle_notselected, R.drawable.banner_circle_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        }
        // A single banner gets no auto-advance and no page indicator.
        if (tempBanner.size() == 1) {
            convenientBanner.setPageTransformer(new AccordionTransformer());
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, mImageUrls);
        }
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgentValue.onEvent(context, "info_banner");
                // An empty forwardTo shows a toast. forwardType 0 opens the hot-talk screen with
                // forwardTo parsed by Long.valueOf, so it must be a decimal number or
                // NumberFormatException is thrown. Type 1 opens a web view with the banner, and
                // any other type does nothing.
                if (TextUtils.isEmpty(tempBanner.get(position).forwardTo)) {
                    ShowMessage.showToast(context, "话题不存在");
                } else {
                    if (tempBanner.get(position).forwardType == 0) {
                        HotTalkActivity.startInHotTalkActivity(context, "", Long.valueOf(tempBanner.get(position).forwardTo));
                    } else if (tempBanner.get(position).forwardType == 1) {
                        WebViewActivity.startWebViewActivity(context, 2, tempBanner.get(position));
                    }

                }

            }
        });


    }

    /**
     * Replaces the banner's layout params with full width and the given height in pixels; a null
     * banner is skipped.
     */
    private void convenientBannerHeight(int heght) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heght);
        if (convenientBanner != null) {
            convenientBanner.setLayoutParams(linearParams);
        }
    }

    /**
     * Maps a list position to its item by subtracting the two header rows, so position 2 opens
     * infos[0], and shows that item through WebViewActivity with mode 1.
     */
    private void gotoInfoActivity(int position) {
        info = infos.get(position - 2);
        Intent intent = new Intent(context, WebViewActivity.class);
        WebViewActivity.startWebViewActivity(context, 1, info);
    }

    /**
     * Holder for one carousel page. createView makes a stretched ImageView for this holder, and
     * UpdateUI loads the page URL into that same view, so createView must run first.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoadUtils.getInstance(context).loadPicture(imageView, data);


        }
    }

    public TabChartFragment_v3() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dispatches by action. The angle-data actions call pullInfoFromServer with the current flags,
     * INFO fills the list, closes the progress dialog and then requests the banner, and BANNER
     * stores and renders the banner list. Other actions go only to the superclass.
     */
    @Override
    public void onSuccess(AppApi.Action action, Object objData) {
        super.onSuccess(action, objData);
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                pullInfoFromServer(isRefresh, isLoadMore);
                break;
            case INFO:
                this.objData = objData;
                setDataForListView(objData);
                dissMissDialogPress();
                getBanner(-1, 0);
                break;
            case BANNER:
                // Setting isHasBanner here makes later INFO responses re-render the stored banners
                // in setDataForListView.
                banners = (List<Banner>) objData;
                isHasBanner = true;
                setBannerView(banners);
                break;
        }

    }

    /**
     * On the first response, tempInfos itself becomes infos and the adapter's data source, and the
     * refresh flag is cleared. On later responses a refresh replaces the contents and a load-more
     * appends. With neither flag set the items stay the same, but the list is still redrawn.
     */
    private void setDataForListView(Object objData) {
        final List<Info> tempInfos = (List<Info>) objData;
        if (adapter == null) {
            infos = tempInfos;
            adapter = new InfoAdapter(context);
            adapter.dataSource = infos;
            adapter.utils = utils;
            isRefresh = false;
            listView.setAdapter(adapter);
        } else {
            if (isRefresh) {
                infos.clear();
                infos.addAll(tempInfos);
                isRefresh = false;
            }
            if (isLoadMore) {
                infos.addAll(tempInfos);
                isLoadMore = false;
            }
            adapter.dataSource = infos;
            adapter.notifyDataSetChanged();
        }
        // The footer and pull-up state depend on the size of this response, not of the whole list.
        setListviewFooter(tempInfos);
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // The empty view appears only when the merged list is empty. A load-more that returns
        // nothing after earlier items keeps the content view.
        if (infos != null && infos.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
        // Re-renders the banner whenever banner data has been seen, because setBannerView restores
        // its visibility and height.
        if (isHasBanner) {
            setBannerView(banners);
        }
    }

    /**
     * A page shorter than limit means the server has no more items: the footer shows the
     * no-more-data state and pull-up loading is switched off. A full page switches it back on.
     */
    private void setListviewFooter(List<Info> tempInfos) {
        if (tempInfos.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setEnablePullUpRefresh(true);
            listView.setLoadMoreFinish();
        }
    }

    /**
     * Shared failure path: closes the dialog for the listed actions, then clears a pending
     * load-more, stops the refresh animation and hides the banner, whichever action failed.
     */
    @Override
    public void onError(AppApi.Action action, Object objData) {
        super.onError(action, objData);

        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
            case INFO:
                dissMissDialogPress();
                break;
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A permission-refused reply to INFO calls pullInfoFromServer again with whichever flags are
     * still set.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case INFO:
                pullInfoFromServer(isRefresh, isLoadMore);
                break;
        }
    }

    /**
     * Same cleanup as onError, but the dialog is closed only for the angle-data actions.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }

        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }

        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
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
        // Unlike the other failure handlers, this one resets the load-more footer even when no
        // load-more was pending.
        listView.setLoadMoreFinish();
        isLoadMore = false;

        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }

        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
        }

        // The no-network view replaces the content only when neither list items nor banners have
        // loaded; otherwise the earlier content stays visible.
        if (dynamicBoxView != null && (infos == null || infos.size() == 0) && (banners == null
                || banners.size() == 0)) {
            dynamicBoxView.showNoIntentNetView();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called when the list reaches its end. More items are requested only when CommonUtils.isEmpty
     * reports infos as non-empty.
     */
    @Override
    public void onFromEndListener() {
        if (!CommonUtils.isEmpty(infos)) {
            pullInfoFromServer(false, true);
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onResume() {
        // 开始轮播
        super.onResume();
        // Once banner data has arrived and the carousel holds page views, it is rebuilt from the
        // stored list and auto-advance restarts at 3000 ms, which pairs with stopTurning in
        // onPause.
        if (bannerLoaded) {
            if (convenientBanner.getChildCount() > 0) {
                setBannerView(banners);
                convenientBanner.startTurning(3000);
            }
        }
        // isToTop is cleared only once an adapter exists, so a login before the first load still
        // scrolls to the top on a later resume.
        if (isToTop) {
            if (adapter != null) {
                isToTop = false;
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onPause() {
        // 停止轮播
        super.onPause();
        if (convenientBanner.getChildCount() > 0) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * greenrobot EventBus calls this method on the main thread for String events. "login" marks
     * the list to scroll to the top and refreshes it, "publish_finsh" only refreshes it, and other
     * strings are ignored.
     */
    public void onEventMainThread(String event) {
        if ("login".equals(event)) {
            isToTop = true;
            listView.setSelection(0);
            pullInfoFromServer(true, false);
        }
        if ("publish_finsh".equals(event)) {
            pullInfoFromServer(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }
}
