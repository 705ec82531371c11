/*
 * Shows a list of hot topics loaded from AppApi2.hotLabels, with pull-down refresh, load-more at
 * the end of the list and a retry view on network errors. The first page is requested in onCreate
 * with cursor "-1". After that, pullToRefreshData asks again for the first page on refresh, or on
 * load-more for the page after the id of the last item shown. It sets isRefresh or isLoadMore
 * before sending, and setDataForAdapter reads those flags to replace or extend infos, the list the
 * adapter shows. resetPullIndex then clears the flags and stops the spinners.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.HotLabelAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.HotLabel;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.List;

public class HotLabelActivity extends BaseCompatActivity {


    @BindView(R.id.iv_back)
    ImageView                      ivBack;
    @BindView(R.id.iv_publish)
    ImageView                      ivPublish;
    @BindView(R.id.list_hot_label)
    LyListView                     listHotLabel;
    @BindView(R.id.dynamic_box)
    DynamicBoxView                 dynamicBox;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout                 ptrFrameLayout;
    @BindView(R.id.tv_title)
    TextView                       tvTitle;
    @BindView(R.id.activity_hot_label)
    LinearLayout                   activityHotLabel;

    private HotLabelAdapter adapter;
    /**
     * The list the adapter displays; after the first page, replies are copied into it instead of
     * replacing it.
     */
    private List<HotLabel> infos;
    /**
     * The latest reply, kept so setListviewFooter can judge whether more pages exist.
     */
    private List<HotLabel> infoList;
    protected ImageLoadUtils utils;
    private SingleListViewItemActiveCalculator mCalculator;
    private int mScrollState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_label);
        ButterKnife.bind(this);
        initView();
        utils = ImageLoadUtils.getInstance(context);
        setListener();
        setData();
        // The first request is sent only after the listeners are set, with cursor "-1" and page
        // size limit.
        AppApi2.hotLabels(context,"-1",limit+"",HotLabelActivity.this,request_tag);
    }

    private void setData() {
        tvTitle.setText("热门话题");
    }

    private void setListener() {
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentview, View footerView) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout,listHotLabel, footerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pullToRefreshData(true,false);
            }
        });
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
                ptrFrameLayout.autoRefresh();
            }
        });
        listHotLabel.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState)
                {
                    // Image loads tagged by utils pause while the list moves and resume when idle;
                    // utils is set in onCreate, so a scroll before the first reply finds it
                    // ready.
                    case  SCROLL_STATE_FLING:
                        utils.pauseTag();
                    break;
                    case SCROLL_STATE_IDLE:
                        utils.resumeTag();
                        if (mCalculator != null) {
                            mCalculator.onScrollStateIdle();
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        utils.pauseTag();
                        break;
                }
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });
        listHotLabel.setLoadMoreListener(new LyListView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // The id of the last item shown is the load-more cursor, so nothing is requested
                // while infos is empty.
                if(!CommonUtils.isEmpty(infos))
                pullToRefreshData(false,true);
            }
        });
    }

    private void initView() {
        Custom_fresh_handler customFresh = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(customFresh);
        ptrFrameLayout.addPtrUIHandler(customFresh);
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.liangjiaoshuju_qx);
        dynamicBox.setContentView(listHotLabel);
        dynamicBox.showContentView();
    }


    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action){
            case HOTLABELS:
                // Unchecked cast: HOTLABELS replies are expected to carry a List of HotLabel.
                List<HotLabel> hotLabelList = (List<HotLabel>) result;
                setDataForAdapter(hotLabelList);
                break;
        }
    }

    private void setDataForAdapter(List<HotLabel> hotLabelList){
        infoList = hotLabelList;
        // Fetched again here and handed to the adapter along with the data.
        utils = ImageLoadUtils.getInstance(context);
        // The first reply becomes infos itself and builds the adapter; isRefresh is cleared
        // because there is nothing to replace yet.
        if (adapter==null){
            infos = infoList;
            adapter = new HotLabelAdapter(context);
            adapter.dataSource = infos;
            adapter.utils = utils;
            isRefresh=false;
            listHotLabel.setAdapter(adapter);
        }else {
            // A refresh reply replaces the contents of infos in place, so the adapter's dataSource
            // stays the same list.
            if (isRefresh){
                infos.clear();
                infos.addAll(infoList);
                isRefresh=false;
                isLoadMore=false;
            }
            // A load-more reply appends. Example: 20 items shown plus a 20-item reply gives 40; if
            // neither flag is set, the list is only notified again.
            if (isLoadMore){
                infos.addAll(infoList);
                isLoadMore=false;
            }
            adapter.dataSource=infos;
            adapter.notifyDataSetChanged();
        }
        // The footer is judged on this reply alone, not on the total shown.
        setListviewFooter(infoList);
        resetPullIndex();
    }

    private void setListviewFooter(List<HotLabel> data) {
        // Example: a 20-item reply keeps load-more enabled; a 12-item reply shows the no-more-data
        // footer and turns pull-up loading off.
        if (data.size() < 20) {//判断是否改显示footer
            listHotLabel.setLoadMoreFinshNoData();//没有更多数据
            listHotLabel.setEnablePullUpRefresh(false);//List向上滑动不能加载数据
        } else {
            listHotLabel.setLoadMoreFinish();
            listHotLabel.setEnablePullUpRefresh(true);
        }
    }

    /**
     * Runs after every reply and every network error, so a failed request still stops the spinners
     * and clears both flags.
     */
    private void resetPullIndex() {
        if(ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
        if(isLoadMore) {
            listHotLabel.setLoadMoreFinish();
            isLoadMore =false;
        }

        if(isRefresh) {
            isRefresh =false;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // The no-network view replaces the list only when nothing has loaded; otherwise the topics
        // already shown stay.
        if(infos==null||infos.size()==0){
            if(dynamicBox!=null){
                dynamicBox.showNoIntentNetView();
            }
        }
        resetPullIndex();
    }

    /**
     * The two flags are handled independently; the callers here pass exactly one of them as true.
     */
    public void pullToRefreshData(boolean refresh, boolean loadMore) {
        MobclickAgentValue.onEvent(context,"hot_topic_more_load");
        if (refresh) {
            this.isRefresh =refresh;
            // A refresh always restarts from cursor "-1", the same first-page request as onCreate.
            AppApi2.hotLabels(context,"-1",limit+"",HotLabelActivity.this,request_tag);
        }
        if (loadMore) {
            this.isLoadMore =loadMore;
            // Precondition: infos must be non-empty, which the load-more listener checks before
            // calling.
            AppApi2.hotLabels(context,infos.get(infos.size()-1).id+"",limit+"",HotLabelActivity.this,request_tag);
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_title, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Title taps are bound but do nothing.
            case R.id.tv_title:
                break;
            case R.id.iv_publish:
                MobclickAgentValue.onEvent(context,"hot_topic_more_write");
                // Logs an analytics event, then opens the publish screen.
                openActivity(PublishWriterActivity.class);
                break;

        }
    }
}
