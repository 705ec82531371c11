/*
 * Shows the recommended feed list under a header with hot feeds and one hot label, loading both
 * from the server and reloading them on pull, load-more and EventBus messages. onViewCreated reads
 * the stored feed filter into deseases and jointIds and sends the first hot, public-feed and
 * whetherToShow requests. Each reply comes back through onSuccess or the error hooks, which fill
 * the header, pass feed pages through reSetListFeeds into setDataForListView, toggle the gif
 * button, or end the pull state. The inherited isRefresh and isLoadMore flags tell
 * setDataForListView whether a page replaces feeds or extends it. A popup grid of joint
 * categories, opened by FeedFreashEvent, reloads the list for the chosen joint id.
 */
package com.selretix.bunny.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.HotFeedActivity;
import com.selretix.bunny.activity.HotLabelActivity;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.LuckyActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.ConstellationAdapter;
import com.selretix.bunny.adapter.HotFALLabelAdapter;
import com.selretix.bunny.adapter.RecommendListAdapter;
import com.selretix.bunny.base.BaseFeedMethordFragment;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFreashEvent;
import com.selretix.bunny.bean.HotFAndLBean;
import com.selretix.bunny.bean.HotLabel;
import com.selretix.bunny.bean.JointSortBean;
import com.selretix.bunny.bean.PopTextFreashEvent;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.WhetherToShowBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.media.visibility.scroll.ListViewItemPositionGetter;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.JointSortUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendListFragment extends BaseFeedMethordFragment implements View.OnClickListener, RecommendListAdapter.SupportListener, TalkSpan.TalkSpanListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set from the WHETHER_TO_SHOW reply. A click on iv_invisible reads it to decide whether the
     * gif comes back.
     */
    private boolean isGifVisible;
    LinearLayout headSearchViewCopy;
    private LayoutInflater inflater;
    private FeedBean upFeedBean;
    private View headeView;
    private UserBean userBean;
    /**
     * Sent as the cursor on every refresh request. Load-more sends the last feed's id instead.
     */
    long value = -1;
    RecommendListAdapter adapter;
    private AnimationDrawable background;
    private String deseases;
    private String labId;
    Handler handler = new Handler();
    private ImageView ivGif;
    private ImageView ivInvisible;
    private LinearLayout llHeadHot;
    private LinearLayout ll_head;
    private ImageView iv_top;
    private RoundedImageView ivLabelPic;
    private RelativeLayout rlFeedsMore;
    private RelativeLayout rlLabelMore;
    private LinearLayout llHotFeeds;
    private TextView tvLabelBiaoti;
    private TextView tvLabelContent;
    private TextView tvLabelMany;
    private LinearLayout llLabelIcon;
    private LinearLayout llHotLabel;
    private RelativeLayout rlLabelContentAll;
    private ListView listHotFeedAndLabel;
    private HotFAndLBean hotFeedsAndLabelBean;
    /**
     * The list the adapter shows. setDataForListView adopts the first page's list and later clears
     * or appends to it in place, and other methods index it by list position.
     */
    private List<FeedBean> feeds;
    private HotLabel labels;
    private WhetherToShowBean.DataBean dataBean;
    private boolean closed;
    private String deseases1;
    private String timeStart;
    private boolean isClosed = false;
    private List<Banner> mData;
    /**
     * Joint ids taken from the stored feed filter. Its first element is the default joint whenever
     * mJointId is empty.
     */
    private List<Long> jointIds;
    private DialogProgress dialogProgress;
    private String toJson;
    private boolean isHasAd;
    LyListView listView;
    private List<Banner> banners;
    /**
     * Ids of the hot feeds currently in the header. They are serialised into toJson and sent with
     * each hotFeedAndLabel request.
     */
    private List<String> list;
    private SingleListViewItemActiveCalculator mCalculator;
    /**
     * Last state reported to onScrollStateChanged. onScroll passes it to mCalculator on each
     * scroll callback.
     */
    private int mScrollState;

    private ConstellationAdapter constellationAdapter;
    /**
     * groups and groupsId are filled together in setViews from JointSortUtils.init, so
     * groupsId.get(i) is the joint id of groups.get(i).
     */
    private ArrayList<String> groups = new ArrayList<>();
    private ArrayList<String> groupsId = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<String> stringIdList = new ArrayList<>();
    /**
     * Backs the popup grid. The first FeedFreashEvent removes an entry, and each grid click calls
     * JointSortUtils.swap on it, so its order can change while groups and groupsId keep their
     * initial order.
     */
    private List<JointSortBean> jsonSortList = new ArrayList<>();
    private String[] constellations = new String[]{"颈椎", "肩关节", "肘关节", "腕关节", "腰部", "髋部", "膝关节", "踝关节", "足部", "躯干骨", "上肢骨", "下肢骨", "产后康复"};
    private String[] constellationsId = new String[]{"2048", "4", "8", "16", "32", "64", "1", "2", "128", "256", "512", "1024", "4096"};
    private PopupWindow popupWindow;
    private GridView lv_group;
    FrameLayout fram_pop;
    View groupList;
    /**
     * 判断是否需要跳到第一点，
     */
    private boolean isToTop;
    private long feedId;
    /**
     * Joint id sent with every feed request. A refresh sets it from jointIds.get(0) while it is
     * empty, and choosing a joint in the popup replaces it.
     */
    private String mJointId;
    /**
     * Holds the entry removed from jsonSortList by the first FeedFreashEvent. Each popup click
     * replaces it with the result of JointSortUtils.swap.
     */
    private JointSortBean jointSortBean;

    /**
     * Makes sure the matching entry is removed from jsonSortList only on the first
     * FeedFreashEvent.
     */
    private boolean isFirstClaick = true;
    /**
     * Set by the disease_changed message so that the next onResume reloads once more and selects
     * the first feed.
     */
    private boolean isDiseaseChanged;
    ImageLoadUtils utils;

    /**
     * Both strings go into the arguments bundle, which Android keeps when it re-creates the
     * fragment through the empty constructor.
     */
    public static RecommendListFragment newInstance(String param1, String param2) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendListFragment() {
        // Required empty public constructor
    }

    /**
     * Registration here pairs with unregister in onDestroy, so the onEventMainThread handlers
     * follow the fragment's lifetime rather than its view's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = ImageLoadUtils.getInstance(context);
        LogUtils.e("注册通知");
        EventBus.getDefault().register(this);
    }


    /**
     * 下拉刷新网络    如果要上拉加载传 Isloadmore为true
     *
     * @param isRefresh
     * @param isLoadMore
     */
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        // Falls back to the first stored joint id. jointIds is only set during the first
        // onViewCreated, so that must have run before this method is called.
        if (TextUtils.isEmpty(mJointId))
            mJointId = "" + jointIds.get(0);
        if (isRefresh) {
            this.isRefresh = isRefresh;
            if (hotFeedsAndLabelBean != null) {
                // labId becomes the first hot label's id. If the reply had no label, labId keeps
                // its previous value.
                if ((hotFeedsAndLabelBean.getLabel().size() > 0) && hotFeedsAndLabelBean.getLabel().get(0) != null) {
                    labId = "" + hotFeedsAndLabelBean.getLabel().get(0).id;
                }
            }
            // The ids of the hot feeds now shown are sent as a JSON array. For example, hot feeds
            // 7 and 9 give ["7","9"], and no hot feeds gives [].
            if (hotFeedsAndLabelBean != null && (hotFeedsAndLabelBean.getFeed().size() > 0) && hotFeedsAndLabelBean.getFeed().get(0) != null) {
                list.clear();
                for (int i = 0; i < hotFeedsAndLabelBean.getFeed().size(); i++) {
                    list.add("" + hotFeedsAndLabelBean.getFeed().get(i).id);
                }
            } else {
                list.clear();
            }
            toJson = GsonUtils.getInstance().toJson(list);
            // A logged-out user is sent as user id 0.
            if (CommonUtils.isLogined(context)) {
                userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
                AppApi2.hotFeedAndLabel(context, "" + userBean.id, toJson, mJointId, labId, this, request_tag);
            } else {
                AppApi2.hotFeedAndLabel(context, "" + 0, toJson, mJointId, labId, this, request_tag);
            }
            // The refresh page starts from the value cursor and asks for limit feeds. Its reply
            // arrives as FEED_PUBLIC and replaces feeds, because isRefresh is set.
            AppApi.getPublicFeeds(context, String.valueOf(value), deseases, mJointId, "" + limit, this, true, request_tag);
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            // The cursor is the id of the last feed shown. The load-more listener only calls this
            // when feeds is non-empty, because an empty list would make the index -1.
            AppApi.getPublicFeeds(context, "" + feeds.get(feeds.size() - 1).id, deseases, mJointId, "" + limit, this, true, request_tag);
        }
    }


    /**
     * 下拉刷新网络    传的第三个参数 是用来处理JonitID的
     *
     * @param isRefresh
     * @param isLoadMore
     */
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore, String mJointId) {
        // Stores the chosen joint before any request. The two-argument overload only fills
        // mJointId when it is empty, so later refreshes and load-mores keep this joint.
        this.mJointId = mJointId;
        if (isRefresh) {
            this.isRefresh = isRefresh;
            if (hotFeedsAndLabelBean != null && (hotFeedsAndLabelBean.getFeed().size() > 0) && hotFeedsAndLabelBean.getFeed().get(0) != null) {
                list.clear();
                for (int i = 0; i < hotFeedsAndLabelBean.getFeed().size(); i++) {
                    list.add("" + hotFeedsAndLabelBean.getFeed().get(i).id);
                }
            } else {
                list.clear();
            }
            toJson = GsonUtils.getInstance().toJson(list);
            if (hotFeedsAndLabelBean != null) {
                if ((hotFeedsAndLabelBean.getLabel().size() > 0) && hotFeedsAndLabelBean.getLabel().get(0) != null) {
                    labId = "" + hotFeedsAndLabelBean.getLabel().get(0).id;
                }
            }
            if (CommonUtils.isLogined(context)) {
                userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
                AppApi2.hotFeedAndLabel(context, "" + userBean.id, toJson, mJointId, labId, this, request_tag);
            } else {
                // Unlike the two-argument overload, a logged-out user sends label id -1 here
                // instead of labId.
                AppApi2.hotFeedAndLabel(context, "" + 0, toJson, mJointId, "-1", this, request_tag);
            }
            AppApi.getPublicFeeds(context, String.valueOf(value), deseases, mJointId, "" + limit, this, true, request_tag);
        }
        if (isLoadMore) {
            this.isLoadMore = isLoadMore;
            // The same load-more call as the other overload, except that the sixth argument is
            // false.
            AppApi.getPublicFeeds(context, "" + feeds.get(feeds.size() - 1).id, deseases, mJointId, "" + limit, this, false, request_tag);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached in the inherited view field. On re-creation the cached root
        // is detached from its old parent and returned, so binding and getViews run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_recomment, container, false);
            // Binding installs the debounced click listeners for iv_gif, iv_invisible and iv_top.
            // setListeners later points iv_top's listener straight at this fragment.
            ButterKnife.bind(this, view);
            getViews();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void getViews() {
        super.getViews();
        inflater = LayoutInflater.from(context);
        // The header is added below with isSelectable false as list position 0, so every feed sits
        // one position after its index in feeds.
        headeView = inflater.inflate(R.layout.heat_hot_feed_lab, listView, false);

        listView = (LyListView) view.findViewById(R.id.listview);

        fram_pop = (FrameLayout) view.findViewById(R.id.fram_pop);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dialogProgress = new DialogProgress(context);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);

        listView.addHeaderView(headeView, null, false);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        ivInvisible = (ImageView) view.findViewById(R.id.iv_invisible);

        ivLabelPic = (RoundedImageView) view.findViewById(R.id.iv_label_pic);
        rlFeedsMore = (RelativeLayout) view.findViewById(R.id.rl_feeds_more);
        rlLabelMore = (RelativeLayout) view.findViewById(R.id.rl_label_more);
        rlLabelContentAll = (RelativeLayout) view.findViewById(R.id.rl_label_content_all);
        llHotFeeds = (LinearLayout) view.findViewById(R.id.ll_hot_feeds);
        tvLabelBiaoti = (TextView) view.findViewById(R.id.tv_label_biaoti);
        tvLabelContent = (TextView) view.findViewById(R.id.tv_label_content);
        tvLabelMany = (TextView) view.findViewById(R.id.tv_label_many);
        llLabelIcon = (LinearLayout) view.findViewById(R.id.ll_label_icon);
        llHotLabel = (LinearLayout) view.findViewById(R.id.ll_hot_label);
        llHeadHot = (LinearLayout) view.findViewById(R.id.ll_head_hot);
        listHotFeedAndLabel = (ListView) view.findViewById(R.id.list_hot_feed_and_label);
    }


    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    /**
     * deseases is rebuilt from the stored FeedBean on every view creation. The setup, the auto
     * refresh and the first requests run only while isFirstLoad is still set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeedBean feedBean = SpUtils.getFeedBean(context, new Gson());
        // The diseases are joined as "a,b,c,". The trailing comma is then cut off before the
        // result is stored in deseases.
        List<Long> objetToId = CommonUtils.ObjetToId(feedBean.diseases);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < objetToId.size(); i++) {
            builder.append(objetToId.get(i));
            builder.append(",");
        }
        // For ids 3 and 5 the builder holds "3,5," and the cut leaves "3,5". An empty list leaves
        // "".
        if (builder.length() > 0) builder.setLength(builder.lastIndexOf(","));
        deseases = builder.toString();
        LogUtils.d("RecommendDeaesses" + deseases);
        if (isFirstLoad) {
            isFirstLoad = false;
            // saveTime writes through editor, so sp and editor must be set before it runs.
            sp = context.getSharedPreferences("sp", Activity.MODE_PRIVATE);
            editor = sp.edit();
            saveTime();
            setViews();
            setListeners();
            // Posted 200 ms later so that the layout exists. autoRefresh triggers onRefreshBegin,
            // which sends a refresh through pullToRefreshData in addition to the direct requests
            // below.
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);
                }
            }, 200);

            // deseases1 is a JSON array such as [3,5]. Only this first public-feed request sends
            // it, and later requests send the comma form in deseases.
            if (CommonUtils.isEmpty(objetToId)) {
                deseases1 = "";
            } else {
                deseases1 = new Gson().toJson(objetToId);
            }
            // jointIds.get(0) is read below and in pullToRefreshData, so the stored filter must
            // give at least one joint id.
            jointIds = CommonUtils.ObjetToJointId(feedBean.diseases);
            // list starts empty, so the first hot request sends [] together with label id -1.
            list = new ArrayList<>();
            toJson = GsonUtils.getInstance().toJson(list);
            if (CommonUtils.isLogined(context)) {
                userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
                AppApi2.hotFeedAndLabel(context, "" + userBean.id, toJson, "" + jointIds.get(0), "-1", this, request_tag);
            } else {
                AppApi2.hotFeedAndLabel(context, "" + 0, toJson, "" + jointIds.get(0), "-1", this, request_tag);
            }
            AppApi.getPublicFeeds(context, String.valueOf(value), deseases1, "" + jointIds.get(0), "" + limit, this);
            AppApi2.whetherToShow(context, this, request_tag);
        }
    }


    /**
     * Sets up the pull header, the load-more footer, the gif animation and the joint-category
     * popup, in that order. The popup is only shown later by FeedFreashEvent.
     */
    @Override
    public void setViews() {
        super.setViews();
        PtrFrameLayout.DEBUG = false;
        Custom_fresh_handler handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(handler);
        ptrFrameLayout.addPtrUIHandler(handler);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        headSearchViewCopy = (LinearLayout) view.findViewById(R.id.head_search);
        listView.setHasNoDivider();
        headSearchViewCopy.setVisibility(View.GONE);
        // iv_gif's background must be an AnimationDrawable, or this cast throws. The
        // WHETHER_TO_SHOW reply and iv_invisible clicks start the animation.
        background = (AnimationDrawable) ivGif.getBackground();

        groupList = LayoutInflater.from(context).inflate(R.layout.group_list, null);
        lv_group = (GridView) groupList.findViewById(R.id.lvGroup);
        // Every entry's name and joint id are copied into groups and groupsId in the same order as
        // jsonSortList.
        jsonSortList = JointSortUtils.init();
        if (jsonSortList.size() > 0) {
            for (int i = 0; i < jsonSortList.size(); i++) {
                groups.add(jsonSortList.get(i).getName());
                groupsId.add(jsonSortList.get(i).getJointId());
            }
        }
        constellationAdapter = new ConstellationAdapter(context, jsonSortList);
        lv_group.setAdapter(constellationAdapter);
        // The popup is focusable, touchable outside and given a background, so an outside touch or
        // Back dismisses it. Its dismiss listener, set in showUpWindow, then restores the window
        // alpha.
        popupWindow = new PopupWindow(groupList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // This replaces the debounced listener that binding gave iv_top, so its clicks reach
        // onClick without debouncing.
        iv_top.setOnClickListener(this);

        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the list is flung or dragged and resumes once it
                // stops.
                switch (scrollState) {
                    case SCROLL_STATE_FLING: {
                        utils.pauseTag();
                        break;
                    }
                    case SCROLL_STATE_IDLE: {
                        utils.resumeTag();
                        // The back-to-top button shows once the first visible position is 9 or
                        // more, counting the header as 0. onScroll applies the same rule while
                        // scrolling.
                        if (listView.getFirstVisiblePosition() >= 9) {
                            iv_top.setVisibility(View.VISIBLE);
                        } else {
                            iv_top.setVisibility(View.GONE);
                        }
                        if (mCalculator != null) {
                            mCalculator.onScrollStateIdle();
                        }
                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        utils.pauseTag();
                        break;
                    }
                    default:
                        break;
                }
                // Saved after the switch so that onScroll passes the latest state to mCalculator.
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 9) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position,
                                    long arg3) {
                MobclickAgentValue.onEvent(context, "hot_cover_topic");
                /**
                 * 防止多次点击的方法，当正在点击的时候
                 */
                if (listView.ismIsLoadingMore()) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Position 0 is the header, so the feed index is position minus 1. For example,
                // position 3 opens feeds.get(2).
                if (0 < position) {
                    int careId_position = position - 1;
                    bundle.putParcelable("datas", feeds.get(careId_position));
                    LogUtils.e("--------" + position);
                }
                openActivity(CommentActivity.class, bundle);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when listView is scrolled to its very top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                MobclickAgentValue.onEvent(context, "community_refresh");
                pullToRefreshData(true, false);
            }
        });
        /**
         * 加载更多
         */
        listView.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load-more needs a last feed id for its cursor, so nothing is requested while
                // feeds is empty.
                if (!CommonUtils.isEmpty(feeds)) {
                    pullToRefreshData(false, true);
                }
            }
        });
        rlFeedsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "hot_feed_more");
                openActivity(HotFeedActivity.class);
            }
        });
        rlLabelMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "hot_topic_more");
                openActivity(HotLabelActivity.class);
            }
        });
    }

    /**
     * Stores today's date, formatted as year, month and day with Chinese unit characters, under
     * adtime. commit writes synchronously before returning.
     */
    private void saveTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        timeStart = format.format(date);
        editor.putString("adtime", timeStart);
        editor.commit();
    }

    private PtrFrameLayout ptrFrameLayout;


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Repeats the refused request using the feedId, isRefresh and isLoadMore saved from the first
     * attempt.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case FEED_SUPPORT:
                AppApi.supportFeed(context, "" + feedId, this, request_tag);
                break;
            case FEED_CANCLE_SUPPORT:
                AppApi.cancelSupportFeed(context, "" + feedId, this, request_tag);
                break;
            case FEED_PUBLIC:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        resetPullindex();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullindex();
        llHotFeeds.setVisibility(View.GONE);
        llHotLabel.setVisibility(View.GONE);
    }


    /**
     * Every failed action ends any pull or load-more in progress. Only support and cancel-support
     * also show a toast.
     */
    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
        resetPullindex();
        switch (action) {
            case FEED_SUPPORT:
                ShowMessage.showToast(context, "支持失败");
                break;
            case FEED_CANCLE_SUPPORT:
                ShowMessage.showToast(context, "取消支持失败");
                break;
        }
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * 重置下拉的Index
     */
    private void resetPullindex() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }


    /**
     * 数据显示的界面
     */
    private void setDataForListView(List<FeedBean> feeds) {
        if (adapter == null) {
            this.feeds = feeds;
            adapter = new RecommendListAdapter(context, this.feeds, listView);
            adapter.setType(101);
            mCalculator = new SingleListViewItemActiveCalculator(adapter, new ListViewItemPositionGetter(listView));
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            if (isRefresh) {
                this.feeds.clear();
                this.feeds.addAll(feeds);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                this.feeds.addAll(feeds);
                isLoadMore = false;
            }
            adapter.setFeeds(this.feeds);
            adapter.notifyDataSetChanged();
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // A page shorter than limit means there are no more pages. For example, if limit is 10, a
        // page of 7 ends loading and disables pull-up, while a page of 10 keeps it on.
        if (feeds.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    /**
     * prepareFeeds runs on an io thread and its result is applied on the main thread. If it
     * throws, setDataForListView still gets an empty list, so the footer and the refresh state
     * finish.
     */
    public void reSetListFeeds(final List<FeedBean> feedBeans) {
        Observable.create(new Observable.OnSubscribe<List<FeedBean>>() {
            @Override
            public void call(Subscriber<? super List<FeedBean>> subscriber) {
                subscriber.onNext(AdapterHelper.prepareFeeds(feedBeans, context, RecommendListFragment.this));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FeedBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                        setDataForListView(new ArrayList<FeedBean>());
                    }

                    @Override
                    public void onNext(List<FeedBean> result) {
                        setDataForListView(result);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        switch (action) {
            case FEED_RECOMMEND_GET:
            case FEED_PUBLIC: {
                // FEED_RECOMMEND_GET falls through to FEED_PUBLIC, and both carry a
                // List<FeedBean>.
                List<FeedBean> feedBeans = (List<FeedBean>) object;
                reSetListFeeds(feedBeans);
            }
            break;
            case FEED_SUPPORT: {
                // upFeedBean is the object saved by support, so the row changes without a reload.
                // The current user's avatar is put first in supportUsers.
                upFeedBean.supportNum = upFeedBean.supportNum + 1;
                upFeedBean.isSupported = 1;
                UserBean userBean = SpUtils.getUserBean(context, new Gson());
                upFeedBean.supportUsers.add(0, new UserAvtal(userBean.id, userBean.avatarUrl, userBean.userGroup == null ? 0 : userBean.userGroup.group));
                // Marks the FeedBean event posted just below as this fragment's own, so
                // onEventMainThread skips it once.
                isThis = true;
                updateFeedModelListView(listView, feeds, upFeedBean, adapter, utils, 1);
                EventBus.getDefault().post(upFeedBean);
                break;
            }
            case FEED_CANCLE_SUPPORT: {
                upFeedBean.supportNum = upFeedBean.supportNum - 1;
                upFeedBean.isSupported = 0;
                UserBean userBean = SpUtils.getUserBean(context, new Gson());
                // remove finds the avatar through UserAvtal equality with an entry built from the
                // same user fields in the support branch.
                upFeedBean.supportUsers.remove(new UserAvtal(userBean.id, userBean.avatarUrl, userBean.userGroup == null ? 0 : userBean.userGroup.group));
                isThis = true;
                updateFeedModelListView(listView, feeds, upFeedBean, adapter, utils, 1);
                EventBus.getDefault().post(upFeedBean);
                break;
            }
            case WHETHER_TO_SHOW: {
                LogUtils.e("recommendList" + object);
                dataBean = (WhetherToShowBean.DataBean) object;
                // Sign 1 shows the gif and starts its animation, and sign 0 hides both buttons.
                // Any other value leaves them as they were.
                if (dataBean.getSign() == 1) {
                    isGifVisible = true;
                    ivGif.setVisibility(View.VISIBLE);
                    ivGif.setClickable(true);
                    ivInvisible.setVisibility(View.GONE);
                    background.start();
                } else if (dataBean.getSign() == 0) {
                    isGifVisible = false;
                    ivGif.setVisibility(View.GONE);
                    ivInvisible.setVisibility(View.GONE);
                }
            }
            break;
            case HOTFEEDANDLABEL: {
                LogUtils.e("HOTFEEDANDLABEL" + object);
                if (object != null) {
                    hotFeedsAndLabelBean = (HotFAndLBean) object;
                    setDataForHead(hotFeedsAndLabelBean);
                }
            }
            break;
        }
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Fills the header from one reply. It shows the hot-feed list if it has entries, and the first
     * hot label's picture, title, participant count, brief and avatars if any label exists, hiding
     * each block that has no data.
     */
    private void setDataForHead(HotFAndLBean hotFeedsAndLabelBean) {
        this.hotFeedsAndLabelBean = hotFeedsAndLabelBean;
        List<FeedBean> feeds = this.hotFeedsAndLabelBean.getFeed();
        if (feeds != null && hotFeedsAndLabelBean.getFeed().size() != 0) {
            /**热话题显示的地方*/
            llHotFeeds.setVisibility(View.VISIBLE);
            HotFALLabelAdapter adapter = new HotFALLabelAdapter(context, jointIds);
            adapter.dataSource = this.hotFeedsAndLabelBean.getFeed();
            adapter.utils = utils;
            listHotFeedAndLabel.setAdapter(adapter);
        } else {
            llHotFeeds.setVisibility(View.GONE);
        }
        LogUtils.e("hot+++++++++++hotLabels" + hotFeedsAndLabelBean.getLabel());
        LogUtils.e("hot+++++++++++hotLabels" + hotFeedsAndLabelBean.getLabel());
        List<HotLabel> hotLabels = hotFeedsAndLabelBean.getLabel();
        if (hotLabels == null || hotFeedsAndLabelBean.getLabel().size() == 0) {
            /**去掉一行热文的页面*/
            llHotLabel.setVisibility(View.GONE);
        } else {
            llHotLabel.setVisibility(View.VISIBLE);
            labels = hotFeedsAndLabelBean.getLabel().get(0);
            labels = hotFeedsAndLabelBean.getLabel().get(0);
            ImageLoadUtils.getInstance(context).loadPicture(ivLabelPic, hotFeedsAndLabelBean.getLabel().get(0).image, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.huati_moren, R.drawable.huati_moren);
            tvLabelBiaoti.setText("#" + labels.name + "#");
            // A participant count of 0 or less hides the count text.
            if (labels.participateNumber <= 0) {
                tvLabelMany.setVisibility(View.GONE);
            } else {
                tvLabelMany.setVisibility(View.VISIBLE);
                tvLabelMany.setText(labels.participateNumber + "人正在参与");
            }
            tvLabelContent.setText(labels.brief);
            LinearLayout linearLayout = (LinearLayout) headeView.findViewById(R.id.ll_label_icon);
            // Old avatar icons are removed first so that repeated refreshes do not stack them.
            linearLayout.removeAllViews();
            // groups holds one comma-separated id per avatar, matched by index. For example, "1,3"
            // gives group 1 to avatars.get(0) and group 3 to avatars.get(1), so there must be at
            // least as many ids as avatars and each must parse as an int.
            List<String> ids = Arrays.asList(labels.groups.split(","));
            if (labels.avatars != null && labels.avatars.size() > 0) {
                for (int i = 0; i < labels.avatars.size(); i++) {
                    View inflate = inflater.inflate(R.layout.item_hot_label_user_icon, null);
                    RoundedImageView imageView = (RoundedImageView) inflate.findViewById(R.id.iv_user_label_head);
                    ImageView ivGroup = (ImageView) inflate.findViewById(R.id.iv_group);
                    AdapterHelper.setSqIcon(Integer.parseInt(ids.get(i)), ivGroup);
                    ImageLoadUtils.getInstance(context).loadPictureWithPic(imageView, labels.avatars.get(i), R.drawable.default_head, R.drawable.default_head);
                    linearLayout.addView(inflate);
                }
            }
            // The listener reads the labels field when it is tapped, so it opens the label set by
            // the latest reply.
            rlLabelContentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotTalkActivity.startInHotTalkActivity(context, "", labels.id);
                    MobclickAgentValue.onEvent(context, "hot_feed_more");
                }
            });
        }
    }


    /**
     * 点赞
     *
     * @param feedId
     * @param upFeedBean
     */
    @Override
    public void support(long feedId, FeedBean upFeedBean) {
        MobclickAgentValue.onEvent(context, "community_praise");
        this.feedId = feedId;
        this.upFeedBean = upFeedBean;
        dialogProgress.show();
        AppApi.supportFeed(context, "" + feedId, this, request_tag);

    }

    /**
     * 取消点赞
     *
     * @param feedId
     * @param upFeedBean
     */
    @Override
    public void deleteSupport(long feedId, FeedBean upFeedBean) {
        MobclickAgentValue.onEvent(context, "community_praise");
        this.feedId = feedId;
        this.upFeedBean = upFeedBean;
        dialogProgress.show();
        AppApi.cancelSupportFeed(context, "" + feedId, this, request_tag);
    }

    @Override
    public void onSpanListener(long talkID, String talkName) {
        CommonUtils.openHotTalkActivity(talkID, talkName, context);
    }

    @Override
    @OnClick({R.id.iv_gif, R.id.iv_invisible, R.id.iv_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gif:
                if (CommonUtils.isLogined(context)) {
                    openActivity(LuckyActivity.class);
                    MobclickAgentValue.onEvent(context, "community_draw");
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_top:
                isScroll = true;
                /**当返回最顶上时候，Listview是快速滚动的，所以在后台进行切换*/
                listView.setSelection(5);
                listView.smoothScrollToPosition(0);
                break;
            case R.id.iv_invisible:
                // Restores the state from the last WHETHER_TO_SHOW reply: the gif and its
                // animation if it was visible, otherwise both buttons hidden.
                if (isGifVisible) {
                    ivGif.setVisibility(View.VISIBLE);
                    background.start();
                    ivInvisible.setVisibility(View.GONE);
                } else {
                    ivGif.setVisibility(View.GONE);
                    ivInvisible.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Other screens post updated FeedBean objects, and this replaces the matching feed in feeds.
     * The one post this fragment makes after its own support change is skipped through isThis.
     */
    public void onEventMainThread(FeedBean feed) {
        if (isThis) {
            isThis = false;
        } else {
            AdapterHelper.replaceFeedInList(listView, feeds, feed, 0, adapter);
        }
        "changed".equals(feed);
    }

    /**
     * Several message strings can match at once, so each check is independent rather than else-if.
     */
    public void onEventMainThread(String mdg) {
        if (mdg.equals("backTop")) {
            listView.setSelection(0);
        }
        if ("postFeed".equals(mdg) || "delete_refresh".equals(mdg)) {
            pullToRefreshData(true, false);
        }
        // Reloads the stored user into the adapter so that rows showing the current user's photo
        // redraw.
        if ("notify_update_photo".equals(mdg) && CommonUtils.isLogined(context) && adapter != null) {
            UserBean ubean = SpUtils.getUserBean(context, adapter.gson);
            adapter.setUserBean(ubean);
            adapter.notifyDataSetChanged();
        }
        // After a login change, the list returns to the top and reloads. isToTop makes the next
        // onResume redraw and reload once more.
        if ("login".equals(mdg) || "loginout".equals(mdg) || "force_loginout".equals(mdg)) {
            listView.setSelection(0);
            isToTop = true;
            pullToRefreshData(true, false);
        }
        // Also sets isDiseaseChanged, so the next onResume reloads again and selects the first
        // feed.
        if ("disease_changed".equals(mdg)) {
            isDiseaseChanged = true;
            listView.setSelection(0);
            isToTop = true;
            pullToRefreshData(true, false);
        }
    }

    /**
     * 下面是定制数据的Groupview的
     */
    public void onEventMainThread(FeedFreashEvent event) {
        // On the first event, the entry whose name equals the message is removed and kept in
        // jointSortBean. i steps back after each removal so the element shifted into that index is
        // checked too.
        if (isFirstClaick) {
            for (int i = 0; i < jsonSortList.size(); i++) {
                if (jsonSortList.get(i).getName().equals(event.getmMsg().toString())) {
                    jointSortBean = jsonSortList.remove(i);
                    i = i - 1;
                }
            }
            isFirstClaick = false;
        }
        constellationAdapter.setItems(jsonSortList);
        constellationAdapter.notifyDataSetChanged();
        showUpWindow(event.getmMsg(), event.getmJointId());
    }

    /**
     * 显示的popuWindow的
     */
    private void showUpWindow(String mMsg, String mJointId) {
        LogUtils.e("-------------eventMsg" + mMsg);
        LogUtils.e("-------------mJointId" + mJointId);
        // Drops the popup below fram_pop, shifted 100 px right, and dims the window until it is
        // dismissed.
        popupWindow.showAsDropDown(fram_pop, 100, 0);
        setBackgroundAlpha(0.5f);
        // The listener is replaced on each show. It posts the chosen name and joint id, reloads
        // for that joint, passes the chosen entry and jointSortBean to JointSortUtils.swap,
        // scrolls up and closes the popup.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int jointSortBeanId;
            private String s;
            private int index;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                s = groupsId.get(position);
                MobclickAgentValue.onEvent(context, "community_joint");
                EventBus.getDefault().post(new PopTextFreashEvent(jsonSortList.get(position).getName(), jsonSortList.get(position).getJointId()));
                pullToRefreshData(true, false, jsonSortList.get(position).getJointId());
                jointSortBean = JointSortUtils.swap(jsonSortList, jsonSortList.get(position), jointSortBean);
                listView.smoothScrollToPosition(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Dismissing the popup in any way, whether by a pick, an outside touch or Back, puts the
        // window alpha back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * 窗口改变透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {

        // Changes the alpha of the whole host window. context must be a MainActivity2, or the cast
        // throws ClassCastException.
        WindowManager.LayoutParams lp = ((MainActivity2) context)
                .getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((MainActivity2) context)
                .getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("recommend");
        if (adapter != null && mCalculator != null) {
            // Posted to the list so that the calculator resumes after layout. A pending isToTop
            // from a login change also redraws, selects the top and reloads.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.resume();
                    if (isToTop) {
                        isToTop = false;
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        pullToRefreshData(true, false);
                    }
                }
            });
        }
        /**
         * 疾病更换了之后，重新加载一下数据，
         */
        if (isDiseaseChanged) {
            isDiseaseChanged = false;
            if (adapter != null) adapter.notifyDataSetChanged();
            // Position 1 is the first feed, just below the header.
            listView.setSelection(1);
            pullToRefreshData(true, false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("recommend");
        if (adapter != null && mCalculator != null) {
            // The pause is posted to the list, matching the posted resume, so both run in list
            // message order.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.pause();
                }
            });
        }
    }

    /**
     * 取消通知
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("取消注册通知");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
