/*
 * Drives the home screen: training summary text, the angle line chart and the training list. A
 * summary load chains into an angle-data load, and the summary and chart are pushed to the view
 * together only when the angle data arrives. Each load method saves its arguments in fields so
 * handleAction can rebuild the same call after a token refresh. Failures for the summary, the
 * angle feed and the list each get their own view callback after the shared handling in
 * BasePresenter.
 */
package com.selretix.bunny.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.TrianSummary;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.mvp.model.TrainSummaryModel;
import com.selretix.bunny.mvp.view.BaseView;
import com.selretix.bunny.mvp.view.HomeView;
import com.selretix.bunny.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {
    private HomeView homeView;
    private TrainSummaryModel summaryModel;
    private TrianSummary summary;
    /**
     * Date from the last loadTrainSummary call; reused when the summary succeeds or a replay
     * starts the angle-data load.
     */
    String dateFilter;
    /**
     * Also set by loadTrainSummary; loadAngleFeed falls back to "3" when it is empty.
     */
    private String angleType;
    private String startDate;
    private String endDate;
    private String sortType;
    private String dataType;
    private String listOrder;

    /**
     * dataType from the last loadAngleFeed call, used when angleType is "0" and for replays.
     */
    private String angleDataType;


    public HomePresenter(BaseView iView,Context context){
        this.homeView = (HomeView) iView;
        this.mContext=context;
        this._iView = iView;
        this.summaryModel = new TrainSummaryModel();

    }


    /**
     * 加载首页折线图上面文字资料
     * @param disease
     * @param diseases
     * @param date
     * @param angleType
     */
    public void loadTrainSummary(String disease, String diseases, String date,String angleType){
        // The training type is always sent as "-1"; date and angleType are stored only for the
        // follow-up angle load.
        summaryModel.requestSummary(mContext,disease,"-1",diseases,this);
        this.dateFilter = date;
        this.angleType = angleType;

    }

    /**
     *加载折线图上的点
     * @param date
     */
    public void loadAngleFeed(String date,String dataType) {

        this.angleDataType =dataType;

        // Logged-in users request by type only; guests request by date and dataType. Example:
        // angleType "0" with dataType "2" requests type "2", while angleType "1" requests "1"
        // whatever dataType is.
        if (CommonUtils.isLogined(mContext)) {

           //已登录
            if (TextUtils.isEmpty(angleType)){
                angleType = "3";//默认为3
            }
            if (angleType.equals("0")){ //angleType为0时按dataType请求
                AppApi2.getAngleDataLogin(mContext,angleDataType , this, presenterTag);
            }else {
                AppApi2.getAngleDataLogin(mContext,angleType , this, presenterTag);
            }

            return;
        }else {
            //未登录
            AppApi2.getAngleData(mContext, date,dataType, this, presenterTag);
        }

    }


    /**
     * 加载训练列表
     * @param context
     */
    public void loadTrainList(Context context,String startDate,String endDate,String diseases,String order,String dateFilter){
       this.startDate = startDate;
        this.endDate = endDate;
        // The fields are stored under names that do not match the parameters: sortType holds
        // diseases, listOrder holds order, and dataType holds the dateFilter argument. Replay in
        // handleAction passes them back in the same order, so the call is rebuilt the same way.
        this.sortType = diseases;
        this.listOrder = order;
        this.dataType = dateFilter;

        AppApi2.getMyTraining(context, "" + startDate, "" + endDate, diseases, order, dateFilter, this, false, presenterTag);

    }

    @Override
    protected void handleAction(Action action) {
        switch (action){
            case TRAING_SUMMARY:
                // Resends the summary with the parameters TrainSummaryModel saved, not with new
                // arguments.
                summaryModel.request(mContext,this);
                break;
            case LISTANGLEFEED:
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:
                loadAngleFeed(dateFilter, angleDataType);
                break;
            case TRAINGMY:
                loadTrainList(mContext, startDate, endDate, sortType, listOrder, dataType);
                break;
        }
    }

    @Override
    public void onError(Action action, Object data) {
        super.onError(action, data);
        // 按 Action 分发
        switch (action){
            case TRAING_SUMMARY:
                homeView.onErrorSummary();
                break;
            case LISTANGLEFEED:
                homeView.onErrorAngleData();
                break;
            case TRAINGMY:
                homeView.onListTrainErron();
                break;
        }
    }

    @Override
    public void onSuccess(Action action, Object data) {

        super.onSuccess(action, data);
        // 按 Action 分发
        switch (action) {
            case TRAING_SUMMARY:
                summary = (TrianSummary) data;
                if (summary != null) {
                    // Divides duration by 60 and rounds up: 125 gives 2 with remainder 5, so 3,
                    // while 120 gives exactly 2.
                    summary.duration = summary.duration % 60 == 0 ? summary.duration / 60 : summary.duration / 60 + 1;
                }
                // The summary is only held here; the view gets it together with the chart data.
                loadAngleFeed(dateFilter, angleDataType);

                break;
            case GETANGLEDATA:
            case GETANGLEDATA_LOGIN:

                // 处理折线图的数据
                List<AngleFeed> list = (List<AngleFeed>) data;

                //一次更新数据
                homeView.setSummaryData(summary);
                // bigsmall holds the clamped maximum at index 0 and the minimum at index 1.
                int [] bigsmall = calcAngleRange(list);
                homeView.setCharData(bigsmall[0], bigsmall[1], list);

                break;

            case TRAINGMY:
                List listSmr = (List) data;
                //返回训练列表
                homeView.onListTrainSuccess(listSmr);
                break;
        }
    }
    /**
     * 必须晚于手术日期的日期点
     * @param source
     * @return
     */
    private List<AngleFeed> filterByDate(List<AngleFeed> source) {
        // Keeps entries whose day interval from the stored "sugery_date" to the entry's time is
        // zero or more; with no stored date the result is empty.
        String date = Session.getInstance(mContext).getString("sugery_date","");
        List<AngleFeed> list = new ArrayList<>();
        if (!TextUtils.isEmpty(date)) {
            for (AngleFeed f : source) {
                long d=0;
                d = DateUtil.getIntervalDaysNoMath(DateUtil.StringToDate(date,DateStyle.YYYY_MM_DD), DateUtil.StringToDate(f.time,DateStyle.YYYY_MM_DD));
                if (d >= 0)
                    list.add(f);
            }
        }
        return list;
    }

    /**
     * Clamps each angle into 0..180 and tracks the extremes. Example: angles 200, 45 and -10
     * become 180, 45 and 0, giving [180, 0]. A null or empty list returns [0, 0].
     */
    private int[] calcAngleRange(List<AngleFeed> data) {
        int [] bigSmall = new int[2];
        if (data != null && data.size() != 0) {
            int max = 0;
            int min = 180;
            for (int i = 0; i < data.size(); i++) {
                int a = data.get(i).angle;

                if(a>180){//角度限制在0~180
                    a = 180;
                }
                if(a<0){
                    a = 0;
                }
                if (max < a) {
                    max = a;
                }
                if (min > a) {
                    min = a;
                }
            }
            bigSmall[0] = max;
            bigSmall[1] = min;
            return bigSmall;
        }
        return bigSmall;
    }

    /**
     * 取消网络请求 释放资源
     */
    @Override
    public  void cancel(){
        super.cancel();
        // The summary model sends under its own tag, so it is cancelled separately from the
        // presenterTag requests.
        summaryModel.cancel(mContext);
    }


}
