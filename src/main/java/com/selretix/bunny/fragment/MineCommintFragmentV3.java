/*
 * Shows one user's comments as a paged list inside a tab, either ordinary comments or knowledge
 * comments, depending on the "label" argument held in mLabel. onCreateView builds and wires the
 * views once and reads the arguments, then lazyLoad starts the pull-down header, whose
 * onRefreshBegin requests the first page. Responses come back through onSuccess into one of two
 * setData methods, which create the adapter on the first response and later replace or append its
 * list. The inherited isRefresh and isLoadMore flags record which request is pending, so the
 * response knows whether to replace or append. resetPullIndex then stops the header and footer
 * indicators and clears those flags after a response, an error or a failure.
 */
package com.selretix.bunny.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.MineCommentActivity_v311;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.activity.WebviewJsActivity;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.KnowledgeCommentBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as the adapter's item-click listener and as the list's load-more listener, so the list
 * calls onFromEndListener when scrolled to its end.
 */
public class MineCommintFragmentV3 extends ScrollTabHolderFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyRecycleView.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Once the adapter exists, this same list instance is its backing data, so refresh and load
     * more change it in place rather than replacing it.
     */
    private List<FeedComment> comments;
    LyRecycleView listView;
    UserCommentRecycleAdapter adapter;
    ImageLoadUtils utils;
    public UserBean userBean;
    public UserBean bean;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * A value of 1 selects getMyComments, which takes no user id; any other value fetches comments
     * of userBean by id.
     */
    private int isMine;
    /**
     * Zero selects ordinary comments in comments; any other value selects knowledge comments in
     * knowledgeCommentList.
     */
    private int mLabel;
    private DynamicBoxView dynamicBoxView;
    private List<KnowledgeCommentBean> knowledgeCommentList;

    /**
     * The given user is stored under both param1 and "bean"; getData also reads "label", which this
     * factory never puts, so mLabel stays 0 unless the caller adds it to the arguments.
     */
    public static MineCommintFragmentV3 newInstance(UserBean bean, int isMine) {
        MineCommintFragmentV3 f = new MineCommintFragmentV3();
        Bundle b = new Bundle();
        b.putParcelable(ARG_PARAM1, bean);
        b.putParcelable("bean", bean);
        b.putInt(ARG_PARAM2, isMine);
        f.setArguments(b);
        return f;
    }


    /**
     * Setting this before onCreate skips the stored-user fallback there, but getData later
     * overwrites bean whenever arguments are present.
     */
    public void setBean(UserBean bean){
        this.bean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = ImageLoadUtils.getInstance(context);

        // Falls back to the stored user only when logged in and nothing was set through setBean;
        // getData still runs afterwards and may replace it.
        if (CommonUtils.isLogined(context) && bean == null)
            bean = SpUtils.getUserBean(context, new Gson());
    }

    @Override
    protected void lazyLoad() {

        // ptrFrameLayout is null until getViews has run, so a call made before the view exists
        // does nothing.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // autoRefresh opens the header and leads to onRefreshBegin, which sends the
                    // first-page request.
                    ptrFrameLayout.autoRefresh();
                }
            }, 100);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so getViews, setViews, getData and setListeners
        // run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_feed_comment, container, false);
            getViews();
            setViews();
            getData();
            setListeners();
        } else {
            // A reused view may still be attached to its old container; a view can have only one
            // parent, so it is detached before being returned again.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        // Runs on every call, not only the first, so each new onCreateView triggers a fresh
        // first-page load.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * For ordinary comments this first fetches the user's profile; the USER_GETBYID branch of
     * onSuccess passes commentNum to the host activity and then starts the refresh. Knowledge
     * comments go straight to the first page.
     */
    public void pullFromData() {
        if (mLabel == 0)
            AppApi.getUserById(context, userBean.id + "", this, request_tag);
        else
            AppApi2.knowledgeComment(context, userBean.id + "", "-1", limit + "", this, request_tag);
    }

    /**
     * getParcelable gives null for a missing key, and getInt gives 0, so a fragment without
     * "label" shows ordinary comments.
     */
    private void getData() {
        if (getArguments() != null) {
            bean = getArguments().getParcelable(ARG_PARAM1);
            userBean = getArguments().getParcelable("bean");
            isMine = getArguments().getInt(ARG_PARAM2);
            mLabel = getArguments().getInt("label");

        }
    }


    // "-1" requests the first page; otherwise the id of the last loaded item is the cursor
    private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        // Each flag is set before its request so that the setData method, reached through
        // onSuccess, can tell a replacement from an append.
        if (mLabel == 0) {
            if (isRefresh) {
                this.isRefresh = true;
                if (isMine == 1)
                    AppApi.getMyComments(context, "-1", limit + "", this, request_tag);
                else
                    AppApi.getUserComments(context, userBean.id + "", "-1", limit + "", this, request_tag);
            }

            if (isLoadMore) {
                this.isLoadMore = true;
                // The cursor is the id of the last loaded item: with 20 comments loaded and the
                // last id 987, the next page is asked for after "987".
                if (!CommonUtils.isEmpty(comments)) {
                    if (isMine == 1)
                        AppApi.getMyComments(context, comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
                    else
                        AppApi.getUserComments(context, userBean.id + "", comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);

                }
            }
        } else {
            if (isRefresh) {
                this.isRefresh = true;
                AppApi2.knowledgeComment(context, userBean.id + "", "-1", limit + "", this, request_tag);
            }

            // This branch reads the last knowledge item without an emptiness check, and
            // onFromEndListener makes that check before calling here.
            if (isLoadMore) {
                this.isLoadMore = true;
                AppApi2.knowledgeComment(context, userBean.id + "", knowledgeCommentList.get(knowledgeCommentList.size() - 1).id + "", limit + "", this, request_tag);
            }

        }
    }


    @Override
    public void getViews() {
        super.getViews();
        listView = (LyRecycleView) view.findViewById(R.id.listview);
        view_container = view.findViewById(R.id.view_container);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        // dynamicBoxView switches between this list and its empty and no-network views.
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
    }

    public void setViews() {
        super.setViews();
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Pull-up starts enabled; each response turns it off or back on depending on the size of
        // the page that came back.
        listView.setEnablePullUpRefresh(true);
        listView.setOnRefreshListener(this);
        Custom_fresh_handler freshHandler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(freshHandler);
        ptrFrameLayout.addPtrUIHandler(freshHandler);
        dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_commen), R.drawable.comment_qx);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so image loading pauses while
                // dragging or flinging and resumes once the list is at rest.
                if (newState != 0)
                    utils.pauseTag();
                else
                    utils.resumeTag();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        listView.setOnRefreshListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads the first page and never appends.
                pullToRefreshData(true, false);
            }
        });

        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {

            @Override
            public void dynamicNoNetWorkClickListener() {
                // Tapping the no-network view retries through the same header refresh used for the
                // first load.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
             
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object array) {
        super.onSuccess(action, array);
        switch (action) {
            case USER_COMMENT_ME:
                setDataForListView(array);
                break;

            case USER_COMMENT_BYUSERID:
                setDataForListView(array);
                break;

            case USER_GETBYID:
                // This local shadows the userBean field. The cast requires the host activity to be
                // MineCommentActivity_v311; any other host would throw ClassCastException.
                UserBean userBean = (UserBean) array;
                if (userBean != null && getActivity() != null)
                    if (userBean != null)
                        ((MineCommentActivity_v311) getActivity()).setData(userBean.commentNum);

                // The profile only supplies the comment count, and the list itself is loaded by
                // this first-page request.
                pullToRefreshData(true, false);
                break;
            case KNOWLEDGECOMMENT:
                // The unchecked cast requires the knowledge API to deliver a List of
                // KnowledgeCommentBean.
                List<KnowledgeCommentBean> knowledgeCommentBeen = (List<KnowledgeCommentBean>) array;
                setDataForKnowlegeListView(knowledgeCommentBeen);
                break;
        }
    }

    /**
     * The first response becomes the adapter's list. Later responses replace it on refresh or
     * append to it on load more.
     */
    private void setDataForKnowlegeListView(List<KnowledgeCommentBean> data) {
        if (adapter == null) {
            knowledgeCommentList = data;
            adapter = new UserCommentRecycleAdapter(context, UserCommentRecycleAdapter.Type.KNOWLEDGE_COMMENT, knowledgeCommentList, utils);
            adapter.setOnItemClickListener(this);
            adapter.setUser(bean);
            listView.setAdapter(adapter);
            // Only isRefresh needs clearing here, because load more requires a non-empty list and
            // none exists before the adapter is created.
            isRefresh = false;
        } else {
            if (isRefresh) {
                knowledgeCommentList.clear();
                knowledgeCommentList.addAll(data);
                isRefresh = false;
                isLoadMore = false;
            }

            if (isLoadMore) {

                listView.setLoadMoreFinish();
                knowledgeCommentList.addAll(data);
                isLoadMore = false;
            }
            adapter.setData(knowledgeCommentList);
            adapter.notifyDataSetChanged();
        }

        // An empty result after a refresh shows the empty view with the comment icon set up in
        // setViews.
        if (knowledgeCommentList != null && knowledgeCommentList.size() == 0)
            dynamicBoxView.showEmptyView();
        else
            dynamicBoxView.showContentView();

        // A short page means the end was reached. If limit were 10, a page of 7 shows the no-more
        // footer and disables pull-up, while a page of 10 keeps pull-up enabled.
        if (data.size() < limit) {

            listView.setLoadMoreFinshNoData();

            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);

        }

        // Closes the pull-down header, which stays open until a response arrives.
        resetPullIndex();
    }

    /**
     * Mirrors setDataForKnowlegeListView for FeedComment lists. When both users are set, userBean
     * wins because its setUser call comes last.
     */
    private void setDataForListView(Object array) {
        List<FeedComment> datas = (List<FeedComment>) array;
        if (adapter == null) {
            comments = datas;
            adapter = new UserCommentRecycleAdapter(context, UserCommentRecycleAdapter.Type.USER_COMMENT, comments, utils);
            adapter.setOnItemClickListener(this);
            if (bean != null)
                adapter.setUser(bean);
            if (userBean != null)
                adapter.setUser(userBean);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            if (isRefresh) {
                comments.clear();
                comments.addAll(datas);
                isRefresh = false;
                isLoadMore = false;
            }

            if (isLoadMore) {

                listView.setLoadMoreFinish();
                comments.addAll(datas);
                isLoadMore = false;
            }
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }

        if (comments != null && comments.size() == 0)
            dynamicBoxView.showEmptyView();
        else
            dynamicBoxView.showContentView();

        if (datas.size() < limit) {

            listView.setLoadMoreFinshNoData();

            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);

        }

        resetPullIndex();
    }

    /**
     * Errors only stop the indicators, so whatever list was loaded stays on screen.
     */
    @Override
    public void onError(AppApi.Action action, Object array) {
        super.onError(action, array);
        resetPullIndex();
        switch (action) {
            default:
                break;
        }
    }

    /**
     * Every response path ends here so the header and footer never keep spinning, and clearing the
     * flags keeps the next response from being read as a refresh or an append.
     */
    private void resetPullIndex() {
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();


        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    /**
     * Repeats the pending request using the flags as they still stand, since this path does not
     * call resetPullIndex. A profile request is resent through pullFromData.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {

            case USER_COMMENT_ME:
                pullToRefreshData(isRefresh, isLoadMore);
                break;

            case USER_COMMENT_BYUSERID:
                pullToRefreshData(isRefresh, isLoadMore);
                break;

            case USER_GETBYID:
                pullFromData();
                break;
            case KNOWLEDGECOMMENT:
                pullToRefreshData(isRefresh, isLoadMore);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        resetPullIndex();
    }

    /**
     * The no-network view replaces the list only when nothing has been loaded, so content that was
     * already shown stays visible.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        resetPullIndex();
        if (mLabel == 0) {
            if (comments == null || comments.size() == 0) {
                dynamicBoxView.showNoIntentNetView();
            }
        } else {
            if (knowledgeCommentList == null || knowledgeCommentList.size() == 0)
                dynamicBoxView.showNoIntentNetView();
        }
    }

    @Override
    public void onFromEndListener() {
        if (mLabel == 0) {
            if (!CommonUtils.isEmpty(comments)) {
                pullToRefreshData(false, true);
            }
        } else {
            if (!CommonUtils.isEmpty(knowledgeCommentList)) {
                pullToRefreshData(false, true);
            }
        }
    }

    @Override
    public void OnItemClickListener(int position, View v) {
        // An ordinary comment opens CommentActivity with the whole FeedComment under "datas". A
        // knowledge comment opens its web page.
        if (mLabel == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("datas", comments.get(position));
            openActivity(CommentActivity.class, bundle);
        } else {
            gotoInfoActivity(knowledgeCommentList.get(position).knowledgeUrl, knowledgeCommentList.get(position).coverUrl, knowledgeCommentList.get(position).shareContent, knowledgeCommentList.get(position).content);
        }
    }

    private void gotoInfoActivity(String url, String coverUrl, String shareContent, String content) {
        Intent intent = new Intent(context, WebviewJsActivity.class);


        // Uses the stored user that onCreate also falls back to, not bean or userBean, so the
        // nickname, avatar and id passed on are the stored user's.
        UserBean user = SpUtils.getUserBean(context, new Gson());
        String nickName = user.nickName;
        String userUrl = user.avatarUrl;
        String juedgeContext = "" + user.id;
        String deviceId = mSession.getDeviceId();
        intent.putExtra("name", nickName);
        intent.putExtra("url", url);
        intent.putExtra("isLogin", true);
        intent.putExtra("JsUserId", juedgeContext);
        intent.putExtra("JsDeviceId", deviceId);
        intent.putExtra("userUrl", userUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("title", shareContent);
        intent.putExtra("content", content);
        // The page is opened through this static helper, which receives the same values that were
        // put into the intent extras above.
        WebViewActivity.startWebViewActivity(context, 3, nickName, url, userUrl, true, juedgeContext
                , deviceId, coverUrl, shareContent, content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking needs onPageStart and onPageEnd to use the same page name, which is
        // why onPause repeats it.
        MobclickAgent.onPageStart("personInfoComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("personInfoComment");

    }

    @Override
    public void onScroll(int scrollY2) {
        
    }

    @Override
    public void setScrollView(View scrollView) {
        
    }
}
