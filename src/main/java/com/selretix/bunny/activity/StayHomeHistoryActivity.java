/*
 * Shows history records in an expandable list with pull-down refresh and paged load-more. onResume
 * and the pull-down handler fetch the first page with "-1" as the cursor, while reaching the list
 * end fetches the next page keyed by the trainDay of the last record in the latest response.
 * onSuccess passes non-empty pages to setDataForListview, which builds the adapter once and
 * afterwards replaces or appends its list according to the inherited isRefresh and isLoadMore
 * flags. resetPullIndex and setListviewFooter then settle the refresh header and the footer, and
 * empty or failed responses fall back to the placeholder views of the DynamicBoxView.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.StayHomeAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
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

public class StayHomeHistoryActivity extends BaseCompatButterActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.list_stayhome_training)
    LyExpandListView listStayhomeTraining;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.activity_stay_home_history)
    LinearLayout activityStayHomeHistory;

    private String userId = "";
    private int groupCount = 0;

    /**
     * Records shown by the adapter, accumulated across pages; after the first page it is only
     * changed in place.
     */
    private List<OfflineFeatureBean> offlineFeatureBean;
    /**
     * Only the latest page returned by the server; an empty page stops further load-more requests.
     */
    private List<OfflineFeatureBean> offlineFeatureBeanList;
    private StayHomeAdapter stayHomeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListeners();

    }

    private void initView() {
        listStayhomeTraining.setGroupIndicator(null);
        listStayhomeTraining.setEnablePullUpRefresh(true);

        // The header is also registered as a UI handler so it follows the pull and refresh states.
        Custom_fresh_handler header = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);

        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.liangjiaoshuju_qx);

        listStayhomeTraining.setHasNoDivider();
        dynamicBox.setContentView(listStayhomeTraining);
        dynamicBox.showContentView();
        tvTitle.setText("往日训练");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests the first page again, so returning to the screen reloads the newest
        // records.
        pullToRefreshData(true, false);
    }

    /**
     * Logged-out users get the empty view and no request; otherwise each true flag sends its own
     * request and is stored for onSuccess to read.
     */
    public void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        if (CommonUtils.isLogined(context)) {
            if (isRefresh) {
                this.isRefresh = isRefresh;
                AppApi2.offlineHistory(context, userId, limit + "", "-1", this, request_tag);
            }
            if (isLoadMore) {
                this.isLoadMore = isLoadMore;
                // The cursor is the trainDay of the last record in the latest page, so that list
                // must be non-empty; the load-more listener checks this first.
                AppApi2.offlineHistory(context, userId, limit + "", offlineFeatureBeanList.get(offlineFeatureBeanList.size() - 1).trainDay, this, request_tag);
            }
        } else {
            setEmptyView();
        }
    }

    @Override
    public void onSuccess(AppApi.Action requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        switch (requestCode) {
            case OFFLINEHISTORY:
                offlineFeatureBeanList = (List<OfflineFeatureBean>) obj;
                if (offlineFeatureBeanList != null && offlineFeatureBeanList.size() > 0) {
                    setDataForListview(offlineFeatureBeanList);
                } else if (isLoadMore && offlineFeatureBean != null && offlineFeatureBean.size() > 0) {
                    // An empty load-more page keeps the records on screen and ends paging.
                    resetPullIndex();
                    listStayhomeTraining.setLoadMoreFinshNoData();
                    listStayhomeTraining.setEnablePullUpRefresh(false);
                } else {
                    // Any other empty response shows the empty view.
                    setEmptyView();
                }
                LogUtils.e("OFFLINEHISTORY" + obj.toString());
                break;
            default:
                break;
        }
    }

    private void setEmptyView() {
        // Stops a running refresh spinner first so it does not stay visible over the empty view.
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
                // Pulling is checked against the list rather than the content argument, so a
                // refresh can start only when the list allows pulling down.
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
                // Tapping either placeholder starts the same refresh as a manual pull-down.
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
                // Guards the get(size() - 1) in pullToRefreshData against a null or empty latest
                // page.
                if (!CommonUtils.isEmpty(offlineFeatureBeanList)) {
                    pullToRefreshData(false, true);
                }
            }
        });
    }

    @Override
    protected void deialOnIntentError(AppApi.Action requestCode) {
        // The no-network view replaces the list only when nothing is shown yet, so earlier records
        // stay visible after a failed request.
        if (offlineFeatureBean == null || offlineFeatureBean.size() == 0) {
            if (dynamicBox != null) {
                dynamicBox.showNoIntentNetView();
            }
        }
        if (ptrFrameLayout != null && listStayhomeTraining != null) {
            resetPullIndex();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action requestCode) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action requestCode) {

    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_title})
    public void onClick(View v) {
        // The title is bound here too but matches no case, so only the back icon closes the
        // screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_stay_home_history;
    }

    private void setDataForListview(List<OfflineFeatureBean> offlineFeatureBeans) {
        dynamicBox.showContentView();

        // The first page becomes the adapter's list object itself, and later pages change that
        // same object.
        if (stayHomeAdapter == null) {
            isRefresh = false;
            this.offlineFeatureBean = offlineFeatureBeans;
            LogUtils.e("offlineFeatureBean" + this.offlineFeatureBean.size() + this.offlineFeatureBean.get(0).offLineTherapistName);
            stayHomeAdapter = new StayHomeAdapter(context, this.offlineFeatureBean ,false);
            listStayhomeTraining.setAdapter(stayHomeAdapter);
        } else {
            // A refresh replaces the contents and a load-more appends.
            if (isRefresh) {
                // Clear and addAll keep the object that was handed to the adapter.
                this.offlineFeatureBean.clear();
                this.offlineFeatureBean.addAll(offlineFeatureBeans);
                isRefresh = false;
                // Clearing isLoadMore here stops the next block from appending the same page again
                // if both flags were set.
                isLoadMore = false;
            }
            if (isLoadMore) {
                isLoadMore = false;
                this.offlineFeatureBean.addAll(offlineFeatureBeans);
            }
            stayHomeAdapter.notifyDataSetChanged();
        }
        if (stayHomeAdapter != null && stayHomeAdapter.getGroupCount() > 0) {
            // Every group is expanded so all records are visible without tapping a group header.
            for (int i = 0; i < stayHomeAdapter.getGroupCount(); i++) {
                listStayhomeTraining.expandGroup(i);
            }
        }
        setListviewFooter(offlineFeatureBeans);
        resetPullIndex();

        if (offlineFeatureBean == null || offlineFeatureBean.size() == 0) {
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
    }

    private void setListviewFooter(List<OfflineFeatureBean> offlineFeatureBeans) {

        // A short page means no more data: with a limit of 20, a page of 7 records disables
        // pull-up and marks the footer as having no more data, while a page of exactly 20 keeps
        // pull-up enabled even if nothing remains.
        if (offlineFeatureBeans.size() < limit) {
            listStayhomeTraining.setLoadMoreFinshNoData();
            listStayhomeTraining.setEnablePullUpRefresh(false);
        } else {
            listStayhomeTraining.setLoadMoreFinish();
            listStayhomeTraining.setEnablePullUpRefresh(true);
        }
    }

    /**
     * Ends whatever loading is in progress: stops the refresh spinner, marks load-more finished
     * and leaves both flags false so the next response is not treated as a refresh or load-more.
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
}
