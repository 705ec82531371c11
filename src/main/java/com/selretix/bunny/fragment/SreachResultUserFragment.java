/*
 * Shows the user results of a search in a pull-to-refresh list that pages 30 rows at a time and
 * lets each row be followed. Result pages reach setDataForListView either from this fragment's own
 * AppApi2.searchResultUser requests through onSuccess or from the hosting SearchAcitivty. If the
 * fragment has not been shown yet, the page is parked and applied later by lazyLoad or onResume.
 * Follow taps go through AppApi.followUser, and string events on EventBus keep follow state in
 * step with other screens. Error callbacks reset the refresh and load-more flags and close the
 * loading header and footer.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.SreachResultUserAdapter;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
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

/**
 * view, listView, context, request_tag and the isPrepare, isVisible, hasShow, isRefresh and
 * isLoadMore flags used below are not declared here, so they come from BaseSearchFragment or its
 * ancestors.
 */
public class SreachResultUserFragment extends BaseSearchFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * After the first bind this is the list the adapter shows, and later pages are cleared into it
     * or appended to it. Its size is the offset sent when loading more.
     */
    private List<SearchMsg<UserBean>> users;
    private String mParam1;
    private String mParam2;
    Handler handler = new Handler();
    SreachResultUserAdapter adapter;
    LyListView listview;
    //下拉刷新
    PtrFrameLayout ptrFrameLayout;
    DynamicBoxView dynamicBoxView;
    /**
     * Id of the user whose follow request was sent last; onSuccess reads it to mark the right row,
     * so a second follow sent before the first returns replaces it.
     */
    private long followId;
    private OnFragmentInteractionListener mListener;
    /**
     * Page size sent as the limit. A page with fewer rows than this is treated as the last one by
     * setListviewFooter.
     */
    private int limits = 30;
    /**
     * Set when results arrive before the fragment has been shown; lazyLoad and onResume then
     * rebuild the list from temUsersBean.
     */
    private boolean isNewTemp;
    private List<SearchMsg<UserBean>> temUsersBean = new ArrayList<>();

    public SreachResultUserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SreachResultUserFragment.
     */
    public static SreachResultUserFragment newInstance(String param1, String param2) {
        SreachResultUserFragment fragment = new SreachResultUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The EventBus registration made here lasts until onDestroy, so string events can arrive while
     * the view is torn down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view destruction. On recreation it is detached from its
        // old parent, because a view may have only one parent, and the lookup and setup steps are
        // not repeated.
        if (view == null) {
            // 填充布局
            view = inflater.inflate(R.layout.fragment_sreach_result_user, container, false);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup parent1 = (ViewGroup) view.getParent();
            if (parent1 != null) {
                parent1.removeView(view);
            }
        }
        // Marks the views as ready so that lazyLoad is allowed to go on.
        isPrepare = true;
        ButterKnife.bind(this, view);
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
        // Cancels every request held by the AccessNetUtils instance, not only this fragment's, so
        // no callback reaches views that are gone.
        AccessNetUtils.getInstance(context).cancelAllRequests();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Binding starts only once the views exist and the fragment is visible. Setting hasShow
        // makes later pages bind directly instead of being parked.
        if (!isPrepare || !isVisible) {
            return;
        } else {
            hasShow = true;
            if (isNewTemp) {
                resumeInit();
            }
        }
        isFirstLoad = false;
    }

    /**
     * Clearing the adapter forces setDataForListView to build a new one from the parked list
     * rather than merge into the old rows.
     */
    private void resumeInit() {
        isNewTemp = false;
        adapter = null;
        setDataForListView(temUsersBean,false);
        moveToTop();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Flushes parked results the same way lazyLoad does, but without checking visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasShow = true;
        if (isNewTemp) {
            resumeInit();
        }
    }

    private void moveToTop() {
        // Posted so the selection is applied after the list has taken in its new adapter.
        new Handler().post(new Runnable() {
            public void run() {
                listView.setSelection(0);
            }
        });

    }

    private void checkIfshowEmpty(List<SearchMsg<UserBean>> users, boolean reload) {
        if (users.size() == 0 || users == null) {
            dynamicBoxView.showEmptyView();
        } else
            dynamicBoxView.showContentView();
        // Only a full reload scrolls back to the top; appended pages keep the scroll position.
        if (reload)
            moveToTop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        listView.setEnablePullUpRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        dynamicBoxView.initNoView(getString(R.string.search_no_data), R.drawable.search_qx);
        dynamicBoxView.setContentView(listView);
        dynamicBoxView.showContentView();
        listView.setHasNoDivider();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The refresh header stays visible for at least 1000 ms, even if data returns sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull may start only when the list itself can be pulled down, meaning it is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // isRefresh is set before the activity reloads so that the arriving page replaces
                // the list instead of being appended.
                isRefresh = true;
                ((SearchAcitivty)getActivity()).pullAllData(true, false,3);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int i, long l) {
            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // After a no-network tap, an automatic refresh starts 200 ms later, and setViews
                // rebuilds the header and shows the content view again.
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

        listView.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Load more needs existing rows, because the next offset is users.size().
                if (!CommonUtils.isEmpty(users)) {
                    pullToRefreshData(false, true);
                }
            }
        });
        listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case SEARCH_RESULT_USER:
                // reload is false here, so setDataForListView picks replace or append from the
                // isRefresh and isLoadMore flags.
                setDataForListView((List<SearchMsg<UserBean>>) obj, false);
                break;
            case USER_FOLLOW:
                ((SearchAcitivty) getActivity()).updateNoRefresh(followId,true);
                if (adapter!=null&&followId>0)
                    adapter.markFollowed(followId);
                //在所有界面同步
                EventBus.getDefault().post("perserinfoactivity_user_follow");
                break;
        }
    }

    /**
     * Both flags may be true, and then two requests go out. A refresh sends offset "-1", while
     * load more sends the current row count: after 30 rows the request asks for offset "30" with
     * limit "30".
     */
    public void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            //刷新加载
            AppApi2.searchResultUser(context, getSearchKey(), String.valueOf(-1), "" + limits, this, request_tag);
        }
        if (isLoadMore) {
            //加载更多
            this.isLoadMore = isLoadMore;
            AppApi2.searchResultUser(context, getSearchKey(), "" + users.size(), "" + limits, this, request_tag);
        }
    }

    /**
     * If the fragment is not shown yet, the page is parked. If reload is set or there is no
     * adapter, the page becomes this.users and a new adapter is built. Otherwise the page replaces
     * the rows when isRefresh is set, or is appended when isLoadMore is set. With neither flag
     * set, the rows are left as they are.
     */
    public void setDataForListView(List<SearchMsg<UserBean>> users, boolean reload) {
        if (hasShow) {
            if (reload) {
                adapter = null;
            }
            if (adapter == null) {
                this.users = users;
                // getResources needs the fragment to be attached, so highlighting is skipped when
                // it is not.
                if (isAdded())
                    AdapterHelper.applySearchHighlights(this.users,getResources().getColor(R.color.color_ff5912),getResources().getColor(R.color.color_333333));
                adapter = new SreachResultUserAdapter(context, this.users,listView);
                adapter.setFollowListener(new SreachResultUserAdapter.FollowListener() {
                    @Override
                    public void followUserById(Long id) {
                        // Stored before the request so that onSuccess can tell which row was
                        // followed.
                        followId=id;
                        AppApi.followUser(context, id.toString(), SreachResultUserFragment.this, request_tag);
                    }

                    @Override
                    public String toString() {
                        return super.toString();
                    }
                });
                listView.setAdapter(adapter);
                // Only isRefresh is cleared on a fresh bind; isLoadMore is left as it was.
                this.isRefresh = false;
            } else {
                //插入数据
                AdapterHelper.applySearchHighlights(users,getResources().getColor(R.color.color_ff5912),getResources().getColor(R.color.color_333333));
                if (this.isRefresh) {
                    this.users.clear();
                    this.users.addAll(users);
                    this.isRefresh = false;
                }
                if (isLoadMore) {
                    listView.setLoadMoreFinish();
                    this.users.addAll(users);
                    isLoadMore = false;
                }
                adapter.setResults(this.users);
                adapter.notifyDataSetChanged();
            }
            // The footer is judged by the size of the incoming page, not the whole list. A 30-row
            // page keeps pull-up enabled, while a 12-row page shows the no-more-data state and
            // disables pull-up.
            setListviewFooter(users);
            if (ptrFrameLayout.isRefreshing())
                ptrFrameLayout.refreshComplete();
            // Emptiness is checked on the full list, so an empty appended page does not hide
            // existing rows.
            checkIfshowEmpty(this.users, reload);
        } else {
            isNewTemp = true;
            temUsersBean = users;
        }
    }

    private void setListviewFooter(List<SearchMsg<UserBean>> users) {
        // Compares against limits; anything shorter means the server has no further rows.
        if (users.size() < limits) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        switch (action) {
            case SEARCH_RESULT_USER:
                if (obj instanceof ResponseErrorMessage) {
                    if (obj != null) {
                        ShowMessage.showToast(context, ((ResponseErrorMessage) obj).getMsg());
                    }
                }
                break;
            case USER_FOLLOW:
                // Follow failures show a fixed message and do not touch the row.
                ShowMessage.showToast(context, "关注失败");
                break;
        }
        // Every error clears the load-more and refresh flags and closes any running refresh, so the
        // footer and header do not stay in the loading state.
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        isRefresh = false;
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_USER:
                ((SearchAcitivty)getActivity()).pullAllData(isRefresh, isLoadMore,2);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_USER:
                break;
        }
        // Unlike onError, a server error leaves isRefresh as it is and only closes the footer and
        // the header.
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT_USER:
                break;
        }
        // The footer is finished even when no load-more was running. The no-network view appears
        // only when nothing is listed, so results already shown stay visible.
        listView.setLoadMoreFinish();
        isLoadMore = false;
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
        if (dynamicBoxView != null && (users == null || users.size() == 0)) {
            dynamicBoxView.showNoIntentNetView();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Marks the row through the adapter alone, without telling the activity; nothing happens
     * before the first bind.
     */
    public void reloadView(long id) {
        if (adapter!=null)
            adapter.markFollowed(id);
    }
    /**
     * Sets the follow state explicitly to suc, where markFollowed only takes the id.
     */
    public void reloadView(long id,boolean suc) {
        if (adapter!=null)
            adapter.setFollowed(id,suc);
    }

    /**
     * Expects messages such as "perserinfoactivity_follow,42,1". A flag of 1 sets user 42 as
     * followed in both the adapter and the activity, any other flag sets it as not followed, and a
     * missing flag calls markFollowed.
     */
    public void onEventMainThread(String msg) {
        if (!TextUtils.isEmpty(msg)&&msg.contains("perserinfoactivity_follow")) {
            // "perserinfoactivity_follow1" also passes the contains check, but it splits into a
            // single part, so only the exact-match branch below acts on it.
            final String[] msgs = msg.split(",");
            if (msgs.length>1) {
                // Long.parseLong throws NumberFormatException if the second part is not a number.
                final long id = Long.parseLong(msgs[1]);
                if (adapter!=null) {
                    // The adapter update is posted to run on a later pass of the main looper
                    // rather than inside the event delivery.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (msgs.length>2) {
                                if (Integer.parseInt(msgs[2])==1) {
                                    adapter.setFollowed(id,true);
                                    ((SearchAcitivty)getActivity()).updateNoRefresh(id,true);
                                } else {
                                    adapter.setFollowed(id,false);
                                    ((SearchAcitivty)getActivity()).updateNoRefresh(id,false);
                                }
                            } else adapter.markFollowed(id);
                        }
                    });
                }
            }
        }
        // The exact message triggers a full reload that replaces the list.
        if ("perserinfoactivity_follow1".equals(msg)) {
            isRefresh=true;
            ((SearchAcitivty)getActivity()).pullAllData(true, false,3);
        }
        if ("perserinfoactivity_all_follow".equals(msg)) {
            final String[] msgs = msg.split(",");
            if (msgs.length>1) {
                final long id = Long.parseLong(msgs[1]);
                isRefresh=true;
                if (adapter!=null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (msgs.length>2) {
                                if (Integer.parseInt(msgs[2])==1) {
                                    adapter.setFollowed(id,true);
                                    ((SearchAcitivty)getActivity()).updateNoRefresh(id,true);
                                } else {
                                    adapter.setFollowed(id,false);
                                    ((SearchAcitivty)getActivity()).updateNoRefresh(id,false);
                                }
                            } else adapter.markFollowed(id);
                        }
                    });
                }
            }
        }
        if ("all_refresh".equals(msg)) {
            LogUtils.e("EventBus__________user");
            // Nothing happens when no results are listed. Otherwise the list scrolls to the top,
            // its rows are invalidated, and a replacing reload is requested.
            if (users!=null&&users.size()>0) {
                listView.setSelection(0);
                adapter.notifyDataSetInvalidated();
                isRefresh = true;
                ((SearchAcitivty) getActivity()).pullAllData(true, false,3);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("destory---------user");
        // Matches the registration in onCreate, so no events are delivered after this point.
        EventBus.getDefault().unregister(this);
    }
}
