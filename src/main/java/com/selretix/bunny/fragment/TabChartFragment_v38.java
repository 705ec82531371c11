/*
 * Shows a tabbed set of content pages with an optional image carousel above them. onCreateView
 * inflates the layout once and reuses that view on later calls, running the setup chain getViews,
 * setViews, setListeners and setAdapter only the first time. onViewCreated requests the banner
 * list on the first call and adjusts tab spacing after layout. Network results arrive through
 * onSuccess and the error callbacks, which update banners and isHasBanner and show or hide the
 * carousel. A posted "invisible_banner" string and clicks on the arrow or header then hide and
 * restore the carousel, with isHasBanner and isBannerGone deciding whether the carousel or the
 * arrow is shown.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selretix.bunny.adapter.ChartTabAdapter;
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
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.banner.transformer.AccordionTransformer;
import com.selretix.bunny.view.banner.transformer.ForegroundToBackgroundTransformer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TabChartFragment_v38 extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener, LyListView.OnRefreshListener {

    /**
     * Bundle keys for the two strings that newInstance stores and onCreate reads back into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @BindView(R.id.tab_chart)
    TabLayout tabChart;
    @BindView(R.id.viewpager_chart)
    ViewPager viewpagerChart;
    /**
     * These views are found by id in getViews rather than bound by annotation, so they are set
     * only when the layout is first inflated.
     */
    LinearLayout root_container;
    DynamicBoxView dynamicBoxView;
    private View headContainer;
    private boolean isToTop;
    /**
     * It stays true until the first onViewCreated, so the banner request is sent once per fragment
     * instance even if the view is recreated.
     */
    boolean isFirstPull = true;
    private long diseaesId;
    private String deseases;

    /**
     * Set true when banner data arrives, and false when setBannerView receives an empty list; the
     * INFO result, the hide event and the arrow click all consult it.
     */
    boolean isHasBanner;//是否有banner
    Handler handler;
    private Object objData;
    private List<Info> infos;
    private List<Banner> banners;
    ConvenientBanner convenientBanner;
    @BindView(R.id.iv_banner_visible)
    ImageView ivBannerVisible;
    /**
     * Becomes true only when the "invisible_banner" event hides a carousel that has banners; the
     * arrow and header clicks reset it when they restore the carousel.
     */
    private boolean isBannerGone;

    public TabChartFragment_v38() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments bundle so they survive recreation through the empty
     * constructor; onCreate reads them back.
     */
    public static TabChartFragment_v38 newInstance(String param1, String param2) {
        TabChartFragment_v38 fragment = new TabChartFragment_v38();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取轮播图
     */
    public void getBanner(int page, int pageSize) {
        // The result comes back through onSuccess or the error callbacks under the BANNER action;
        // both callers here pass page -1 and size 0.
        AppApi2.getBanner(context, this, request_tag, page, pageSize);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Pairs with the unregister call in onDestroy; while registered, onEventMainThread
        // receives posted strings.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("onCreateView" + getClass().getName());
        // The inflated view is kept in the inherited view field, so a later onCreateView reuses it
        // and skips the whole setup chain.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_chart_choose, container, false);
            ButterKnife.bind(this, view);
            getViews();
            setViews();
            setListeners();
            setAdapter();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                //如果parent已经存在则必须先remove 否则会抛出
                parent.removeView(view);
            }
        }
        // Binding again on every call reattaches the annotated fields to the reused view; on the
        // first creation the view is therefore bound twice.
        ButterKnife.bind(this, view);
        return view;
    }

    private void setAdapter() {
        // Builds one ChartTabFragmrnt per label from the two parallel arrays: index 2, for
        // example, gets text "半月板" and label 2, and the last entry gets label -1.
        List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
//推荐、前叉、半月板、髌骨、跟腱、更多
        String[] strs = {"推荐", "前叉", "半月板", "髌骨", "跟腱", "更多"};
        int[] ints = {0, 1, 2, 3, 4, -1};
        for (int i = 0; i < strs.length; i++) {
            android.support.v4.app.Fragment fragment = new ChartTabFragmrnt();
            Bundle args = new Bundle();
            args.putString("text", strs[i]);
            args.putInt("label", ints[i]);
            fragment.setArguments(args);
            fragments.add(fragment);
            // The analytics events fire as each tab is built, not when the user selects a tab.
            if (i == 0) {
                MobclickAgentValue.onEvent(context, "zixun_recommend");
            }
            if (i == 1) {
                MobclickAgentValue.onEvent(context, "zixun_knee_qiancha");
            }
            if (i == 2) {
                MobclickAgentValue.onEvent(context, "zixun_knee_banyueban");
            }
            if (i == 3) {
                MobclickAgentValue.onEvent(context, "zixun_knee_bingu");
            }
            if (i == 4) {
                MobclickAgentValue.onEvent(context, "zixun_knee_genjian");
            }

            if (i == -1) {
                MobclickAgentValue.onEvent(context, "zixun_more");
            }
        }

        // strs also supplies the page titles; setupWithViewPager creates one tab per adapter page
        // and keeps the tab selection and the page in sync. Unselected tab text is black and the
        // selected tab uses color_ff5912.
        viewpagerChart.setAdapter(new ChartTabAdapter(fragments, strs, getChildFragmentManager(), context));
        tabChart.setupWithViewPager(viewpagerChart);
        tabChart.setTabTextColors(Color.BLACK, getResources().getColor(R.color.color_ff5912));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstPull) {
            getBanner(-1, 0);
            isFirstPull = false;
        }
        // Posted so it runs after the tab strip has laid out its tab children, which setIndicator
        // iterates over.
        tabChart.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabChart, 2, 2);
            }
        });
    }

    /**
     * Sets the left and right margins (in dp) of every tab through reflection on the tab strip.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Finds the TabLayout's declared field by the name "mTabStrip" and reads it through
        // reflection, so it depends on that private field existing under that name.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, and the cast drops the fraction:
        // at density 2.75, 2 dp gives 5.5, which becomes 5 px.
        int left = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width evenly, so six tabs each get a sixth,
            // less their margins. Padding is zeroed first so that only the margins separate the
            // tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        root_container = (LinearLayout) view.findViewById(R.id.root_container_chart);
        headContainer = (View) view.findViewById(R.id.head_container);
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context) + 2);
            headContainer.setLayoutParams(linearParams);

        }

        LayoutInflater inflater = LayoutInflater.from(context);

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // root_container becomes the box's content view and is shown at first; deialOnIntentError
        // may later swap it for the no-network view.
        dynamicBoxView.setContentView(root_container);
        dynamicBoxView.showContentView();


    }

    @Override
    public void setViews() {
        super.setViews();


        // Keeps the stored diseaseId and serializes the disease ids as a JSON array, or as an
        // empty string when there are none; for example, ids 3 and 7 become "[3,7]".
        FeedBean feedBean = SpUtils.getFeedBean(context, new Gson());
        diseaesId = feedBean.diseaseId;
        List<Long> ids = CommonUtils.ObjetToId(feedBean.diseases);
        deseases = CommonUtils.isEmpty(ids) ? "" : new Gson().toJson(ids);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {

            }

            @Override
            public void dynamicNoNetWorkClickListener() {
                // Retry runs only when the carousel already has child views. It shows the
                // carousel, requests banners again and reloads the stored feed values.
                if (convenientBanner.getChildCount() > 0) {
                    convenientBanner.setVisibility(View.VISIBLE);
                    getBanner(-1, 0);
                    setViews();
                }

            }
        });

    }

    /**
     * Page holder for the carousel: createView makes one stretched ImageView per holder, and
     * UpdateUI loads that page's image URL into it.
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
        public void UpdateUI(final Context context, final int position, String data) {
            ImageLoadUtils.getInstance(context).loadPicture(imageView, data);
        }
    }

    /**
     * Collects each banner's image into a list, then chooses the setup by count: none, exactly
     * one, or more than one.
     */
    public void setBannerView(final List<Banner> tempBanner) {
        final ArrayList<String> networkImages = new ArrayList<>();
        for (Banner banner : tempBanner) {
            networkImages.add(banner.image);
        }
        // With no banners, the carousel is shrunk to 1 px, given an empty page list and hidden.
        // isHasBanner is cleared so that a later non-empty call restores the 170 dp height.
        if (tempBanner.size() < 1) {
            convenientBannerHeight(1);
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages);

            convenientBanner.setVisibility(View.GONE);
            isHasBanner = false;
            return;
        }
        // The 170 dp height is applied only when isHasBanner was false on entry.
        if (!isHasBanner) {
            isHasBanner = true;
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBannerHeight(DensityUtil.dpToPx(context, 170));
        }

        // With two or more banners, the pages turn automatically every 2000 ms and centered
        // indicator dots mark the current one.
        if (tempBanner.size() > 1) {
            convenientBanner.startTurning(2000L);
            convenientBanner.setPageTransformer(new ForegroundToBackgroundTransformer());
            convenientBanner.setPageTransformer(new AccordionTransformer());
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages).a(true)
                    .setPageIndicator(new int[]{R.drawable.banner_circle_notselected, R.drawable.banner_circle_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }

        // A single banner gets a page but no automatic turning and no indicator.
        if (tempBanner.size() == 1) {
            convenientBanner.setPageTransformer(new AccordionTransformer());
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages);
        }

        // Clicks read tempBanner by page position. An empty forwardTo shows a toast. forwardType 0
        // opens HotTalkActivity with forwardTo parsed as a long, 1 opens WebViewActivity with the
        // whole banner, and any other type does nothing.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgentValue.onEvent(context, "info_banner");
                if (TextUtils.isEmpty(tempBanner.get(position).forwardTo)) {
                    ShowMessage.showToast(context, "话题不存在");
                    return;
                }

                if (tempBanner.get(position).forwardType == 0) {
                    HotTalkActivity.startInHotTalkActivity(context, "", Long.valueOf(tempBanner.get(position).forwardTo));
                } else if (tempBanner.get(position).forwardType == 1) {
                    WebViewActivity.startWebViewActivity(context, 2, tempBanner.get(position));
                }
            }
        });
    }

    /**
     * Replaces the carousel's layout params with full width and the given height in pixels;
     * nothing happens if the carousel was not found.
     */
    private void convenientBannerHeight(int height) {
        LinearLayout.LayoutParams convenientBannerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (convenientBanner != null) {
            convenientBanner.setLayoutParams(convenientBannerParam);
        }
    }


    @Override
    public void onFromEndListener() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object objData) {
        super.onSuccess(action, objData);
        switch (action) {
            // INFO stores the result and redraws the carousel from the cached banners when banners
            // are present.
            case INFO:
                this.objData = objData;
                if (isHasBanner) {
                    setBannerView(banners);
                }
                dissMissDialogPress();
                break;
            case BANNER:
                // The BANNER result is cast unchecked to a list of Banner and cached for later
                // redraws and for the no-network check.
                banners = (List<Banner>) objData;
                isHasBanner = true;
                setBannerView(banners);
                convenientBanner.setVisibility(View.VISIBLE);
                break;
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                break;
        }
    }

    /**
     * Every error hides the carousel whatever the action, and ends a pending load-more on the
     * inherited list view.
     */
    @Override
    public void onError(AppApi.Action action, Object data) {
        super.onError(action, data);
        switch (action) {
            case INFO:
                dissMissDialogPress();
                break;
            case BANNER:
                break;
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case INFO:
                break;
        }
    }

    /**
     * Server errors follow the same cleanup as onError: the dialog is dismissed for the angle-data
     * actions, load-more is finished and the carousel is hidden.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
            case INFO:
                break;
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Network errors do the same cleanup, and also switch to the no-network page unless cached
     * data exists.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {

        switch (action) {
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
            case INFO:
                break;
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (convenientBanner != null) {
            convenientBanner.setVisibility(View.GONE);
        }
        if (dynamicBoxView != null) {
            // For example, with three cached banners and no infos, the method returns here and the
            // content view stays visible.
            if ((infos != null && infos.size() != 0) || (banners != null && banners.size() != 0)) { // 有数据时不显示无网络页
                return;
            }
            dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel's c is called only when the carousel has child views.
        if (convenientBanner.getChildCount() > 0) {
            convenientBanner.c();
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * EventBus delivers posted String events to this method on the main thread. "login" sets
     * isToTop. "invisible_banner" hides the carousel and shows the arrow when banners exist;
     * otherwise it only keeps the arrow hidden.
     */
    public void onEventMainThread(String event) {

        if ("login".equals(event)) {
            isToTop = true;
        }

        if ("invisible_banner".equals(event)) {
            if (isHasBanner) {
                convenientBanner.setVisibility(View.GONE);
                ivBannerVisible.setVisibility(View.VISIBLE);
                isBannerGone = true;
            } else {
                ivBannerVisible.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so events stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * iv_right opens search. The arrow restores the carousel only if it has banners and was hidden
     * by the event; otherwise it just hides itself. The header restores the carousel whenever
     * isBannerGone is set.
     */
    @OnClick({R.id.iv_right, R.id.iv_banner_visible, R.id.rl_banner_visible})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                openActivity(SearchAcitivty.class);
                MobclickAgentValue.onEvent(context, "zixun_search");
                break;
            case R.id.iv_banner_visible:
                if (isHasBanner && isBannerGone) {
                    // The Handler binds to the current thread's looper, so the visibility swap
                    // runs after the current click dispatch returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            convenientBanner.setVisibility(View.VISIBLE);
                            ivBannerVisible.setVisibility(View.GONE);
                            isBannerGone = false;
                        }
                    });
                } else {
                    ivBannerVisible.setVisibility(View.GONE);
                    isBannerGone = false;
                }
                MobclickAgentValue.onEvent(context, "zixun_drop_arrow");
                break;
            case R.id.rl_banner_visible:
                if (isBannerGone) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            convenientBanner.setVisibility(View.VISIBLE);
                            ivBannerVisible.setVisibility(View.GONE);
                            isBannerGone = false;
                        }
                    });
                }
                break;
        }
    }

}
