/*
 * Shows a pull-to-refresh, load-more list of feeds for one Label passed in the launch extras, and
 * lets the user support or unsupport a feed. onCreate reads the label, builds the views and
 * listeners, registers with EventBus and starts an auto refresh whose handler calls
 * pullDataFromServer, where the label's type picks one of four AppApi feed queries. Replies arrive
 * in onSuccess or onError, and setDataForListView either builds the adapter on the first page or
 * replaces or extends the shared feeds list, depending on the inherited isRefresh and isLoadMore
 * flags. Support changes edit the FeedBean in place, redraw its row and are posted on EventBus;
 * the isThis flag makes this activity skip its own post when it is delivered back.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendListAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.media.visibility.scroll.ListViewItemPositionGetter;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedsWithTagActivity extends BaseActivity implements RecommendListAdapter.SupportListener, LyListView.OnRefreshListener, TalkSpan.TalkSpanListener {

    /**
     * Extras key under which the caller puts the Label parcelable that getIntentData reads.
     */
    public static final String DATAS = "FeedsWithTagDatas";

    /**
     * Set just before this activity posts a FeedBean on EventBus, so onEventMainThread(FeedBean)
     * skips that one delivery and clears it.
     */
    boolean isThis;
    RecommendListAdapter adapter;
    LyListView listView;
    ImageLoadUtils utils;
    private RelativeLayout title_bar;
    private TextView tv_back, tv_title, tv_delete;
    private ImageView iv_top;
    /**
     * Stays null when the launch has no extras, yet getViews and pullDataFromServer dereference
     * it, so callers must supply it under DATAS.
     */
    private Label label;
    /**
     * The same list instance is given to the adapter on the first load and later cleared or
     * extended in place; the id of its last element is the cursor for the next page.
     */
    private List<FeedBean> feeds;
    /**
     * Together with feedId, remembers the pending support or unsupport target so onSuccess can
     * update that bean and deialForidenPermission can resend the call.
     */
    private FeedBean upFeedBean;
    private long feedId;
    /**
     * Set on a login-state change; onResume then jumps to the top and refreshes once, clearing it.
     */
    private  boolean isToTop;

    /**
     * Last state from onScrollStateChanged, passed to the calculator on each onScroll.
     */
    private int mScrollState;
    /**
     * Created only with the adapter on the first successful load, so it stays null until then and
     * each use checks for null.
     */
    private SingleListViewItemActiveCalculator mCalculator;
    private PtrFrameLayout ptrFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_with_tag);
        getIntentData();
        getViews();
        setViews();
        setListeners();
        EventBus.getDefault().register(this);
        // Posting the call lets onCreate finish first; autoRefresh then triggers onRefreshBegin,
        // which starts the first page load.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(true);
            }
        }, 100);
    }

    /**
     * isRef asks for the first page with "-1" as the cursor; isLoa asks for the page after the
     * last loaded feed. The matching inherited flag is set so setDataForListView knows whether to
     * replace or append. Label type 0 to 3 picks label, therapist, hospital or disease feeds; any
     * other type sends nothing. limit is the page size.
     */
    private void pullDataFromServer(boolean isRef, boolean isLoa) {
        if (isRef) {
            isRefresh = isRef;
            switch (label.type) {
                case 0:
                    AppApi.getLabelFeeds(context, label.id + "", "-1", limit + "", this, request_tag);
                    break;
                case 1:
                    AppApi.getTherapistFeeds(context, label.id + "", "-1", limit + "", this, request_tag);
                    break;
                case 2:
                    AppApi.getHospitalFeeds(context, label.id + "", "-1", limit + "", this, request_tag);
                    break;
                case 3:
                    AppApi.getDiseaseFeeds(context, label.id + "", "-1", limit + "", this, request_tag);
                    break;
            }
        }
        if (isLoa) {
            isLoadMore = isLoa;
            switch (label.type) {
                case 0:
                    // Requires a non-empty feeds list, which onFromEndListener checks first. If
                    // the last feed has id 875, the cursor sent is "875".
                    AppApi.getLabelFeeds(context, label.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                    break;
                case 1:
                    AppApi.getTherapistFeeds(context, label.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                    break;
                case 2:
                    AppApi.getHospitalFeeds(context, label.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                    break;
                case 3:
                    AppApi.getDiseaseFeeds(context, label.id + "", feeds.get(feeds.size() - 1).id + "", limit + "", this, request_tag);
                    break;
            }
        }
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            label = (Label) bundle.getParcelable(DATAS);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        tv_back = ((TextView) this.findViewById(R.id.br_tv_back));
        tv_title = ((TextView) this.findViewById(R.id.br_tv_num));
        tv_delete = ((TextView) this.findViewById(R.id.br_tv_delete));
        // Needs label already set, which is why getIntentData runs before getViews in onCreate.
        tv_title.setText(label.name);
        tv_delete.setVisibility(View.GONE);

        listView = (LyListView)this.findViewById(R.id.listview);

        utils = ImageLoadUtils
                .getInstance(context);

        initDialogProgress();

        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        iv_top = (ImageView) findViewById(R.id.iv_top);

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frameLayout);
    }


    @Override
    public void setViews() {
        super.setViews();
        listView.setEnablePullUpRefresh(true);
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        ptrFrameLayout.setPullToRefresh(false);
        // Keeps the header shown until refreshComplete is called in setDataForListView or
        // resetPullIndex.
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setHasNoDivider();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tv_back.setOnClickListener(this);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                LogUtils.e("checkCanDoRefresh" + PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header));
                // Logs the check for the passed content view but decides on listView, so a pull
                // only begins when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullDataFromServer(true, false);
            }
        });

        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to row 5 first keeps the smooth scroll to row 0 short however far down
                // the list is.
                listView.setSelection(5);
                listView.smoothScrollToPosition(0);
            }
        });

        title_bar.setOnClickListener(this);

        listView.setOnRefreshListener(this);

        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list moves and resumed on idle; on idle the
                // back-to-top button shows once the first visible row is 9 or more, and the
                // calculator re-evaluates the active item.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    utils.resumeTag();

                    if (listView.getFirstVisiblePosition() >= 9) {
                        iv_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    if (mCalculator != null) {
                        mCalculator.onScrollStateIdle();
                    }
                } else {
                    utils.pauseTag();
                }
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The same threshold of 9 is applied on every scroll step, so the button tracks
                // position even before scrolling stops.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored during a load-more and for positions at or past feeds.size(),
                // which have no feed to open.
                if (listView.ismIsLoadingMore()) return;
                if (position >= feeds.size()) return;
                Bundle b = new Bundle();
                b.putParcelable("datas", feeds.get(position));
                openActivity(CommentActivity.class, b);
            }
        });
    }

    @Override
    protected void deialForidenPermission(AppApi.Action act) {
        // The four feed-load actions restart a refresh; support and unsupport resend their request
        // for the saved feedId.
        switch (act) {
            case FEED_LABLE_GET:
            case FEED_THERAPIST_GET:
            case FEED_HOSPITAL_GET:
            case FEED_DIEASE_GET:
                pullDataFromServer(true, false);
                break;
            case FEED_SUPPORT: {
                AppApi.supportFeed(context, feedId + "", this, request_tag);
            }
            break;
            case FEED_CANCLE_SUPPORT: {
                AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action act) {
        // Server and network errors only end whichever refresh or load-more is pending.
        resetPullIndex();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action act) {
        resetPullIndex();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.br_tv_back:
                setIcBack();
                break;
            case R.id.title_bar:
                click2(v);
                break;
        }
    }

    List<Long> times = new ArrayList<>();

    /**
     * Scrolls to the top on a double tap of the title bar. times holds at most two uptime stamps:
     * if the second is within 500 ms of the first the list is cleared and row 0 is selected,
     * otherwise the older stamp is dropped so the newer one starts the next pair. Taps at 1000 and
     * 1300 ms jump; taps at 1000 and 1700 keep only 1700.
     */
    public void click2(View v) {
        times.add(SystemClock.uptimeMillis());
        if (times.size() == 2) {
            if (times.get(times.size() - 1) - times.get(0) < 500) {
                times.clear();
                listView.setSelection(0);
            } else {
                times.remove(0);
            }
        }
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void onSuccess(AppApi.Action act, Object object) {
        super.onSuccess(act, object);
        dissMissloadingDialog();
        switch (act) {
            case FEED_LABLE_GET:
            case FEED_THERAPIST_GET:
            case FEED_HOSPITAL_GET:
            case FEED_DIEASE_GET:
                setDataForListView(object);
                break;
            case FEED_SUPPORT: {
                // The shared bean is edited only after the server confirms: count up, marked
                // supported, and the current user put first in supportUsers, built from the stored
                // UserBean with group 0 when it has no userGroup.
                upFeedBean.supportNum += 1;
                upFeedBean.isSupported = 1;
                Gson gson = new Gson();
                UserBean bean = SpUtils.getUserBean(context, gson);
                upFeedBean.supportUsers.add(0, new UserAvtal(bean.id, bean.avatarUrl, bean.userGroup == null ? 0 : bean.userGroup.group));
                // Set before posting so this activity's own subscriber skips the event while other
                // subscribers get the updated bean.
                isThis = true;
                adapter.updateFeedItem(listView, feeds, upFeedBean, adapter, utils, 0);
                EventBus.getDefault().post(upFeedBean);
            }
            break;
            case FEED_CANCLE_SUPPORT: {
                upFeedBean.supportNum -= 1;
                upFeedBean.isSupported = 0;
                Gson gson = new Gson();
                UserBean bean = SpUtils.getUserBean(context, gson);
                // remove(Object) drops the first entry equal to a UserAvtal built the same way as
                // in the support case.
                upFeedBean.supportUsers.remove(new UserAvtal(bean.id, bean.avatarUrl, bean.userGroup == null ? 0 : bean.userGroup.group));
                isThis = true;
                adapter.updateFeedItem(listView, feeds, upFeedBean, adapter, utils, 0);
                EventBus.getDefault().post(upFeedBean);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The first response builds the adapter around feeds and creates the calculator; later
     * responses run AdapterHelper.prepareFeeds on the page and then replace or append it in feeds.
     */
    private void setDataForListView(Object object) {
        List<FeedBean> list = (List<FeedBean>) object;
        // Ends the pull header for any feed result, not only refreshes.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter == null) {
            feeds = list;
            feeds = AdapterHelper.prepareFeeds(feeds, context, this);
            isRefresh = false;
            adapter = new RecommendListAdapter(context, feeds, listView);
            mCalculator = new SingleListViewItemActiveCalculator(adapter, new ListViewItemPositionGetter(listView));
            adapter.setImageLoadUtils(utils);
            adapter.setSupportListener(this);
            listView.setAdapter(adapter);
        } else {
            list = AdapterHelper.prepareFeeds(list, context, this);
            // Checked before isLoadMore and clears it, so a refresh result replaces the list even
            // when a load-more was also pending.
            if (isRefresh) {
                feeds.clear();
                feeds.addAll(list);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                feeds.addAll(list);
                isLoadMore = false;
            }
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
        }
        // A short page means no more data: with limit 10, a page of 7 turns load-more off, while a
        // page of 10 keeps it on.
        if (list.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action act, Object object) {
        super.onError(act, object);
        dissMissloadingDialog();
        // Feed load failures end the pending refresh or load-more; support failures only show a
        // toast and leave the bean unchanged.
        switch (act) {
            case FEED_LABLE_GET:
            case FEED_THERAPIST_GET:
            case FEED_HOSPITAL_GET:
            case FEED_DIEASE_GET:
                resetPullIndex();
                break;
            case FEED_SUPPORT: {
                // 支持
                ShowMessage.showToast(context, "支持失败");
            }
            break;
            case FEED_CANCLE_SUPPORT: {
                // 取消支持
                ShowMessage.showToast(context, "取消支持失败");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears whichever flag is set and ends its indicator so the next pull or load-more can start.
     */
    private void resetPullIndex() {
        dissMissloadingDialog();
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            ptrFrameLayout.refreshComplete();
            isRefresh = false;
        }
    }

    @Override
    public void support(long id, FeedBean bean) {
        feedId = id;
        upFeedBean = bean;
        showloadingDialog();
        AppApi.supportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void deleteSupport(long id, FeedBean bean) {
        feedId = id;
        upFeedBean = bean;
        showloadingDialog();
        AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
    }

    @Override
    public void onFromEndListener() {
        // Skipped when CommonUtils.isEmpty reports feeds empty, since the load-more cursor needs a
        // last element.
        if (!CommonUtils.isEmpty(feeds)) {
            pullDataFromServer(false, true);
        }
    }

    /**
     * Receives every posted FeedBean, including this activity's own, which isThis makes it skip
     * once; other beans go to AdapterHelper.replaceFeedInList.
     */
    public void onEventMainThread(FeedBean bean) {
        if (isThis) {
            isThis = false;
            return;
        }
        AdapterHelper.replaceFeedInList(listView, feeds, bean, adapter);
    }

    public void onEventMainThread(String str) {
        // An avatar change reloads the stored user into the adapter and redraws, only when logged
        // in and once the adapter exists.
        if ("notify_update_photo".equals(str)) {// 修改头像
            if (CommonUtils.isLogined(context) && adapter != null) {
                UserBean userBean = SpUtils.getUserBean(context, adapter.gson);
                adapter.setUserBean(userBean);
                adapter.notifyDataSetChanged();
            }
        }
        if ("login".equals(str) || "loginout".equals(str) || "force_loginout".equals(str)) {// 登录状态变化
            listView.setSelection(0);
            // Refreshes now and, through isToTop, once more on the next onResume.
            isToTop=true;
            pullDataFromServer(true, false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("取消注册通知");
        // Matches the register call in onCreate so EventBus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSpanListener(long id, String topicName) {
        CommonUtils.openHotTalkActivity(id, topicName, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && mCalculator != null) {
            // Runs on the list's message queue: the calculator resumes and rechecks the active
            // item, and a pending isToTop triggers a redraw, a jump to row 0 and a refresh.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mCalculator.resume();
                    mCalculator.onScrollStateIdle();
                    if (isToTop) {
                        isToTop = false;
                    adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        pullDataFromServer(true,false);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the calculator whenever it exists, matching the resume in onResume.
        if (adapter != null && mCalculator != null) {
            mCalculator.pause();
        }
    }

    @Override
    protected void detialMoreClient() {
        super.detialMoreClient();
    }

}
