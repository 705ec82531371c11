/*
 * Shows the end-of-set screen of a training session. onCreate copies the session's counts, times,
 * ids and video path from the launching Intent into fields and into one UserTraining record. The
 * end button and the back key send that record through AppApi2.trainingTrace, open
 * CompleteTrainingActivity and post "media_finish" over EventBus. The repeat button does the same
 * once more than five sets are done. Otherwise it sends nothing and only checks the video file
 * before telling the player to restart or reporting it corrupted.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ThicknessEndActivity extends BaseCompatActivity {

    public static final String data = "data_thickness";//数据
    public static final String TRAINID = "data_TRAIND";//数据

    public static final String DEVICEID = "device_ID";

    private int repeat;// 实际完成的组数
    private int count = 1;// 单组完成的次数
    private int duration;// 训练时长
    private int num = 0;
    private int countMethod = 0;//计数方式

    private String startTime;

    private long trainId;

    private long totalDuration;

    private long videoTime;

    /**
     * Filled once in setData and sent as JSON by postDataBackground; its diseaseId is set only at
     * send time.
     */
    private UserTraining userTraining = new UserTraining();

    private long diseaseId;

    private Gson gson = new Gson();

    private String deviceid;

    private String videoStorePath;

    private String title;

    /**
     * @Title: onCreate
     * @Description: 获取传过来的usertrain
     * @Param * @param savedInstanceState
     * @return void
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_thickness);
        Intent intent = getIntent();
        // Every numeric extra defaults to 0 when absent, and string extras such as startTime,
        // videoStorePath and title stay null.
        repeat = intent.getIntExtra("repeat", 0);
        countMethod = intent.getIntExtra("type", 0);
        duration = intent.getIntExtra("duration", 0);
        num = intent.getIntExtra("num", 0);
        startTime = intent.getStringExtra("startTime");
        trainId = intent.getLongExtra("trainId", 0);
        videoTime = intent.getLongExtra("videoTime", 0);
        // The device id comes from the base class session rather than from the Intent.
        deviceid = mSession.getDeviceId();
        repeat_max = intent.getIntExtra("repeat_max", 0);
        totalDuration = intent.getLongExtra("totalDuration", 0);
        videoStorePath = intent.getStringExtra("videoStorePath");
        title = intent.getStringExtra("title");
        // diseaseId stays 0 when no FeedBean has been saved.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if (feedBean != null) {
            diseaseId = feedBean.diseaseId;
        }
        // Must run after all fields above are read, since it copies them into userTraining.
        setData();
    }

    /**
     * @Title: setData
     * @Description: 设置userTraining数据
     * @Param
     * @return void
     */
    private void setData() {
        if (userTraining != null) {
            userTraining.setCountMethod(countMethod);
            userTraining.setDuration(duration);
            userTraining.setNum(num);
            userTraining.setStartTime(startTime);
            // The completed set count is stored as the group number, so repeat feeds both this
            // record and the five-set limit in onClick.
            userTraining.setGroupNum(repeat);
        }

    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void setIcBack() {


    }


    private void postDataBackground() {
        // Copies diseaseId at send time and serializes the whole record with Gson; trainId goes as
        // its decimal string, so 42 becomes "42", and this activity is passed as the listener
        // under request_tag.
        userTraining.diseaseId = diseaseId;
        //提交训练
        AppApi2.trainingTrace(context, gson.toJson(userTraining), trainId + "", deviceid, this, request_tag);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            // On the forbidden-permission case for the trace request, the same record is built and
            // submitted again.
            case TRAING_TRACE:
                postDataBackground();
                break;

        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            // Server errors on the trace are dropped without any feedback to the user.
            case TRAING_TRACE:
                break;

        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case TRAING_TRACE:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_thick_repeat: // 再练一次
                    // More than five completed sets blocks another repeat: the training is
                    // submitted, playback is told to finish and the completion screen opens.
                    if (repeat > 5) {
                        // For example, repeat 6 takes this branch while repeat 5 still restarts.
                        postDataBackground();
                        EventBus.getDefault().post("media_finish");
                        ShowMessage.showToast(context, getString(R.string.training_five_time));
                        //直接点完成
                        CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, false, title);
                        finish();
                    } else {
                        // The restart path submits nothing; it only checks the video file and
                        // signals the player.
                        repeat();
                    }
                    break;
                case R.id.iv_thick_end: // 结束训练
                    // Submits, closes this screen and stops playback before opening the completion
                    // screen, passing false just like the five-set branch.
                    postDataBackground();
                    finish();
                    EventBus.getDefault().post("media_finish");
                    CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, false, title);
                    MobclickAgentValue.onEvent(context, "finish_end");
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * @param
     * @return void
     * @Title: repeat
     * @Description: 再练一次
     * @Param
     */
    private void repeat() {
        isExist(videoStorePath);
    }

    private int repeat_max;


    @Override
    public void onSuccess(AppApi.Action action, Object data) {
        super.onSuccess(action, data);

        switch (action) {
            case TRAINGCARD:

                // On a training-card reply this screen closes, and the completion screen opens
                // only when the user is logged in; otherwise a network toast is shown.
                finish();

                if (!CommonUtils.isLogined(context)) {
                    Toast.makeText(context, "网络未连接请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
                }
                AppApi2.trainingCard(context,"","",this,request_tag);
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back acts like ending training but passes true to the completion screen; super still
        // receives the key afterwards.
        if (keyCode == event.KEYCODE_BACK) {
            postDataBackground();
            CompleteTrainingActivity.openCompeleteActivity(context, userTraining, trainId, videoTime, true, title);
            finish();
            EventBus.getDefault().post("media_finish");
        }
        return super.onKeyDown(keyCode, event);
    }

    public void isExist(String path) {
        // new File throws NullPointerException for a null path, so the videoStorePath extra must
        // be present.
        File file = new File(path);
        if (!file.exists()) {//不存在
            // A missing file ends playback and reports "files_corrupted" instead of restarting.
            finish();
            EventBus.getDefault().post("media_finish");
            EventBus.getDefault().post("files_corrupted");
            ShowMessage.showToast(this, "文件已损坏");
        } else {
            finish();
            // The file is there, so the player is asked to restart with "media_restart".
            EventBus.getDefault().post("media_restart");
        }
        // The restart analytics event is logged on both outcomes.
        MobclickAgentValue.onEvent(context, "finish_restart");
    }

}
