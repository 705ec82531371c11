/*
 * Shows the prize records of one user in a list. onCreate sends the request first, then looks up
 * and sets up the views. The reply arrives through onSuccess or onError, which fill the list or
 * switch DynamicBoxView to its empty or no-network state. The @BindView fields are the ones
 * WinRecordActivity$$ViewBinder sets.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.WinRecordAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.WinLotteryRecordBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.view.DynamicBoxView;

import java.util.List;

public class WinRecordActivity extends BaseCompatButterActivity {
    private long userId;
    private WinRecordAdapter adapter;
    private List<WinLotteryRecordBean.RecordListBean> recordList;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ll_content_view)
    LinearLayout llContentView;
    private DynamicBoxView dynamicBoxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData sends the request before getViews finds dynamicBoxView. The callbacks use
        // dynamicBoxView, so they depend on arriving after setViews.
        getData();
        getViews();
        setViews();
    }

    @Override
    public void getViews() {
        super.getViews();
        dynamicBoxView = (DynamicBoxView) findViewById(R.id.dynamic_box);
    }

    @Override
    public void setViews() {
        super.setViews();
        dynamicBoxView.initNoView(getString(R.string.dynamicview_empty_data_lucky_no_feed), R.drawable.gift_qx);
        dynamicBoxView.setContentView(llContentView);
        // The content view stays visible until a result shows that the list is empty or that the
        // request failed.
        dynamicBoxView.showContentView();
    }

    private void checkIfshowEmpty(List<WinLotteryRecordBean.RecordListBean> recordList) {
        if (recordList.size() == 0) {
            dynamicBoxView.showEmptyView();
        } else {
            dynamicBoxView.showContentView();
        }
    }

    private void getData() {
        initTitleBar();
        iv_back.setOnClickListener(this);
        tv_title.setText("中奖纪录");
        // getExtras must not be null. A missing userId key gives 0, which is then sent as "0".
        userId = getIntent().getExtras().getLong("userId");
        // userId is sent as a decimal string. The reply comes back through onSuccess with action
        // WINLOTTERY_RECORD.
        AppApi2.winLotteryRecord(context, userId + "", this, request_tag);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case WINLOTTERY_RECORD:
                LogUtils.e("wininfo" + result);
                // The result is cast to WinLotteryRecordBean, and its record list fills the list
                // view.
                setDataForListView(((WinLotteryRecordBean) result).getRecordList());

                break;

            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        // Any failed request, whatever its action, shows the no-network view.
        dynamicBoxView.showNoIntentNetView();
    }

    private void setDataForListView(List<WinLotteryRecordBean.RecordListBean> recordList) {
        // The first result creates the adapter and attaches it. Later results replace its data
        // source and refresh the list.
        if (adapter == null) {
            this.recordList = recordList;
            adapter = new WinRecordAdapter(context);
            adapter.dataSource = this.recordList;
            isRefresh = false;
            listview.setAdapter(adapter);
        } else {
            adapter.dataSource = recordList;
            adapter.notifyDataSetChanged();
        }
        checkIfshowEmpty(this.recordList);
    }

    @Override
    @OnClick({R.id.title_back, R.id.title_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tv:
                // Taps on the title are bound but do nothing.
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_win_record;
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }
}
