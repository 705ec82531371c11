/*
 * Lists the signed-in user's messages with pull-down refresh and load-more paging, asking AppApi
 * for pages by cursor and page size. A refresh asks from cursor "-1" and replaces the list, while
 * a load-more asks from the id of the last message and appends to it. The inherited isRefresh and
 * isLoadMore flags tell setDataForListView which kind of request is in flight, and resetPullIndex
 * clears them and stops the spinners after a success or an error. Taps on comment-type messages
 * open the comment screen, EventBus strings trigger refreshes or navigation when the login state
 * changes, and finish saves the first message's id in the session.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.UserMessage;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ActivitiesManager;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener {
    private PtrFrameLayout ptrFrameLayout;
    UserCommentRecycleAdapter adapter;
    private LyRecycleView recycleView;
    /**
     * This is the same list object handed to the adapter, so later pages are merged into it in
     * place.
     */
    List<UserMessage> msgs;
    ImageLoadUtils utils;
    private DynamicBoxView dynamicBoxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getViews();
        setViews();
        // Set before the first refresh, which hands it to the adapter, and used by the scroll
        // listener.
        utils = ImageLoadUtils.getInstance(context);
        setListeners();
        EventBus.getDefault().register(this);
    }


    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            // Cursor "-1" asks for the newest page.
            AppApi.getMyMessages(context, "-1", "" + limit, this, request_tag);
            this.isRefresh = true;
        }
        if (isLoadMore) {
            // With no loaded messages there is no cursor, so load-more does nothing.
            if (msgs == null || msgs.size() == 0) {
                return;
            }
            // The last message's id is the cursor for the next page; if the loaded messages end at
            // id 480, the request starts from "480".
            AppApi.getMyMessages(context, msgs.get(msgs.size() - 1).id + "", "" + limit, this, request_tag);
            this.isLoadMore = true;
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        recycleView = (LyRecycleView) findViewById(R.id.listview);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) findViewById(R.id.dynamic_box);
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("消息");

        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setEnablePullUpRefresh(true);

        Custom_fresh_handler handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(handler);
        ptrFrameLayout.addPtrUIHandler(handler);
        // Sets up the empty-state view and wraps the list inside the box, which starts out showing
        // the list.
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_message), R.drawable.liangjiaoshuju_qx);
        recycleView.setHasNoDivider();
        dynamicBoxView.setContentView(recycleView);
        dynamicBoxView.showContentView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        recycleView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the list moves and resumes once it is idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recycleView.setOnRefreshListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullToRefreshData(true, false);
            }
        });
        // Signed-in users get an automatic refresh 200ms later, which runs through onRefreshBegin;
        // everyone else is sent to login.
        if (CommonUtils.isLogined(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 200);
        } else {
            openActivity(LoginActivity.class);
        }

        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onSuccess(AppApi.Action action, Object data) {
        super.onSuccess(action, data);
        switch (action) {
            case MESSAGE:
                setDataForListView(data);
                // After messages are fetched, posts a fixed string on EventBus and sets the stored
                // message count to 0.
                EventBus.getDefault().post("noMessage" + "noMessage");
                DraftUtils.getInstance(context).setMsgs(0);
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object data) {
        super.onError(action, data);
        // Any error ends the pull animations and clears both request flags.
        resetPullIndex();
        switch (action) {
            case MESSAGE:
                break;
        }
    }

    private void resetPullIndex() {//重置下拉刷新
        if (isLoadMore) {
            recycleView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case MESSAGE:
                // Repeats the request with the current flags, as a refresh or a load-more.
                pullToRefreshData(isRefresh, isLoadMore);
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        resetPullIndex();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullIndex();
        // Shows the empty view only when nothing is loaded; messages that are already loaded stay
        // visible.
        if (msgs == null || msgs.size() == 0) {
            if (dynamicBoxView != null) {
                dynamicBoxView.showEmptyView();
            }
        }
    }

    private void setDataForListView(Object data) {
        // The page returned by the server; it shadows the field, which is reached through this.
        List<UserMessage> msgs = (List<UserMessage>) data;
        // The first response creates the adapter around this page, whatever the flags say.
        if (adapter == null) {//第一次进入数据
            isRefresh = false;
            this.msgs = msgs;
            adapter = new UserCommentRecycleAdapter<>(context, UserCommentRecycleAdapter.Type.MSG, this.msgs, utils);
            adapter.setOnItemClickListener(this);
            recycleView.setOnRefreshListener(this);
            recycleView.setAdapter(adapter);
        } else {
            // A refresh empties and refills the list object the adapter holds, while a load-more
            // appends to it.
            if (isRefresh) {
                this.msgs.clear();
                this.msgs.addAll(msgs);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {
                isLoadMore = false;
                this.msgs.addAll(msgs);
            }
            adapter.notifyDataSetChanged();
        }
        setListviewFooter(msgs);
        resetPullIndex();
        if (this.msgs == null || this.msgs.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
    }

    private void setListviewFooter(List<UserMessage> msgs) {
        // A page shorter than limit means there is nothing more to load: with a limit of 20, a
        // page of 7 turns load-more off and a page of 20 keeps it on; an empty page also turns it
        // off.
        if (msgs.size() < limit) {
            recycleView.setLoadMoreFinshNoData();
            recycleView.setEnablePullUpRefresh(false);
        } else {
            recycleView.setLoadMoreFinish();
            recycleView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    protected void setIvAdd() {

    }

    @Override
    public void setIcBack() {
        // If the main screen is already in the activity stack, closing is enough; otherwise it is
        // opened first so that leaving this screen lands on it.
        if (ActivitiesManager.getInstance().contains(MainActivity2.class)) {
            finish();
        } else {
            openActivity(MainActivity2.class);
            finish();
        }
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void OnItemClickListener(int position, View child) {//点击item标题，跳转到详情
        // Only types 1 and 2 open CommentActivity with the whole message; taps on other types do
        // nothing.
        UserMessage userMessage = msgs.get(position);
        if (userMessage.type == 1 || userMessage.type == 2) {//评论
            Bundle bundle = new Bundle();
            bundle.putParcelable("datas", userMessage);
            openActivity(CommentActivity.class, bundle);
        }
    }

    @Override
    public void onFromEndListener() {
        // Called when the list reaches its end; starts a load-more from the last message.
        pullToRefreshData(false, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Stores the id of the first message in the list under message_offset_id; an empty list
        // leaves the previous value in place.
        if (msgs != null && msgs.size() > 0) {
            mSession.putString("message_offset_id", String.valueOf(msgs.get(0).id));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String msg) {
        // Logging in refreshes the list, logging out in either way opens the main screen, and
        // "Eventbus_message_refresh" refreshes by requesting directly, without the pull animation.
        if ("login".equals(msg) && ptrFrameLayout != null) {
            ptrFrameLayout.autoRefresh();
        }
        if ("loginout".equals(msg) || "force_loginout".equals(msg)) {
            openActivity(MainActivity2.class);
        }
        if (msg.equals("Eventbus_message_refresh")) {
            pullToRefreshData(true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIcBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommonUtils.isLogined(context)) {
            // Posted rather than run at once, so the refresh happens on a later pass of the main
            // looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            });
        } else {
            openActivity(LoginActivity.class);
        }
    }
}
