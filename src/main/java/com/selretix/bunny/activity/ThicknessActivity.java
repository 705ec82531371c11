/*
 * Shows a pause screen during video training, offering to continue the session or end it. onCreate
 * copies the intent extras into fields and into a UserTraining record. Ending, or pressing back,
 * sends the record through AppApi2.trainingTrace, closes this screen and posts media_finish. It
 * then opens CompleteTrainingActivity, except in warm-up mode (end button only) or when
 * countMethod is 1 and repeat is below 1. Continuing checks that the video file still exists and
 * posts media_continue, or posts media_finish and files_corrupted when the file is gone, for
 * EventBus subscribers to act on.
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
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ThicknessActivity extends BaseCompatActivity {

    private String videoStorePath;
    private int repeat;
    private int countMethod;
    private int duration;
    private int num;
    private String startTime;
    private String deviceid;
    private long trainId;
    private String title;
    private long totalDuration;
    private long diseaseId;
    private boolean isInterrupted;
    private UserTraining userTraining = new UserTraining();
    private long videoTime;
    private boolean needWarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.e("ThicknessActivity_OnCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thickness);
        Intent intent = getIntent();
        // Missing extras fall back to 0, false or null; the type extra becomes countMethod.
        repeat = intent.getIntExtra("repeat", 0);
        countMethod = intent.getIntExtra("type", 0);
        duration = intent.getIntExtra("duration", 0);
        userTraining.getDuration();
        num = intent.getIntExtra("num", 0);
        startTime = intent.getStringExtra("startTime");
        trainId = intent.getLongExtra("trainId", 0);
        videoTime = intent.getLongExtra("videoTime", 0);
        // The device id comes from the session and is sent with every trace post.
        deviceid = mSession.getDeviceId();
        totalDuration = intent.getLongExtra("totalDuration", 0);
        needWarm = intent.getBooleanExtra("needWarm", false);
        videoStorePath = intent.getStringExtra("videoStorePath");
        title = intent.getStringExtra("title");
        // gson is initialised where it is declared, which happens before onCreate runs, so it is
        // ready here.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if (feedBean != null) {
            diseaseId = feedBean.diseaseId;
        }
        // The record gets count method, duration, num, start time and group count from the extras;
        // diseaseId is added only when the record is posted.
        setData();
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
    }

    @Override
    public void setIcBack() {
    }

    @Override
    public void setTv_next() {
    }

    private Gson gson = new Gson();

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("ThicknessActivity_OnStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("ThicknessActivity_OnRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("ThicknessActivity_OnResume");

    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.e("ThicknessActivity_OnPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("ThicknessActivity_OnStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("ThicknessActivity_OnDestroy");


    }


    private void setData() {
        if (userTraining != null) {
            userTraining.setCountMethod(countMethod);
            userTraining.setDuration(duration);
            userTraining.setNum(num);
            userTraining.setStartTime(startTime);
            userTraining.setGroupNum(repeat);
        }

    }

    public void ThicknessActivity(Context context, int repeat) {
        this.context = context;
        this.repeat = repeat;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                //变薄场景后,继续训练
                case R.id.iv_thick_continue:
                    // Continue: what happens next depends on whether the stored video path still
                    // exists.
                    LogUtils.e("ThicknessActivity_continue");
                    isExist(videoStorePath);
                    break;
                //变薄场景后,结束训练 跳转训练完成页
                case R.id.iv_thick_end:
                    // The trace post goes out before the screen finishes and before the completion
                    // screen may open.
                    postDataBackground();
                    finish();
                    EventBus.getDefault().post("media_finish");
                    if (needWarm) {
                        //                    热身的跳转
                        finish();
                    } else {
                        // For example, countMethod 1 with repeat 0 ends without the completion
                        // screen, while any countMethod other than 1 always opens it.
                        if (countMethod == 1) {
                            if (repeat >= 1) {
                                CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
                            } else {
                                finish();

                            }
                        } else {
                            CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
                        }
                    }
                    MobclickAgentValue.onEvent(context, "pause_end");
                    break;

            }
        }
    }

    /**
     * videoPath must not be null, since new File(null) throws NullPointerException. When the file
     * exists, setResult(1) goes back to the caller along with media_continue.
     */
    public void isExist(String videoPath) {
        File file = new File(videoPath);
        if (!file.exists()) {
            finish();
            EventBus.getDefault().post("media_finish");
            EventBus.getDefault().post("files_corrupted");
            ShowMessage.showToast(this, "文件已损坏");

        } else {
            setResult(1);
            finish();
            EventBus.getDefault().post("media_continue");
        }
        MobclickAgentValue.onEvent(context, "pause_continue");
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case TRAINGCARD:
                postDataBackground();

                break;
        }

    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            case TRAINGCARD:
                ShowMessage.showToast(context, getString(R.string.net_error));

                break;
        }

    }

    /**
     * The record is serialised again on each call, so changes made to it since the last call are
     * included.
     */
    private void postDataBackground() {
        userTraining.diseaseId = diseaseId;
        AppApi2.trainingTrace(context, gson.toJson(userTraining), trainId + "", deviceid, ThicknessActivity.this, request_tag);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case TRAING_TRACE:
                LogUtils.e("deialForidenPermission-----------------");
                postDataBackground();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows the end button's path except that it ignores needWarm and logs no pause_end
        // event; the base class handler still runs after it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postDataBackground();
            //返回键
            finish();

            EventBus.getDefault().post("media_finish");
            if (countMethod == 1) {
                if (repeat >= 1) {
                    CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
                } else {
                    finish();
                }
            } else {
                CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
            }


        }
        return super.onKeyDown(keyCode, event);
    }
}
