/*
 * Lists a user's offline training history in an expandable list with pull-down refresh and pull-up
 * paging. The list sits inside a DynamicBoxView that switches between the list, an empty view and
 * a no-network view. pullToRefreshData requests a page through AppApi2.offlineHistory, and
 * onSuccess passes a non-empty page to setDataForListview. The inherited isRefresh and isLoadMore
 * flags tell setDataForListview whether to replace or append rows, and resetPullIndex clears them
 * after each page. onResume asks for the first page again each time the fragment resumes.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.StayHomeAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.OfflineFeatureBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.List;

public class WebTrainHistoryFragment extends BaseFragment {
    @BindView(R.id.list_stayhome_training)
    LyExpandListView listStayhomeTraining;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.activity_stay_home_history)
    LinearLayout activityStayHomeHistory;

    /**
     * Holds the latest page from the server and is replaced on every response; its last item
     * supplies the cursor for the next page.
     */
    private List<OfflineFeatureBean> offlineFeatureBeanList;
    private StayHomeAdapter stayHomeAdapter;
    private String userId = "";
    /**
     * The list the adapter shows. It starts as the first non-empty page and is then cleared or
     * appended to in place, so the adapter keeps the same list object.
     */
    private List<OfflineFeatureBean> offlineFeatureBean;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public WebTrainHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WebTrainHistoryFragment.
     */
    public static WebTrainHistoryFragment newInstance(String param1, String param2) {
        WebTrainHistoryFragment fragment = new WebTrainHistoryFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_stay_home_history, container, false);
        ButterKnife.bind(this, view);
        initView();
        setListeners();
        return view;
    }


    private void initView() {
        // Pull-up paging starts enabled; setListviewFooter turns it off once a short page arrives.
        listStayhomeTraining.setGroupIndicator(null);
        listStayhomeTraining.setEnablePullUpRefresh(true);
        // The header is set as the frame's header view and also registered as a UI handler, so it
        // is drawn and can follow pull and refresh progress.
        Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);

        //缺省页
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.liangjiaoshuju_qx);
        //隐藏 分割线
        listStayhomeTraining.setHasNoDivider();
        dynamicBox.setContentView(listStayhomeTraining);
        dynamicBox.showContentView();//显示列表
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume while the user is logged in.
        pullToRefreshData(true, false);
    }

    /**
     * pullNew requests the newest page with "-1" as the cursor. pullOld requests the page after
     * the trainDay of the last item in the latest response. Both use the inherited page size
     * limit, and a user who is not logged in gets the empty view with no request. The flags are
     * set before the call so onSuccess knows how to merge the page.
     */
    public void pullToRefreshData(boolean pullNew, boolean pullOld) {
        if (CommonUtils.isLogined(context)) {
            if (pullNew) {
                isRefresh = pullNew;
                AppApi2.offlineHistory(context, userId, limit + "", "-1", this, request_tag);
            }
            if (pullOld) {
                isLoadMore = pullOld;
                // When called from the load-more listener, offlineFeatureBeanList is non-empty
                // here, because the listener checks it first.
                AppApi2.offlineHistory(context, userId, limit + "", offlineFeatureBeanList.get(offlineFeatureBeanList.size() - 1).trainDay, this, request_tag);
            }
        } else {
            setEmptyView();
        }

    }

    @Override
    public void onSuccess(AppApi.Action method, Object result) {
        super.onSuccess(method, result);
        switch (method) {

            case OFFLINEHISTORY:
                // Replacing offlineFeatureBeanList moves the paging cursor to this page's last
                // item.
                offlineFeatureBeanList = (List<OfflineFeatureBean>) result;
                if (offlineFeatureBeanList != null && offlineFeatureBeanList.size() > 0) {
                    setDataForListview(offlineFeatureBeanList);
                } else if (isLoadMore && offlineFeatureBean != null && offlineFeatureBean.size() > 0) {
                    setDataForListview(offlineFeatureBeanList);
                } else {
                    setEmptyView();
                }
                LogUtils.e("OFFLINEHISTORY" + result.toString());
                break;
        }
    }

    private void setEmptyView() {
        // Stops a running pull-down first, so the header does not keep spinning behind the empty
        // view.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        dynamicBox.showEmptyView();
    }


    @Override
    public void setListeners() {
        super.setListeners();

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when the list is scrolled to its top. The check runs on
                // the list itself, not on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listStayhomeTraining, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullToRefreshData(true, false);
            }
        });

        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Both retries call autoRefresh on the frame instead of requesting data directly,
                // so the refresh header shows while the handler above reloads the first page.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
        listStayhomeTraining.setLoadMoreListener(new LyExpandListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // Paging is requested only when the latest response had rows, which keeps get(size
                // - 1) in pullToRefreshData in range.
                if (!CommonUtils.isEmpty(offlineFeatureBeanList)) {
                    pullToRefreshData(false, true);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void deialOnIntentError(AppApi.Action method) {
        // The no-network view replaces the list only when no rows are shown yet; a failed refresh
        // or page leaves existing rows visible. The refresh header is stopped in both cases.
        if (offlineFeatureBean == null || offlineFeatureBean.size() == 0) {
            if (dynamicBox != null) {
                dynamicBox.showNoIntentNetView();
            }
        }
        if (ptrFrameLayout != null) {
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action method) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action method) {

    }

    /**
     * On the first non-empty page, the adapter is built around that list itself, so
     * offlineFeatureBean and the page are the same object. Later, a refresh clears and refills
     * that list and a load-more appends to it, and then the adapter is notified. Example with
     * limit 10: a refresh returns 10 rows and the list holds 10; a load-more then returns 4, the
     * list holds 14 and paging turns off.
     */
    private void setDataForListview(List<OfflineFeatureBean> results) {
        dynamicBox.showContentView();
        if (stayHomeAdapter == null) {
            isRefresh = false;
            offlineFeatureBean = results;
            LogUtils.e("offlineFeatureBean" + offlineFeatureBean.size() + offlineFeatureBean.get(0).offLineTherapistName);
            stayHomeAdapter = new StayHomeAdapter(context, offlineFeatureBean, false);
            listStayhomeTraining.setAdapter(stayHomeAdapter);
            isRefresh = false;
        } else {
            if (isRefresh) {
                // Clearing isLoadMore in the refresh branch keeps the append below from adding the
                // same page a second time.
                offlineFeatureBean.clear();
                offlineFeatureBean.addAll(results);
                isRefresh = false;
                isLoadMore = false;
            }
            if (isLoadMore) {

                isLoadMore = false;
                offlineFeatureBean.addAll(results);
            }
            stayHomeAdapter.notifyDataSetChanged();
        }

        if (stayHomeAdapter != null && stayHomeAdapter.getGroupCount() > 0) {
            // Every group is expanded after each update, so all history entries show opened.
            for (int i = 0; i < stayHomeAdapter.getGroupCount(); i++) {
                listStayhomeTraining.expandGroup(i);
            }
        }
        setListviewFooter(results);
        resetPullIndex();
        if (offlineFeatureBean != null && offlineFeatureBean.size() != 0) {
            dynamicBox.showContentView();
        } else {
            dynamicBox.showEmptyView();
        }
    }

    private void setListviewFooter(List<OfflineFeatureBean> results) {
        // A page shorter than limit means there are no older rows, so the footer shows the end and
        // pull-up is turned off; a full page keeps paging on. With limit 10, a page of 10 rows
        // keeps it on and a page of 7 turns it off.
        if (results.size() < limit) {
            listStayhomeTraining.setLoadMoreFinshNoData();
            listStayhomeTraining.setEnablePullUpRefresh(false);
        } else {
            listStayhomeTraining.setLoadMoreFinish();
            listStayhomeTraining.setEnablePullUpRefresh(true);
        }

    }

    /**
     * Ends whichever gesture started the request: it stops the pull-down header and finishes the
     * load-more footer. It then clears both flags so the next response is not taken for a refresh
     * or an append.
     */
    private void resetPullIndex() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            listStayhomeTraining.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
