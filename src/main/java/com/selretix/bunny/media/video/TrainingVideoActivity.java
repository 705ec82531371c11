/*
 * Plays a guided training session as a one-second timeline: initData reads the Training
 * parcelables from the launching extras and decides whether a warm-up list runs first, and
 * prepareData parses the video lists on an IO thread. When parsing completes on the main thread, a
 * background loop starts and posts a tick message every second. Each tick calls checkWhatToDo with
 * the shared counter count, which starts videos, timers, audio cues from the bound MyService and
 * subtitles whenever count matches an offset in a Video. Pausing, finishing a set or leaving the
 * app hands off to ThicknessActivity, ThicknessReadyActivity or ThicknessEndActivity, and playback
 * resumes through onActivityResult and EventBus string events. Many boolean flags shared across
 * these callbacks decide which path each lifecycle call takes.
 */
package com.selretix.bunny.media.video;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.ThicknessActivity;
import com.selretix.bunny.activity.ThicknessEndActivity;
import com.selretix.bunny.activity.ThicknessReadyActivity;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Cues;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.bean.Video;
import com.selretix.bunny.bean.VideoBeanPrepare;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.service.MyService;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.TimerHandler;
import com.selretix.bunny.view.RecTimerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingVideoActivity extends BaseActivity implements SoundPool.OnLoadCompleteListener {
    /**
     * Overwritten on every tick from each video's repeat_max, so after a tick it holds the value
     * of the last video in the list; only forwarded as an intent extra.
     */
    private int repeat_max;
    /**
     * Set only by counted videos (type 1) to video.time cast to int, then sent as the "num" extra
     * and copied into userTraining.
     */
    public int num;
    /**
     * Taken from training.duration once the lists load, and replaced by video.time when a timed
     * video reaches its end second.
     */
    public int duration;
    /**
     * Holds the type of the last video seen in a tick; checkWhatToDo treats 1 as a counted
     * exercise and 0 as a timed one.
     */
    public int countMethod;
    public static final String data = "training";
    public static final String warmData = "wramTraing";
    /**
     * Makes dateToString capture only the first train start of the activity's life; later starts,
     * including restarted sets, keep that value.
     */
    private boolean isFirstRun = true;
    /**
     * When still true at onRestart, the return is treated as an interruption and a pause or ready
     * screen is shown; the activity clears it before its own navigations (pause, complete, back,
     * finish).
     */
    private boolean isInterrupted = true;
    private boolean isTime = false;
    private boolean isNum = false;
    /**
     * onCreate formats this for startTime, and saveCompleteTime stores this same value; it is
     * replaced only when a timed video first reaches its train start.
     */
    private Date date = new Date();
    /**
     * Incremented once per media_restart event and sent as both the "repeat" extra and the
     * record's group number.
     */
    private int repeat = 0;
    /**
     * Player position recorded right after the first prepare, start and pause at second 0; the
     * skip handlers seek back to it.
     */
    private int startPosition;

    private Intent intent;
    private Dialog dialog;
    private View infoDialogView;
    private SoundPool sndPool;
    private int loadDing;


    @BindView(R.id.iv_train_zhanwei)
    ImageView ivTrainZhanwei;
    @BindView(R.id.iv_training_complete_zhanwei)
    ImageView ivTrainingCompleteZhanwei;
    @BindView(R.id.iv_training_pause_zhanwei)
    ImageView ivTrainingPauseZhanwei;
    private Bitmap bitmapPic;
    private Bundle bundle;
    private Training training;
    private Training trainingBeing;
    String json;
    private long trainId;
    private MyService mMyService;
    private MyServiceConn mMyServiceConn;
    private TextureVideo mTextureVideoView;
    private RecTimerView recTimerViewTime;
    private RelativeLayout rl_training_bottom, rl_toast_gray;
    private ImageView iv_training_info, iv_training_complete, iv_training_pause, iv_info_closed;
    private TextView tv_mask_des, tv_des_info, tv_training_category;
    private TextView tv_training_num, tv_train_time_time, tv_train_time_num;
    private RelativeLayout rl_mask;
    private Animation showAnim, hideAnim;
    /**
     * Text shown in the info dialog; holds the last non-null train_protocol seen while iterating
     * the current list.
     */
    private String train_protocol, dateToString;//协议内容String
    /**
     * Seconds elapsed on the current list's timeline; checkWhatToDo reads it and increments it
     * once per tick. The skip buttons jump it forward, and pause, onRestart and restarts move it
     * back or to 0, all on the main thread.
     */
    private volatile int count = 0;
    /**
     * Written on the IO thread by prepareData and read by the tick thread and the main thread. A
     * non-null warmVideos makes the loop post TIMER1 instead of TIMER, so nulling it switches
     * ticks to the main list.
     */
    private volatile List<Video> videos, warmVideos;
    private Thread thread;
    private static final int PROGRES = 0x00000001;
    /**
     * CONTINUE, REPEAT and ISREADYCONTINUE are request codes for the pause, end and ready screens;
     * TIMER and TIMER1 are the tick message kinds.
     */
    private static final int CONTINUE = 0x000003E9;
    private static final int REPEAT = 0x000003EA;
    private static final int ISREADYCONTINUE = 0x000003EB;//train未开始暂停
    private static final int TIMER = 2;
    private static final int TIMER1 = 3;
    /**
     * Saved in onPause and sought to when playback resumes, but only while non-zero; set back to 0
     * when a set ends or restarts.
     */
    private int mCurrentPosition;
    private String title;
    /**
     * Drives the elapsed-time label; message 0 starts its updates, removeMessages(0) stops them,
     * and setTime overrides its value each tick.
     */
    private TimerHandler timerHandler;
    private String startTime;
    private String completeTime;
    String begingGson;
    private int hoursBetweens;
    private String videoStorePath;
    private long timer;
    private long videoTime;
    private long pauseTime;
    /**
     * Loop condition of the tick thread: setting it true ends the loop after its current sleep,
     * and ticking resumes only after startTime creates a new thread.
     */
    boolean isPause;
    private String deviceid;

    /**
     * Runs off the main thread and only posts messages, so every view change happens in
     * handleMessage on the main thread. With a one-second sleep between posts, one message reaches
     * the handler per second until isPause becomes true.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (!isPause) {
                LogUtils.e("TrainingVideoActivity_runnable");
                if (warmVideos != null) {
                    handler.sendEmptyMessage(TIMER1);

                } else {
                    handler.sendEmptyMessage(TIMER);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e("不循环");

        }

    };
    /**
     * Clears the subtitle text and hides the mask; checkWhatToDo posts it delayed by a subtitle's
     * duration.
     */
    Runnable runnableMask = new Runnable() {
        @Override
        public void run() {
            rl_mask.setVisibility(View.GONE);
            tv_mask_des.setText("");
            tv_mask_des.setVisibility(View.GONE);
        }
    };

    // 每秒一次：TIMER 处理正式训练视频，TIMER1 处理热身视频
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("TrainingVideoActivity_handlerMessage");
            super.handleMessage(msg);
            // The message kind selects the list: TIMER1 ticks the warm-up list and TIMER the main
            // one, both against the same count.
            switch (msg.what) {
                case TIMER:
                    LogUtils.e("currentTimeRunnable正式" + count);
                    checkWhatToDo(count, videos);
                    break;
                case TIMER1:
                    LogUtils.e("currentTimeRunnable热身" + count);
                    checkWhatToDo(count, warmVideos);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The bundle must hold the "training" parcelable and may hold the "wramTraing" one; initData
     * reads both keys.
     */
    public static void startTrainingVideoActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TrainingVideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Parses both strings and returns the absolute gap in whole hours. For example, timestamps 3.5
     * hours apart give 3. If a string fails to parse, the static lastTime or thisTime keeps its
     * previous value (0 if never set in this process). So the stored default "48" leaves thisTime
     * unchanged, and the gap becomes the start time's hours since the epoch or since that earlier
     * value.
     */
    public static int stringHoursBetweens(String date1, String date2) {
        //yyyy-MM-dd HH:mm:ss格式的
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        try {
            calendar1.setTime(inputFormat.parse(date1));
            long time = calendar1.getTimeInMillis();
            lastTime = time;
            calendar2.setTime(inputFormat.parse(date2));
            long time1 = calendar2.getTimeInMillis();
            thisTime = time1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division truncates toward zero before Math.abs, so the sign of the difference
        // does not change the hour count.
        long days = (lastTime - thisTime) / (1000 * 60 * 60);
        return Math.abs(Integer.parseInt(String.valueOf(days)));
    }

    /**
     * Relies on onCreate having set startTime and completeTime and on initView having created
     * sndPool. Ends by handing both timeline file names to prepareData; a null begingGson means no
     * warm-up list is parsed.
     */
    private void initData() {
        loadDing = sndPool.load(context, R.raw.ding, 1);
        LogUtils.e("TrainingVideoActivity_initData");

        hoursBetweens = stringHoursBetweens(startTime, completeTime);
        // Two or more hours since the last stored completion asks for a warm-up, which is dropped
        // below if no warm-up parcelable was passed.
        if (hoursBetweens >= 2) {
            needWarm = true;
        } else {
            needWarm = false;
        }
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            training = bundle.getParcelable(data);
            trainingBeing = bundle.getParcelable(warmData);
            if (needWarm) {
                if (trainingBeing == null) {
                    needWarm = false;
                } else {
                    trainingBeing = bundle.getParcelable(warmData);
                    // The first file whose name contains "training.json" is taken as the warm-up
                    // timeline, and the search stops there.
                    for (int i = 0; i < trainingBeing.filelist.size(); i++) {
                        if (trainingBeing.filelist.get(i).filename.contains("training.json")) {
                            begingGson = trainingBeing.filelist.get(i).filename;
                            break;
                        }
                    }
                    needWarm = true;
                    trainId = training.id;
                }
            }
            if (training != null) {
                training = bundle.getParcelable(data);
                for (int i = 0; i < training.filelist.size(); i++) {
                    // Likewise, the first matching file of the main training becomes its timeline;
                    // if none matches, json stays null.
                    if (training.filelist.get(i).filename.contains("training.json")) {
                        json = training.filelist.get(i).filename;
                        break;
                    }
                }
                trainId = training.id;
            }
        }
        prepareData(json, begingGson);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date.getTime();
        this.startTime = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
        SharedPreferences completeTime1 = context.getSharedPreferences("completeTime", MODE_PRIVATE);
        // When nothing has been saved yet, the default "48" does not match the date pattern;
        // stringHoursBetweens shows what that does to the hour count.
        completeTime = completeTime1.getString("completeTime", "48");
            /*用于保持屏幕常亮*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_training_video);
        ButterKnife.bind(this);
        initView();
        initData();
        Log.i("TAG", "主线程里面的线程数::" + Thread.activeCount());
        timerHandler = new TimerHandler(1, tv_train_time_num);
        iv_training_complete.setVisibility(View.INVISIBLE);
        tv_training_num.setVisibility(View.INVISIBLE);
        rl_training_bottom.setVisibility(View.INVISIBLE);
        rl_toast_gray.setVisibility(View.INVISIBLE);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.pay_in);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.pay_out);
        // Registers for the string events handled in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // These copy num, countMethod, dateToString and repeat before the timeline has set them;
        // postDataBackground copies them again before the record is sent.
        userTraining.setCountMethod(countMethod);
        userTraining.setNum(num);
        userTraining.setStartTime(dateToString);
        userTraining.setGroupNum(repeat);
        deviceid = mSession.getDeviceId();

    }

    /**
     * Per-tick dispatcher: for every video in the list it compares second with absolute offsets
     * such as video_start_time, video_start_time + 1, train_start_time and train_start_time +
     * time. It then fires matching audio cues and subtitles and finally advances count. Counted
     * videos (type 1) show a repetition count, and timed videos (type 0) show a countdown and end
     * the set on their own.
     */
    private void checkWhatToDo(int second, List<Video> videos) {
        // isUnbindService starts true, so the first tick binds MyService; it is also set again
        // after the warm-up ends, which rebinds on the next tick.
        if (isUnbindService) {
            startService();
            isUnbindService = false;
        }
        LogUtils.e(second + "--当前时间");
        for (final Video video : videos) {

            // At second 0 each video's path is loaded through a posted runnable; once prepared,
            // the player is started and paused at once so a frame is ready and startPosition is
            // known.
            if (second == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoStorePath = video.videoStorePath;
                        mTextureVideoView.setVideoPath(video.videoStorePath);
                        mTextureVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mTextureVideoView.start();
                                if (mTextureVideoView.canPause()) {
                                    mTextureVideoView.pause();
                                    startPosition = mTextureVideoView.getCurrentPosition();
                                }
                            }
                        });
                    }
                });
            }
            // These are overwritten for every video in the loop, so later videos win.
            countMethod = video.type;
            repeat_max = video.repeat_max;
            if (video.type == 1) {
                recTimerViewTime.setVisibility(View.INVISIBLE);
                isNum = true;
                num = (int) video.time;
                // At the video start the counted layout appears, but the complete placeholder only
                // shows a toast until train start swaps in the real button.
                if (video.video_start_time == second) {
                    mTextureVideoView.setLoopPlay(true);
                    mTextureVideoView.start();
                    tv_train_time_num.setVisibility(View.VISIBLE);
                    rl_training_bottom.startAnimation(showAnim);
                    rl_training_bottom.setVisibility(View.VISIBLE);
                    ivTrainingCompleteZhanwei.setVisibility(View.VISIBLE);
                    ivTrainingCompleteZhanwei.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowMessage.showToast(TrainingVideoActivity.this.context, "训练还未开始");
                        }
                    });
                    tv_training_num.setVisibility(View.VISIBLE);
                    tv_training_num.setText(video.time + "次");
                }
                // One second after the video starts, the thumbnail placeholder is hidden and its
                // bitmap recycled, and the skip handler is attached to the pause placeholder.
                if (video.video_start_time + 1 == second) {
                    ivTrainZhanwei.setVisibility(View.INVISIBLE);
                    if (bitmapPic != null) {
                        if (!bitmapPic.isRecycled()) {
                            bitmapPic.recycle();
                        }
                    }
                    ivTrainingPauseZhanwei.setVisibility(View.VISIBLE);
                    ivTrainingPauseZhanwei.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isFastDoubleClick()) {
                                return;
                            }
                            // Skip works once per set, because isFirstClick is reset only in
                            // mediaRestart. It moves count to train_start_time - 4 and restarts
                            // the video after 4000 ms. For example, with train_start_time 30, the
                            // next ticks handle 26 to 29 and the train start fires at 30, about
                            // four seconds later, when the video resumes.
                            if (isFirstClick) {
                                mMyService.stop();
                                if (mTextureVideoView.isPlaying()) {
                                    mTextureVideoView.pause();
                                    mTextureVideoView.lockCanvas();
                                    mTextureVideoView.seekTo(startPosition);
                                }
                                count = (int) (video.train_start_time - 4);
                                mMyService.play(video.videoStorePath);
                                mTextureVideoView.setLoopPlay(true);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextureVideoView.start();
                                    }
                                }, 4000);
                                isFirstClick = false;
                                MobclickAgentValue.onEvent(context, "video_detail_skip");
                            }
                        }
                    });
                }
                // At train start the real pause and complete buttons replace the placeholders, and
                // timerHandler starts updating tv_train_time_num. This branch formats the existing
                // date rather than a new one.
                if (video.train_start_time == second) {
                    mTextureVideoView.start();
                    isReady = false;
                    iv_training_pause.setVisibility(View.VISIBLE);
                    ivTrainingPauseZhanwei.setVisibility(View.GONE);
                    iv_training_complete.setVisibility(View.VISIBLE);
                    ivTrainingCompleteZhanwei.setVisibility(View.GONE);
                    if (isFirstRun) {
                        dateToString = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
                        isFirstRun = false;
                    }
                    timer = second - video.train_start_time;
                    if (hasPause) {
                        videoTime = pauseTime;
                    } else {
                        videoTime = timerHandler.getTime();
                    }
                    run = true;
                    timerHandler.setTextView(tv_train_time_num);
                    timerHandler.sendEmptyMessage(0);
                    if (video.category != null) {
                        rl_toast_gray.startAnimation(showAnim);
                        rl_toast_gray.setVisibility(View.VISIBLE);
                        tv_training_category.setText(video.category);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_toast_gray.startAnimation(hideAnim);
                                rl_toast_gray.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
                // The label becomes visible at video_start_time, so before train start the
                // progress is negative. For example, with video_start_time 10 and train_start_time
                // 15, second 12 sets -3.
                if (tv_train_time_num.getVisibility() == View.VISIBLE) {
                    long progress = second - video.train_start_time;
                    timerHandler.setTime(progress);
                    LogUtils.e(progress + "");
                }
            }
            // Timed exercise: the countdown view fills over video.time seconds and the set ends by
            // itself at train_start_time + time.
            if (video.type == 0) {
                isTime = true;
                iv_training_pause.setClickable(true);
                // For timed videos the skip handler is attached at video start itself, and the
                // jump is to train_start_time - 5. For example, 30 gives count 25, so train start
                // fires five ticks later while the video restarts after 4 s.
                if (video.video_start_time == second) {
                    ivTrainingPauseZhanwei.setVisibility(View.VISIBLE);
                    ivTrainingPauseZhanwei.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (isFirstClick) {
                                mMyService.stop();
                                if (mTextureVideoView.isPlaying()) {
                                    mTextureVideoView.pause();
                                    mTextureVideoView.lockCanvas();
                                    mTextureVideoView.seekTo(startPosition);
                                }
                                count = (int) (video.train_start_time - 5);

                                mMyService.play(video.videoStorePath);
                                mTextureVideoView.setLoopPlay(true);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextureVideoView.start();

                                    }
                                }, 4000);
                                isFirstClick = false;
                                MobclickAgentValue.onEvent(context, "video_detail_skip");
                            }
                        }
                    });
                    mTextureVideoView.setLoopPlay(true);
                    mTextureVideoView.start();
                    tv_train_time_time.setVisibility(View.VISIBLE);
                    rl_training_bottom.startAnimation(showAnim);
                    rl_training_bottom.setVisibility(View.VISIBLE);
                }
                if (video.video_start_time + 1 == second) {
                    ivTrainZhanwei.setVisibility(View.INVISIBLE);
                    if (bitmapPic != null) {
                        if (!bitmapPic.isRecycled()) {
                            bitmapPic.recycle();
                        }

                    }
                }
                // End of a timed exercise: for example, train_start_time 30 and time 45 end at
                // second 75. After the warm-up list, count returns to 0 and warmVideos is nulled
                // so ticks switch to the main list; the early return skips count++, so the next
                // tick handles second 0 of the main list.
                if (video.time + video.train_start_time == second) {
                    saveCompleteTime();
                    isFirstSet = true;
                    timerHandler.removeMessages(0);
                    mCurrentPosition = 0;
                    if (needWarm) {
                        count = 0;
                        warmVideos = null;
                        if (mTextureVideoView.isPlaying()) {
                            mTextureVideoView.pause();
                            mTextureVideoView.reset();
                            // The service is unbound only if the player was still playing;
                            // isUnbindService then makes the next tick bind it again.
                            if (mMyService != null) {
                                mMyService.stop();
                                context.unbindService(mMyServiceConn);
                                mMyService = null;
                                isUnbindService = true;
                            }
                        }

                        rl_training_bottom.setVisibility(View.GONE);
                        continuePlay();
                        activePause = false;
                        tv_train_time_time.setVisibility(View.GONE);
                        run = !run;
                        timerHandler.setTime(0);
                        needWarm = false;
                        hasPause = false;
                        return;
                    }
                    // End of the main list: the ding plays, ticking stops through isPause, and the
                    // end screen opens with REPEAT. The intent used here is the field assigned in
                    // startService, retargeted with setClass.
                    sndPool.play(loadDing, 1, 1, 0, 0, 1);
                    activePause = true;
                    isInterrupted = false;
                    isPause = true;
                    code = REPEAT;
                    duration = (int) video.time;
                    intent.setClass(this, ThicknessEndActivity.class);
                    startForCode(intent, code);
                }
                // Timed train start: the countdown restarts from 0 with its total one above
                // video.time, matching the progress of elapsed + 1 written each tick.
                if (video.train_start_time == second) {
                    isReady = false;
                    iv_training_pause.setVisibility(View.VISIBLE);
                    ivTrainingPauseZhanwei.setVisibility(View.GONE);

                    if (isFirstRun) {
                        date = new Date();
                        dateToString = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
                        isFirstRun = false;
                    }
                    timerHandler.setTextView(tv_train_time_time);
                    if (hasPause) {
                        videoTime = pauseTime;
                    } else {
                        videoTime = timerHandler.getTime();
                    }
                    run = true;
                    timerHandler.sendEmptyMessage(0);
                    recTimerViewTime.setVisibility(View.VISIBLE);
                    recTimerViewTime.setProgress(0);
                    // For example, time 45 gives a total of 46; the first tick writes progress 1,
                    // and second train_start_time + 45 writes 46, filling the view exactly as the
                    // set ends.
                    recTimerViewTime.setTotalProgress((int) video.time + 1);
                    if (video.category != null) {
                        rl_toast_gray.startAnimation(showAnim);
                        rl_toast_gray.setVisibility(View.VISIBLE);
                        tv_training_category.setText(video.category);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_toast_gray.startAnimation(hideAnim);
                                rl_toast_gray.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                }
                // For a timed video this also feeds timerHandler elapsed + 1; for example, second
                // train_start_time + 20 sets 21.
                if (recTimerViewTime.getVisibility() == View.VISIBLE) {
                    long progress = second - video.train_start_time;
                    recTimerViewTime.setProgress(progress + 1);
                    timerHandler.setTime(progress + 1);
                    LogUtils.e(progress + "");
                }

            }
            // Training cue offsets are absolute seconds on the timeline. Only the first cue
            // matching this second plays, and it is silently skipped while MyService is not bound.
            if (video.traingcues != null) {
                for (Cues traingcue : video.traingcues) {
                    if (traingcue.offset_sec == second) {
                        LogUtils.e(second + "秒播放traingcues音乐" + traingcue.audioStorePath);
                        if (mMyService != null) {
                            mMyService.play(traingcue.audioStorePath);
                        }
                        break;
                    }
                }
            }
            // Video cue offsets count from the video's train start, so an offset of 5 with
            // train_start_time 30 plays at second 35.
            if (video.videocues != null) {
                for (Cues videocue : video.videocues) {
                    if (videocue.offset_sec == second - video.train_start_time) {
                        LogUtils.e(second + "秒播放videocues音乐" + videocue.audioStorePath);
                        if (mMyService != null) {
                            mMyService.play(videocue.audioStorePath);
                        }
                        break;
                    }
                }
            }
            // Shows the first subtitle starting at this second and sets the mask by its flag. The
            // hide is scheduled only when the next subtitle does not begin exactly as this one
            // ends; for example, offset 10 with duration 3 followed by offset 13 posts no hide.
            // The i + 1 == size test comes first, so the last subtitle never reads past the list.
            if (video.subtexts != null) {
                for (int i = 0; i < video.subtexts.size(); i++) {
                    if (video.subtexts.get(i).offset_sec == second) {
                        LogUtils.e(second + "秒显示文字" + video.subtexts.get(i).tip);
                        tv_mask_des.setVisibility(View.VISIBLE);
                        tv_mask_des.setText(video.subtexts.get(i).tip);
                        if (video.subtexts.get(i).mask == 1) {
                            rl_mask.setVisibility(View.VISIBLE);
                        } else {
                            rl_mask.setVisibility(View.GONE);
                        }

                        if (i + 1 == video.subtexts.size() || video.subtexts.get(i).offset_sec + video.subtexts.get(i).duration != video.subtexts.get(i + 1).offset_sec) {
                            handler.postDelayed(runnableMask, video.subtexts.get(i).duration * DateUtils.SECOND_IN_MILLIS);
                        }
                        break;
                    }
                }
            }
            if (video.train_protocol != null) {
                train_protocol = video.train_protocol;
                isFirstSet = false;
            }
        }
        // Advanced once per call after all videos, so every video in the list sees the same
        // second.
        count++;
    }

    /**
     * Writes the formatted date under "completeTime"; the next onCreate reads it back to decide
     * whether a warm-up is needed. commit writes synchronously.
     */
    private void saveCompleteTime() {
        completeTime = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
        //将训练完成时间保持到本地
        SharedPreferences completeTime2 = getSharedPreferences("completeTime", MODE_PRIVATE);
        SharedPreferences.Editor edit = completeTime2.edit();
        edit.putString("completeTime", completeTime);
        edit.commit();
    }

    private void initView() {
        mTextureVideoView = (TextureVideo) findViewById(R.id.texture_activity_training);
        recTimerViewTime = (RecTimerView) findViewById(R.id.progress_training_time);
        tv_mask_des = (TextView) findViewById(R.id.tv_mask_des);
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        rl_training_bottom = (RelativeLayout) findViewById(R.id.rl_training_bottom);
        iv_training_info = (ImageView) findViewById(R.id.iv_training_info);
        iv_training_complete = (ImageView) findViewById(R.id.iv_training_complete);
        iv_training_pause = (ImageView) findViewById(R.id.iv_training_pause);
        tv_training_num = (TextView) findViewById(R.id.tv_training_num);
        rl_toast_gray = (RelativeLayout) findViewById(R.id.rl_toast_gray);
        tv_training_category = (TextView) findViewById(R.id.tv_training_category);
        tv_train_time_num = (TextView) findViewById(R.id.tv_train_time_num);
        tv_train_time_time = (TextView) findViewById(R.id.tv_train_time_time);
        //初始化SoundPool
        sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        sndPool.setOnLoadCompleteListener(this);

    }

    /**
     * Binding completes asynchronously: mMyService stays null until onServiceConnected runs, which
     * is why cue playback checks for null. The Intent built here is kept in the intent field and
     * later retargeted for the pause, ready and end screens.
     */
    public void startService() {
        LogUtils.e("TrainingVideoActivity_startService");
        intent = new Intent(this, MyService.class);
        mMyServiceConn = new MyServiceConn();
        bindService(intent, mMyServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    /**
     * Fast repeated taps are ignored. Complete and pause both stop the ticks and the timer text,
     * then open their screen with the shared extras.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_info_closed://关闭浮层
                    dialog.dismiss();
                    break;
                case R.id.iv_training_complete:
                    timerHandler.removeMessages(0);
                    isPause = true;
                    activePause = true;
                    // For a timed video the timer was last set to elapsed + 1, so subtracting 1
                    // gives elapsed seconds; for example, 21 becomes 20.
                    totalDuration = timerHandler.getTime() - 1;
                    isInterrupted = false;
                    saveCompleteTime();

                    intent.setClass(this, ThicknessEndActivity.class);
                    startForCode(intent, REPEAT);
                    MobclickAgentValue.onEvent(context, "number_finish");
                    break;

                case R.id.iv_training_info:
                    infoDialogView = LayoutInflater.from(context).inflate(R.layout.activity_web_training, null);
                    dialog = new Dialog(context, R.style.MyDialogStyleBottom);
                    dialog.setContentView(R.layout.activity_web_training);
                    dialog.show();
                    tv_des_info = (TextView) dialog.findViewById(R.id.tv_des_info);
                    tv_des_info.setText(train_protocol);
                    iv_info_closed = (ImageView) infoDialogView.findViewById(R.id.iv_info_closed);
                    //获取window管理器
                    WindowManager windowManager = getWindowManager();

                    //获取当前设备的宽度与高度
                    Display defaultDisplay = windowManager.getDefaultDisplay();

                    //获取对话框当前的参值
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.height = (int) (defaultDisplay.getHeight());
                    attributes.width = (int) (defaultDisplay.getWidth());
                    dialog.getWindow().setAttributes(attributes);
                    MobclickAgentValue.onEvent(context, "detail_explanation");
                    break;
                case R.id.iv_training_pause:
                    isPause = true;
                    activePause = true;
                    hasPause = true;
                    // count was already advanced past the last handled second, so stepping back
                    // makes the resumed ticks handle that second again.
                    count--;
                    timerHandler.removeMessages(0);
                    pauseTime = timer;
                    isInterrupted = false;
                    totalDuration = timerHandler.getTime() - 1;

                    intent.setClass(this, ThicknessActivity.class);
                    startForCode(intent, CONTINUE);
                    MobclickAgentValue.onEvent(context, "detail_pause");
                    break;
            }
        }
    }


    /**
     * Copies the session state the next screens read; "videoTime" and "totalDuration" carry the
     * same value. Request codes returned here are handled in onActivityResult.
     */
    private void startForCode(Intent intent, int code) {
        intent.putExtra("repeat", repeat);
        intent.putExtra("type", countMethod);
        intent.putExtra("startTime", dateToString);
        intent.putExtra("num", num);
        intent.putExtra("duration", duration);
        intent.putExtra("videoTime", totalDuration);
        intent.putExtra("trainId", trainId);
        intent.putExtra("deviceid", deviceid);
        intent.putExtra("repeat_max", repeat_max);
        intent.putExtra("totalDuration", totalDuration);
        intent.putExtra("videoStorePath", videoStorePath);
        intent.putExtra("needWarm", needWarm);
        intent.putExtra("title", title);
        this.startActivityForResult(intent, code);
    }

    /**
     * CONTINUE resumes the timer text and playback, and ISREADYCONTINUE only playback. A REPEAT
     * result has no action here, and ticking restarts separately through the EventBus events.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("TrainingVideoActivity_onActivityResult");
        if (requestCode == CONTINUE) {
            timerHandler.sendEmptyMessage(0);
            continuePlay();
            activePause = false;
        } else if (requestCode == ISREADYCONTINUE) {
            continuePlay();
            activePause = false;
        }
    }


    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    /**
     * For the TRAING_TRACE action the training record is posted again; other actions do nothing.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case TRAING_TRACE://添加项目训练追踪
                postDataBackground();
                break;


        }
    }

    /**
     * Refreshes userTraining with the latest count method, count, start time and set number before
     * serialising it with Gson; trainId is sent as a string.
     */
    private void postDataBackground() {
        Gson gson = new Gson();
        userTraining.setCountMethod(countMethod);
        userTraining.setNum(num);
        userTraining.setStartTime(dateToString);
        userTraining.setGroupNum(repeat);
        String s = gson.toJson(userTraining);
        AppApi2.trainingTrace(context, s, trainId + "", deviceid, this, request_tag);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasBack = true;

    }

    /**
     * Releases the sound pool and unbinds MyService only if it is currently bound, flagging it for
     * rebinding.
     */
    @Override
    protected void onDestroy() {
        sndPool.release();
        if (mMyService != null) {
            context.unbindService(mMyServiceConn);
            mMyService = null;
            isUnbindService = true;
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus delivers these strings on the main thread. isInterrupted is raised first, so only
     * media_finish, which finishes the activity, leaves it false.
     */
    public void onEventMainThread(String string) {
        isInterrupted = true;
        if ("media_finish".equals(string)) {
            finish();
            isInterrupted = false;

        }
        if ("media_restart".equals(string)) {
            mediaRestart();
        }
        if ("media_continue".equals(string)) {
            // Queued ticks are dropped and one is sent at once, so the timeline resumes
            // immediately instead of waiting a second; a new loop starts only if the old thread
            // has exited. needWarm chooses which list the tick targets.
            handler.removeMessages(TIMER);
            handler.removeMessages(TIMER1);
            isInterrupted = true;
            isPause = false;
            if (!thread.isAlive()) {
                startTime();
            }
            if (needWarm) {
                handler.sendEmptyMessage(TIMER1);
            } else {
                handler.sendEmptyMessage(TIMER);
            }
            iv_training_pause.setClickable(true);
        }
        // Same resume path as media_continue, except that the elapsed-time text is reset to 0
        // first.
        if ("media_ready_continue".equals(string)) {
            handler.removeMessages(TIMER);
            handler.removeMessages(TIMER1);
            isPause = false;

            if (!thread.isAlive()) {
                startTime();
            }

            isInterrupted = true;
            timerHandler.setTime(0);

            if (needWarm) {
                handler.sendEmptyMessage(TIMER1);
            } else {
                handler.sendEmptyMessage(TIMER);
            }
            isReadyContinue = false;
        }


    }

    /**
     * Starts the set again: repeat is incremented, count returns to 0, pending ticks are dropped,
     * skip is re-enabled, the training controls are hidden, isReady is restored and a new tick
     * loop is started.
     */
    private void mediaRestart() {
        if (dialog != null) {
            dialog.dismiss();
        }
        isPause = false;
        isFirstClick = true;
        mTextureVideoView.reset();
        mMyService.stop();
        timerHandler.setTime(0);
        timerHandler.removeMessages(0);
        handler.removeMessages(TIMER);
        mCurrentPosition = 0;
        count = 0;
        repeat++;
        handler.sendEmptyMessage(TIMER);
        mTextureVideoView.setLoopPlay(true);
        mTextureVideoView.start();
        recTimerViewTime.setVisibility(View.INVISIBLE);
        iv_training_complete.setVisibility(View.INVISIBLE);
        tv_training_num.setVisibility(View.INVISIBLE);
        rl_training_bottom.setVisibility(View.INVISIBLE);
        rl_toast_gray.setVisibility(View.INVISIBLE);
        iv_training_pause.setVisibility(View.INVISIBLE);
        isInterrupted = true;
        isReady = true;
        startTime();

    }

    /**
     * Steps count back one tick like the pause button. If the activity left without its own
     * navigation and the app is in the foreground, it shows the ready or pause screen, depending
     * on isReady.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        count--;
        if (isInterrupted) {
            if (isAppOnForeground()) {
                isInterrupt();
            }

            isInterrupted = false;
        }
        LogUtils.e("TrainingVideoActivity_OnRestart   ");
    }

    /**
     * Pauses video and audio, saves the position, stops ticks and timer text, and sets activePause
     * so that onResume does not restart playback by itself. An IllegalStateException from the
     * player is caught, and then the later steps in the block are skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("TrainingVideoActivity_OnPause   ");
        try {
            if (mTextureVideoView.isPlaying()) {

                mTextureVideoView.pause();
                mCurrentPosition = mTextureVideoView.getCurrentPosition();
                mTextureVideoView.lockCanvas();
                if (mMyService != null) {
                    mMyService.pause();
                }

            }
            run = !run;
            isPause = true;
            handler.removeMessages(TIMER);
            timerHandler.removeMessages(0);
            activePause = true;
            pauseTime = timer;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Before train start (isReady) the ready screen opens with ISREADYCONTINUE; afterwards the
     * pause screen opens with CONTINUE. getCode fills the extras first.
     */
    private void isInterrupt() {
        if (isReady) {
            isReadyContinue = true;
            getCode();
            intent.setClass(this, ThicknessReadyActivity.class);
            startActivityForResult(intent, ISREADYCONTINUE);
        } else {
            getCode();
            intent.setClass(this, ThicknessActivity.class);
            startActivityForResult(intent, CONTINUE);
        }
    }

    /**
     * Puts the same extras as startForCode on the intent field and also stores duration in
     * userTraining; the completion time is saved only outside a warm-up.
     */
    private void getCode() {
        activePause = true;
        pauseTime = timer;
        timerHandler.removeMessages(0);
        intent.putExtra("repeat", repeat);
        intent.putExtra("type", countMethod);
        intent.putExtra("startTime", dateToString);
        intent.putExtra("num", num);
        userTraining.setDuration(duration);
        intent.putExtra("duration", duration);
        intent.putExtra("videoTime", totalDuration);
        intent.putExtra("trainId", trainId);
        intent.putExtra("deviceid", deviceid);
        intent.putExtra("repeat_max", repeat_max);
        intent.putExtra("totalDuration", totalDuration);
        intent.putExtra("videoStorePath", videoStorePath);
        intent.putExtra("needWarm", needWarm);
        intent.putExtra("title", title);
        if (!needWarm) {
            saveCompleteTime();
        }
    }

    /**
     * True from creation and after each restart until a train start second clears it; it selects
     * the ready or pause screen and whether onResume restarts the prepared video or calls
     * continuePlay.
     */
    private boolean isReady = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isUnbindService) {
            startService();
            isUnbindService = false;
        }

        if (notFirstIn) {
            notFirstIn = true;
        }
        if (!activePause) {
            if (!isFirst) {
                handler.sendEmptyMessage(0);
                isFirst = false;
            }
            if (isReady) {
                if (mTextureVideoView != null) {
                    if (mCurrentPosition != 0) {
                        mTextureVideoView.seekTo(mCurrentPosition);
                    }

                }
                mTextureVideoView.canPause();
                mTextureVideoView.prepare();
                mTextureVideoView.setLoopPlay(true);
                mTextureVideoView.start();
                if (mMyService != null) {
                    mMyService.resume();
                }
            } else {
                continuePlay();
            }
        }
    }

    /**
     * Seeks only when a non-zero position was saved, then loops and starts the video and resumes
     * cue audio; player state errors are caught.
     */
    private void continuePlay() {
        try {
            if (!isFirst) {
                handler.sendEmptyMessage(TIMER);
                isFirst = false;
            }

            if (mTextureVideoView != null) {
                if (mCurrentPosition != 0) {

                    mTextureVideoView.seekTo(mCurrentPosition);
                }
            }
            mTextureVideoView.setLoopPlay(true);

            mTextureVideoView.start();
            if (mMyService != null) {
                mMyService.resume();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggled rather than set in onPause and at the warm-up end, so its value depends on how many
     * toggles have happened.
     */
    private boolean run = true;
    /**
     * True while the warm-up list is playing; it selects TIMER1 over TIMER on resume and travels
     * to the next screens as an extra.
     */
    private boolean needWarm = false;
    /**
     * Set whenever this activity pauses itself or opens a pause or end screen; onResume does not
     * restart playback while it is true.
     */
    private boolean activePause = false;
    private boolean isFirst = true;
    private long totalDuration = 0;
    /**
     * Set by the pause button; at the next train start, videoTime is taken from pauseTime instead
     * of the timer.
     */
    private boolean hasPause;
    /**
     * Starts true so the first tick binds MyService; set again each time the service is unbound.
     */
    private boolean isUnbindService = true;
    private int code = 0;
    /**
     * Allows the skip placeholder to act once per set.
     */
    private boolean isFirstClick = true;
    private boolean isFirstSet = true;
    private boolean notFirstIn = false;
    /**
     * Record sent by postDataBackground; several of its fields are copied from the activity again
     * just before sending.
     */
    private UserTraining userTraining = new UserTraining();


    /**
     * Nothing waits for the ding sample to load; it is played by id when a timed set ends.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }

    /*音乐播放需要的服务*/
    public class MyServiceConn implements ServiceConnection {
        /**
         * Stores the service from its binder so the timeline can play cues; a disconnect leaves
         * the reference unchanged.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.MyBinder myBinder = (MyService.MyBinder) service;
            mMyService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private boolean isReadyContinue = true;

    /**
     * Parses the timelines on Schedulers.io() and handles the result on the main thread. No onNext
     * is ever emitted: the lists reach the main thread through the videos and warmVideos fields,
     * and only onCompleted does work.
     */
    public void prepareData(final String json, final String begingGson) {
           /*首先在后台获取视频类，并解析为Video类*/
        (Observable.create(new Observable.OnSubscribe<List<Video>>() {
            @Override
            public void call(Subscriber<? super List<Video>> subscriber) {
                loadVideos(subscriber);
            }

            private void loadVideos(Subscriber<? super List<Video>> subscriber) {
                Gson gson = new GsonBuilder().create();
                try {
                    // The warm-up list is parsed only when a warm-up file name was found.
                    if (begingGson != null) {
                        warmVideos = VideoBeanPrepare.getListVideoFormFile(FileUtils.getMediaPathFromFileName(getBaseContext(), FileUtils.getFileName2(begingGson)), gson);
                        warmVideos = VideoBeanPrepare.reSetListVideo(warmVideos, getBaseContext(), gson);
                    }
                    videos = VideoBeanPrepare.getListVideoFormFile(FileUtils.getMediaPathFromFileName(getBaseContext(), FileUtils.getFileName2(json)), gson);
                    List<Video> temp = videos;
                    videos = VideoBeanPrepare.reSetListVideo(videos, getBaseContext(), gson);
                    //首先判空，进行空处理
                    if (warmVideos != null) {
                        videoStorePath = warmVideos.get(0).videoStorePath;
                        File file1 = new File(videoStorePath);
                        bitmapPic = createVideoThumbnail(file1);
                    } else {
                        videoStorePath = videos.get(0).videoStorePath;
                        File file1 = new File(videoStorePath);
                        bitmapPic = createVideoThumbnail(file1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    warmVideos = null;
                    videos = null;
                }
                subscriber.onCompleted();

            }


        })
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Video>>() {
                               @Override
                               public void onCompleted() {
                                   LogUtils.e("缓存本地数据完成");
                                   // Ticking starts only if at least one list loaded. If a
                                   // JSONException occurs, onCompleted still runs with both
                                   // lists cleared, so ticking does not start.
                                   if (warmVideos != null) {
                                       isPause = false;
                                       startTime();
                                   } else {
                                       if (videos != null) {
                                           isPause = false;
                                           startTime();
                                       }
                                   }
                                   duration = training.duration;
                                   title = training.title;
                                   ivTrainZhanwei.setVisibility(View.VISIBLE);
                                   // The thumbnail stays visible as a placeholder until
                                   // video_start_time + 1 hides it and recycles the bitmap.
                                   ivTrainZhanwei.setImageBitmap(bitmapPic);

                               }

                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(List<Video> videos) {

                               }
                           }
                );
    }

    /**
     * getFrameAtTime takes microseconds, so the frame is read at 2 ms. A file that fails
     * setDataSource yields null, which saveBitmap ignores and the caller still returns.
     */
    private Bitmap createVideoThumbnail(File file) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            bitmap = retriever.getFrameAtTime(2000);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        saveBitmap(bitmap);
        return bitmap;
    }

    private String picPath;

    /**
     * Replaces video_capture.jpg in the app's temp directory with a JPEG at quality 80, and
     * records the path in picPath. An IOException ends the method without reporting it.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String byPath = AppUtils.getPath(context, AppUtils.StorageFile.tempfile);
        picPath = byPath + "/video_capture.jpg";
        File file = new File(byPath, "video_capture.jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Static, so these are shared by all instances and keep the last successfully parsed times
     * between calls of stringHoursBetweens.
     */
    private static long lastTime;

    private static long thisTime;

    /**
     * Each call starts a fresh loop thread; the media_continue and media_ready_continue handlers
     * first check thread.isAlive().
     */
    private void startTime() {
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Reports true only if this package's process is listed with foreground importance; a null
     * process list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean hasBack = false;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the training record, clears isInterrupted so the exit is not treated as an
        // interruption, finishes the activity and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postDataBackground();
            isInterrupted = false;
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }


}
