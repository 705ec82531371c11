/*
 * Shows a topic page: a pull-to-zoom list with a header of topic image, title and expandable
 * description, over the topic's feeds. onCreate reads the label id and name from the intent,
 * builds the views and requests topic details. The HOTTALK reply fills the header and then
 * requests feeds, and the FEED_LABLE_GET reply fills the list after a 200 ms delay. Pulling the
 * header reloads from the start, while reaching the end loads the page after the last feed.
 * isRefresh and isLoadMore record which load is in flight until its reply arrives. Support taps
 * update the stored FeedBean and broadcast it on EventBus, which this activity also receives.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendListAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.HotTalkContent;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.media.visibility.scroll.ListViewItemPositionGetter;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pulltozoomview.PullToZoomBase;
import com.selretix.bunny.view.pulltozoomview.PullToZoomListViewExLoadMore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's support listener, the list's scroll-direction listener and the topic-span
 * click listener, and handles network replies in its overridden onSuccess, onError and deial
 * callbacks.
 */
public class HotTalkActivity extends BaseCompatActivity implements RecommendListAdapter.SupportListener,
        LyListView.ScrollerDirectionListener, TalkSpan.TalkSpanListener {
    @BindView(R.id.pull_list_view)
    PullToZoomListViewExLoadMore pullListView;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.iv_top)
    ImageView ivTop;

    /**
     * Intent extra keys: startInHotTalkActivity writes both and getDataBundle reads them back.
     */
    public static final String LABNAME = "lableName";
    RecommendListAdapter adapter;
    private ImageLoadUtils utils;
    AnimationDrawable animationDrawable;
    public static final String ID = "longId";
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_back1)
    ImageView titleBack1;
    @BindView(R.id.ll_title_container)
    LinearLayout llTitleContainer;
    @BindView(R.id.tv_add_talk)
    TextView tvAddTalk;

    /**
     * Topic id from the intent. It is sent as a decimal string with every topic and feed request,
     * and compared with span clicks to avoid reopening the same topic.
     */
    private long labelId;
    private String labelNAME;
    /**
     * feedId and feedBean hold the item of the last support or cancel-support request. The reply
     * handlers use them to update that item, and deialForidenPermission uses them to resend the
     * request.
     */
    private long feedId;
    private FeedBean feedBean;
    DialogProgress dialogProgress;
    TextView zoomTitle, zoomNumber;
    LinearLayout headViewDes;
    TextView tv_zhankai;
    TextView tv_shouqi;
    TextView tv_talk_des;
    ImageView zoomImage;
    /**
     * Shared with the adapter once it exists. Refreshes clear and refill this list in place, and
     * load-more appends to it.
     */
    private List<FeedBean> feeds = new ArrayList<>();
    /**
     * Set when a load-more or refresh request is sent and cleared when its page is applied, so
     * setDataForListView knows whether to append or replace.
     */
    private boolean isLoadMore;
    private boolean isRefresh;
    /**
     * Set on a login state change so that the next onResume scrolls to the top and reloads.
     */
    private boolean isToTop;
    LayoutInflater layoutInflater;
    /**
     * Created together with the adapter when the first page arrives and null until then, which is
     * why every use checks it.
     */
    private SingleListViewItemActiveCalculator mCalculator;
    private int mScrollState;
    HotTalkContent content;
    /**
     * Distance in pixels (55 dp) that the add-topic button slides down when the list scrolls
     * toward the bottom; at density 3 that is 165 px.
     */
    int height;
    /**
     * True while the add-topic button's slide animation runs; direction events that arrive
     * meanwhile are ignored.
     */
    boolean isScrolling;
    private boolean isExpandstate;//描述区域是否展开
    int type = 0;
    /**
     * Whether the description header is still in the list. It decides whether feed positions are
     * offset by 2 or by 1 when a FeedBean event replaces an item.
     */
    boolean hasDesHeader = true;//是否有header


    /**
     * Opens this screen for a topic; the id and name are read back in getDataBundle.
     */
    public static void startInHotTalkActivity(Context context, String labelName, long id) {
        Intent intent = new Intent(context, HotTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ID, id);
        bundle.putString(LABNAME, labelName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_talk);
        // Views must be bound before setViews and setListeners touch them. The label must also be
        // read before setViews, which sets the title from it.
        ButterKnife.bind(this);
        utils = ImageLoadUtils.getInstance(context);
        getDataBundle();
        setViews();
        setListeners();
        height = DensityUtil.dpToPx(context, 55);
        dialogProgress = new DialogProgress(context);
        // From here on, FeedBean and String events posted on the bus reach the onEventMainThread
        // handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Starts the chain: topic details first, then the HOTTALK reply requests the first feed
        // page.
        pullData(true, false);
    }


    private void getDataBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, labelId stays 0 and labelNAME stays null, so setViews leaves the title
        // unset.
        if (bundle != null) {
            labelId = bundle.getLong(ID);
            labelNAME = bundle.getString(LABNAME);
        }
    }


    @Override
    public void setViews() {
        super.setViews();
        // From API 21, the back button and loading image get a top margin, and the title bar a top
        // padding and extra height, equal to the status bar height so they sit below it. The bar
        // becomes 47 dp plus that height.
        if (Build.VERSION.SDK_INT >= 21) {
            int height = ScreenUtils.getStatusHeight(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 47), DensityUtil.dpToPx(context, 47));
            layoutParams.setMargins(0, height, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
            titleBack1.setLayoutParams(layoutParams);
            int pading = DensityUtil.dpToPx(context, 5);
            titleBack1.setPadding(pading, pading, pading, pading);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 40), DensityUtil.dpToPx(context, 40));
            layoutParams1.setMargins(0, height, DensityUtil.dpToPx(context, 10), 0);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
            image.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 47) + height);
            titleBar.setLayoutParams(layoutParams2);
            int paddingBottom = 0;
            titleBar.setPadding(paddingBottom, height, 0, 0);

        }

        layoutInflater = LayoutInflater.from(context);
        // The zoom header is fixed at 200 dp high. The description header is inflated against the
        // list's root view and added as a further header, so feed rows start after the headers.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 200));
        pullListView.setHeaderLayoutParams(layoutParams);
        headViewDes = (LinearLayout) layoutInflater.inflate(R.layout.header_talk_des, pullListView.getPullRootView(), false);
        tv_zhankai = (TextView) headViewDes.findViewById(R.id.zhankai);//展开
        tv_shouqi = (TextView) headViewDes.findViewById(R.id.shouqi);//收起
        tv_talk_des = (TextView) headViewDes.findViewById(R.id.tv_talk_des);//描述

        pullListView.getPullRootView().addHeaderView(headViewDes);
        // The loading image's drawable must be an AnimationDrawable or this cast throws. It is
        // started when a pull ends and stopped by hideAnimation.
        animationDrawable = (AnimationDrawable) image.getDrawable();
        pullListView.getPullRootView().setEnablePullUpRefresh(true);
        // The floating title container stays hidden until the header scroll listener first fades
        // it in.
        llTitleContainer.setVisibility(View.GONE);

        zoomImage = (ImageView) pullListView.getZoomView();
        zoomTitle = (TextView) pullListView.getHeaderView().findViewById(R.id.tv_talk_title);
        zoomNumber = (TextView) pullListView.getHeaderView().findViewById(R.id.tv_talk_num);
        zoomNumber.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(labelNAME)) {
            setTitle();
        }
        // The description starts collapsed to three lines until the topic reply decides its state.
        parllxDes();

        pullListView.getPullRootView().setHasNoDivider();
    }

    private void setTitle() {
        titleTv.setText(labelNAME);
        zoomTitle.setText(labelNAME);
    }

    @Override
    public void setIcBack() {

    }


    @Override
    public void setTv_next() {
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests the topic details. Both flags send the same request, and the stored flag lets the
     * HOTTALK reply pass it on to pullToRefreshData for the matching feed page.
     */
    private void pullData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            AppApi2.hotTalk(context, labelId + "", this, request_tag);
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            AppApi2.hotTalk(context, labelId + "", this, request_tag);
        }
    }


    /**
     * Requests feeds for the topic. A refresh passes -1 as the cursor to start from the beginning.
     * Load-more passes the id of the last loaded feed, so feeds must be non-empty then. The page
     * size is the inherited limit.
     */
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            AppApi.getLabelFeeds(context, labelId + "", "-1", limit + "", this, request_tag);
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            AppApi.getLabelFeeds(context, labelId + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tv_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandDes();
            }
        });

        tv_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parllxDes();
            }
        });
        // Pulling the header shows the loading image. Releasing it starts the animation and
        // reloads the first feed page, and that page's reply hides the image again.
        pullListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullZoomEnd() {
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                pullToRefreshData(true, false);
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The back-to-top button shows once the first visible row is 9 or more;
                        // onScroll applies the same rule while scrolling.
                        if (pullListView.getPullRootView().getFirstVisiblePosition() >= 9) {
                            ivTop.setVisibility(View.VISIBLE);
                        } else {
                            ivTop.setVisibility(View.GONE);
                        }
                        if (mCalculator != null) {
                            mCalculator.onScrollStateIdle();
                        }
                        // Image loading is paused during touch scrolls and flings and resumed when
                        // the list comes to rest.
                        utils.resumeTag();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        utils.pauseTag();
                        break;
                    default:

                        break;

                }
                // Stored so onScroll can hand the current scroll state to the calculator.
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem >= 9) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });
        pullListView.getPullRootView().setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                pullToRefreshData(false, true);
            }
        });
        pullListView.getPullRootView().setDirectionListener(this);
        pullListView.setListener(new PullToZoomListViewExLoadMore.OnHeadViewScrollListener() {
            // Distance the header travels before the title container is fully opaque; 0 means it
            // has not been computed yet.
            int range;

            @Override

            public void onHeadViewScrollListener(float headY, int headHeight) {
                if (range == 0) {
                    // Header height minus the title bar (47 dp plus the status bar). For example,
                    // a 600 px header with a 141 px bar and a 72 px status bar gives 387 px, so a
                    // header offset of 193.5 px gives alpha 0.5.
                    range = headHeight - (DensityUtil.dpToPx(context, 47) + ScreenUtils.getStatusHeight(HotTalkActivity.this.context));
                    llTitleContainer.setVisibility(View.VISIBLE);
                }
                float al = headY / range;
                if (al > 1) {
                    al = 1;
                }
                ViewHelper.setAlpha(llTitleContainer, al);
                // Below 0.2 the container is hidden and range is reset, so the next scroll
                // recomputes range and shows the container again.
                if (al < 0.2) {
                    llTitleContainer.setVisibility(View.GONE);
                    range = 0;
                }
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while a page is loading, since feeds may be about to change.
                if (pullListView.getPullRootView().ismIsLoadingMore()) {
                    return;
                }
                // Positions include the headers, so the feed index is position minus the header
                // count. With the description header present, position 2 is feeds[0]; without it,
                // position 1 is. Rows outside feeds give out-of-range indexes and are skipped.
                if (pullListView.getPullRootView().getHeaderViewsCount() == 1) {
                    int index = position - 1;
                    if (index < feeds.size() && index >= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("datas", (Parcelable) feeds.get(index));
                        openActivity(CommentActivity.class, bundle);
                    }
                }
                if (pullListView.getPullRootView().getHeaderViewsCount() == 2) {
                    int index = position - 2;
                    if (index < feeds.size() && index >= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("datas", (Parcelable) feeds.get(index));
                        openActivity(CommentActivity.class, bundle);
                    }
                }
            }
        });
    }


    /**
     * 隐藏动画
     */
    /** Ends a running load-more after a failed page, so the list can load again. */
    private void endLoadMore() {
        // Only acts when a load-more was in flight; a failed refresh leaves the list state as it
        // is.
        if (isLoadMore) {
            isLoadMore = false;
            pullListView.getPullRootView().setLoadMoreFinish();
        }
    }

    private void hideAnimation() {
        LogUtils.e("hide anmiation");
        // Stops the frame animation only if it is running, then hides the image. Called after each
        // feed reply and on topic or feed errors.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        image.setVisibility(View.GONE);
    }


    /**
     * 显示动画
     */
    private void showAnimation() {
        image.setVisibility(View.VISIBLE);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 折叠描述
     */
    private void parllxDes()
    {
        isExpandstate = false;
        tv_shouqi.setVisibility(View.GONE);
        tv_zhankai.setVisibility(View.VISIBLE);
        tv_talk_des.setEllipsize(TextUtils.TruncateAt.END);
        tv_talk_des.setMaxLines(3);
    }

    /**
     * 展开描述
     */
    private void expandDes() {
        isExpandstate = true;
        tv_shouqi.setVisibility(View.VISIBLE);
        tv_zhankai.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_talk_des.setLayoutParams(layoutParams1);
        tv_talk_des.setTextColor(getResources().getColor(R.color.color_333333));
        tv_talk_des.setTextSize(14);
        tv_talk_des.setMaxLines(100);
    }

    @Override
    public void onSuccess(AppApi.Action action, final Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case FEED_LABLE_GET:
                // The page is applied 200 ms later through a Handler on the calling thread's
                // looper, and the loading image is hidden at the same time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDataForListView(result);
                        hideAnimation();
                    }
                }, 200);
                break;
            case FEED_SUPPORT:
                // Updates the stored item locally instead of refetching it: the count goes up, the
                // item is marked supported, and the current user's avatar is put first. Posting
                // the bean reaches every registered subscriber, including this activity's
                // onEventMainThread(FeedBean), which redraws it.
                feedBean.supportNum = feedBean.supportNum + 1;
                feedBean.isSupported = 1;
                UserBean userBean1 = SpUtils.getUserBean(context, new Gson());
                feedBean.supportUsers.add(0, new UserAvtal(userBean1.id, userBean1.avatarUrl, userBean1.userGroup == null ? 0 : userBean1.userGroup.group));
                EventBus.getDefault().post(feedBean);
                hideDialogPross();
                break;
            case FEED_CANCLE_SUPPORT:
                feedBean.supportNum = feedBean.supportNum - 1;
                feedBean.isSupported = 0;
                UserBean userBean = SpUtils.getUserBean(context, new Gson());
                // Removal relies on UserAvtal equality with the avatar added on support. The item
                // is redrawn directly through the adapter before the event is posted.
                feedBean.supportUsers.remove(new UserAvtal(userBean.id, userBean.avatarUrl, userBean.userGroup == null ? 0 : userBean.userGroup.group));
                adapter.updateFeedItem(pullListView.getPullRootView(), feeds, feedBean, adapter, utils, pullListView.getPullRootView().getHeaderViewsCount());
                EventBus.getDefault().post(feedBean);
                hideDialogPross();
                break;
            case HOTTALK:
                // An error-message reply removes the description header, so feed positions are
                // offset by a single header from then on.
                if (result instanceof ResponseMessage) {
                    pullListView.getPullRootView().removeHeaderView(headViewDes);
                    hasDesHeader = false;
                }

                if (result instanceof HotTalkContent) {
                    content = (HotTalkContent) result;
                    if (content != null) {
                        if (!TextUtils.isEmpty(content.title)) {
                            labelNAME = " " + String.format(getString(R.string.talkLabel), content.title);
                            setTitle();
                        }
                        if (TextUtils.isEmpty(content.brief)) {
                            pullListView.getPullRootView().removeHeaderView(headViewDes);
                            hasDesHeader = false;
                        }
                        else {
                            // Estimates characters per line as usable width divided by 14 dp. For
                            // example, 1080 px wide at density 3 gives (1080 − 60) / 42 = 24, so a
                            // brief shorter than 48 characters starts collapsed and a longer one
                            // expanded.
                            int leng = (ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(context, 20)) / DensityUtil.dpToPx(context, 14);
                            if (content.brief.length() < 2 * leng) {
                                parllxDes();
                            }
                            else{
                                expandDes();
                            }
                            tv_talk_des.setText(content.brief);
                            hasDesHeader = true;
                            // Reapplies the state just chosen after the text is set, so the toggle
                            // buttons and line limit match it.
                            if (isExpandstate) {
                                expandDes();
                            }
                            else {
                                parllxDes();
                            }
                        }
                        if (!TextUtils.isEmpty(content.image)) {
                            ImageLoadUtils.getInstance(context).loadPictureWithPic(zoomImage, content.image, R.drawable.huati_bg, R.drawable.huati_bg);
                        }
                    }
                }
                // Whatever the topic reply held, this case always goes on to the feed request,
                // using the flags set by pullData.
                pullToRefreshData(isRefresh, isLoadMore);
                break;
        }
    }


    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            // Feed errors hide the loading image and end any load-more. Topic errors only hide the
            // image, so no feed request follows them.
            case FEED_LABLE_GET:
                hideAnimation();
                endLoadMore();
                break;
            case FEED_SUPPORT:
                ShowMessage.showToast(context, "支持失败");
                hideDialogPross();
                break;
            case FEED_CANCLE_SUPPORT:
                ShowMessage.showToast(context, "取消支持失败");
                hideDialogPross();
                break;
            case HOTTALK:
                hideAnimation();
                break;
        }
    }


    private void setDataForListView(Object result) {
        // The first page creates the adapter and calculator and replaces feeds with the prepared
        // list. Later pages are prepared and then either replace the contents (refresh) or are
        // appended (load-more).
        List<FeedBean> lists = (List<FeedBean>) result;
        if (adapter == null) {
            feeds = lists;
            feeds = AdapterHelper.prepareFeeds(feeds, context,this);
            adapter = new RecommendListAdapter(context, feeds, pullListView.getPullRootView());
            mCalculator = new SingleListViewItemActiveCalculator(adapter, new ListViewItemPositionGetter(pullListView.getPullRootView()));
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            isRefresh = false;
            pullListView.getPullRootView().setAdapter(adapter);
        } else {
            lists = AdapterHelper.prepareFeeds(lists, context,this);
            if (isRefresh) {
                feeds.clear();
                feeds.addAll(lists);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                feeds.addAll(lists);
                isLoadMore = false;
            }
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
        }
        // A short page means the end: with a limit of 20, a reply of 12 marks no more data and
        // turns off pull-up loading, while a full page of 20 keeps it on.
        if (lists.size() < limit) {
            pullListView.getPullRootView().setLoadMoreFinshNoData();
            pullListView.getPullRootView().setEnablePullUpRefresh(false);
        }
        else {
            pullListView.getPullRootView().setLoadMoreFinish();
            pullListView.getPullRootView().setEnablePullUpRefresh(true);
        }
    }


    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case FEED_LABLE_GET:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            case FEED_SUPPORT:
                AppApi.supportFeed(context, feedId + "", HotTalkActivity.this, request_tag);
                break;
            case FEED_CANCLE_SUPPORT:
                AppApi.cancelSupportFeed(context, feedId + "", HotTalkActivity.this, request_tag);
                break;
            case HOTTALK:
                pullData(isRefresh, isLoadMore);
                break;
        }
    }


    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case FEED_LABLE_GET:
                hideAnimation();
                endLoadMore();
                break;
            case FEED_SUPPORT:
                hideDialogPross();
                break;
            case FEED_CANCLE_SUPPORT:
                hideDialogPross();
                break;
            case HOTTALK:
                hideAnimation();
                break;
        }
    }


    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case FEED_LABLE_GET:
                hideAnimation();
                endLoadMore();
                break;
            case FEED_SUPPORT:
                hideDialogPross();
                break;
            case FEED_CANCLE_SUPPORT:
                hideDialogPross();
                break;
            case HOTTALK:
                hideAnimation();
                break;
        }
    }

    @OnClick({R.id.iv_top, R.id.title_back, R.id.tv_add_talk, R.id.title_back1})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                // Jumping to row 5 first keeps the smooth scroll back to the top short, however
                // far down the list is.
                pullListView.getPullRootView().setSelection(5);
                pullListView.getPullRootView().smoothScrollToPosition(0);
                break;
            case R.id.title_back1:
                finish();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add_talk:
                Bundle bundle = new Bundle();
                // The topic name, as last set from the intent or the topic reply, is passed under
                // "label" to the publish screen.
                bundle.putString("label", labelNAME);
                openActivity(PublishWriterActivity.class, bundle);
                break;

        }
    }

    /**
     * 监听listView的滑动
     *
     * @param dirction 滑动的方向
     * @param scrollY  滑动的距离
     */
    @Override
    public void onScrollerDirection(LyListView.ScrollerDirectionListener.Direction dirction, int scrollY) {
        // While the button is animating, new direction events are dropped, so the slides never
        // overlap.
        if (isScrolling) {
            return;
        }
        DensityUtil.dip2px(context, 50);
        // Scrolling toward the top brings the add-topic button back to its resting place; toward
        // the bottom, it slides down by height.
        if (dirction == LyListView.ScrollerDirectionListener.Direction.top) {
            ViewPropertyAnimator.animate(tvAddTalk).translationY((float) 0).setDuration(150L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isScrolling = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                    isScrolling = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();

        }
        if (dirction == LyListView.ScrollerDirectionListener.Direction.bottom) {
            ViewPropertyAnimator.animate(tvAddTalk).translationY((float) height).setDuration(150L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isScrolling = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                    isScrolling = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }


    @Override
    public void support(long id, FeedBean bean) {
        // Remembers the item so the reply can update it, then sends the request and shows the
        // progress dialog until the reply or an error closes it.
        feedId = id;
        feedBean = bean;
        AppApi.supportFeed(context, feedId + "", this, request_tag);
        showDialogPross();
    }

    @Override
    public void deleteSupport(long id, FeedBean bean) {
        feedId = id;
        feedBean = bean;
        AppApi.cancelSupportFeed(context, feedId + "", HotTalkActivity.this, request_tag);
        showDialogPross();
    }


    @Override
    public void onSpanListener(long labId, String labName) {
        // A span for the topic already open shows a toast instead of opening it again; an id of 0
        // always opens a new screen.
        if (labId != 0 && labId == labelId) {
            ShowMessage.showToast(context, "已在当前话题页了");
            return;
        }
        CommonUtils.openHotTalkActivity(labId, labName, context);
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls show it once.
     */
    public void showDialogPross() {
        if (dialogProgress != null) {
            if (!dialogProgress.isShowing()) {
                dialogProgress.show();
            }
        }
    }

    public void hideDialogPross() {
        if (dialogProgress != null) {
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }

    public void onEventMainThread(FeedBean bean) {
        // Replaces the matching item in feeds, using a header offset of 2 while the description
        // header is present and 1 after it has been removed.
        AdapterHelper.replaceFeedInList(pullListView.getPullRootView(), feeds, bean,hasDesHeader ?2:1,adapter);
    }

    public void onEventMainThread(String type) {
        // On a photo update, the adapter reloads the logged-in user and redraws, provided the
        // adapter already exists.
        if ("notify_update_photo".equals(type)) {
            if (CommonUtils.isLogined(context)) {
                if (adapter != null) {
                    UserBean bean = SpUtils.getUserBean(context, adapter.gson);
                    adapter.setUserBean(bean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // A login or logout reloads the feed from the top right away. isToTop then makes the next
        // onResume scroll up and reload again.
        if ("login".equals(type) || "loginout".equals(type) || "force_loginout".equals(type)) {
            pullListView.getPullRootView().setSelection(0);
            isToTop = true;
            pullToRefreshData(true, false);
            hideDialogPross();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && mCalculator != null) {
            // Posted to the list so it runs after the list's pending layout. The calculator
            // resumes and re-evaluates the active visible item.
            pullListView.getPullRootView().post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.resume();
                    mCalculator.onScrollStateIdle();
                    if (isToTop) {
                        isToTop = false;
                        adapter.notifyDataSetChanged();
                        pullListView.getPullRootView().setSelection(0);
                        pullToRefreshData(true, false);
                    }

                }
            });
        }
    }

    /**
     * Sets the toggle buttons to match isExpandstate without touching the description's line
     * limit.
     */
    private void resetExpandState() {
        if (isExpandstate) {
            tv_shouqi.setVisibility(View.VISIBLE);
            tv_zhankai.setVisibility(View.GONE);

        } else {
            tv_shouqi.setVisibility(View.GONE);
            tv_zhankai.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The calculator pauses while the screen is hidden and resumes in onResume; both steps
        // need the first page to have created it.
        if (adapter != null && mCalculator != null) {
            mCalculator.pause();
        }
    }
}
