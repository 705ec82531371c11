/*
 * Shows the pause screen between sets. onCreate copies the session's counts, start time, ids and
 * video path from the launching Intent into one UserTraining record. Tapping continue checks that
 * the stored video file still exists. If it does, the screen resumes the player with
 * "media_ready_continue" and result code 1; if not, it reports "files_corrupted" and ends
 * playback. The back key instead submits the record through AppApi2.trainingTrace and stops
 * playback, and the player is driven only through these EventBus string events.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ThicknessReadyActivity extends BaseCompatActivity {

    private int repeat;
    private int duration;
    private int num = 0;
    private int countMethod = 0;

    private String startTime;
    private long trainId;

    private long videoTime;

    private long totalDuration;

    private UserTraining userTraining = new UserTraining();

    private long diseaseId;

    private Gson gson = new Gson();

    private String deviceid;

    private String videoStorePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_thickness);
        Intent intent = getIntent();
        // Numeric extras default to 0 and string extras to null when absent; unlike the end
        // screen, no title or repeat_max is read.
        repeat = intent.getIntExtra("repeat", 0);
        countMethod = intent.getIntExtra("type", 0);
        duration = intent.getIntExtra("duration", 0);
        num = intent.getIntExtra("num", 0);
        startTime = intent.getStringExtra("startTime");
        trainId = intent.getLongExtra("trainId", 0);
        videoTime = intent.getLongExtra("videoTime", 0);
        deviceid = mSession.getDeviceId();
        totalDuration = intent.getLongExtra("totalDuration", 0);
        videoStorePath = intent.getStringExtra("videoStorePath");
        // diseaseId stays 0 when no FeedBean has been saved.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if (feedBean != null) {
            diseaseId = feedBean.diseaseId;
        }
        setData();
    }


    public void ThicknessReadyActivity(Context context, int repeat) {
        this.context = context;
        this.repeat = repeat;
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void setIcBack() {


    }

    /**
     * @param
     * @return void
     * @Title: setData
     * @Description: 设置usertraining 数据
     */
    private void setData() {
        if (userTraining != null) {
            userTraining.setCountMethod(countMethod);
            userTraining.setDuration(duration);
            userTraining.setNum(num);
            userTraining.setStartTime(startTime);
            userTraining.setGroupNum(repeat);
            // This second setDuration replaces the per-set duration with the whole session's
            // totalDuration. The long passes through its decimal string, so 90 becomes "90" and
            // then 90, and a value beyond int range throws NumberFormatException.
            userTraining.setDuration(Integer.valueOf(totalDuration + ""));
        }

    }

    /**
     * @Title: onClick
     * @Description: 点击事件
     * @Param * @param view
     * @return void
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_thick_continue: // 继续训练
                    // Continuing submits nothing; the record is only sent from the back key or a
                    // permission retry.
                    isExist(videoStorePath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object data) {
        super.onSuccess(action, data);

        switch (action) {
            case TRAINGCARD:

                // On a training-card reply the screen closes and playback stops.
                finish();
                EventBus.getDefault().post("media_finish");
                break;

        }
    }

    @Override
    public void onError(AppApi.Action action, Object errorMessage) {
        super.onError(action, errorMessage);


        switch (action) {
            case TRAINGCARD:
                ShowMessage.showToast(context, getString(R.string.net_error));
                break;

        }
    }


    /**
     * @param
     * @return void
     * @Title: postDataBackground
     * @Description: 提交训练
     */
    private void postDataBackground() {
        // Fills diseaseId at send time; trainId goes as its decimal string.
        userTraining.diseaseId = diseaseId;
        //提交训练
        AppApi2.trainingTrace(context, gson.toJson(userTraining), trainId + "", deviceid, this, request_tag);
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case TRAING_TRACE:
                LogUtils.e("deialForidenPermission-----------------");
                // On the forbidden-permission case for the trace request, the same record is
                // submitted again.
                postDataBackground();
                break;

        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back submits and ends playback without opening a completion screen; super still receives
        // the key.
        if (keyCode == event.KEYCODE_BACK) {
            postDataBackground();
            finish();
            EventBus.getDefault().post("media_finish");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param path
     * @return void
     * @Title: isExist
     * @Description: 判断 文件是否存在
     */
    public void isExist(String path) {
        // new File throws NullPointerException for a null path, so the videoStorePath extra must
        // be present.
        File file = new File(path);
        if (!file.exists()) {//不存在
            ShowMessage.showToast(this, "文件已损坏");
            finish();
            EventBus.getDefault().post("files_corrupted");
            EventBus.getDefault().post("media_finish");
        } else {
            // Result code 1 is set before finish so the caller receives it, and only on this
            // branch.
            setResult(1);
            finish();
            EventBus.getDefault().post("media_ready_continue");
        }
    }

}
