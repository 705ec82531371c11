/*
 * Runs one home training session for an action described by intent extras. It reads the plan,
 * loads five sounds, plays a start cue and a 3-2-1 countdown, then drives a countdown timer. Each
 * timer tick turns the remaining seconds into progress bars, repetition counts and beeps; when
 * time runs out, the completion screen opens. Control passes through a main-thread Handler whose
 * messages form small loops: SOUND plays the cue and sends BEGIN, BEGIN counts down and starts the
 * timers, and REATING runs the rest break between groups and then returns to SOUND. The tick
 * listener, the handler, the click handlers and the dialogs all share typeAction, the counters
 * mCountDao, mCountRest and miss, and the flags isReady and isFirstRun.
 */
package com.selretix.bunny.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.ActionEntityBean;
import com.selretix.bunny.bean.Content;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.CopyDialog;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ChronometerView;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.RecTimerView;
import com.selretix.bunny.view.RecTimerViewSingle;
import com.selretix.bunny.view.TextViewDrawable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the sound pool's load listener and as the copy dialog's callback. Network results arrive
 * through the onSuccess and deial overrides.
 */
public class CalculatorStayHomeActivity extends BaseActivity implements SoundPool.OnLoadCompleteListener, CopyDialog.DialogDeleteListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_text)
    ImageView ivText;
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.rl_text_tips)
    LinearLayout rlTextTips;
    @BindView(R.id.tv_count_done)
    TextView tvCountDone;
    @BindView(R.id.tv_count_need)
    TextView tvCountNeed;
    @BindView(R.id.ll_count_all)
    LinearLayout llCountAll;
    @BindView(R.id.cal_timer)
    ChronometerView calTimer;
    @BindView(R.id.iv_pause_button)
    ImageView ivPauseButton;
    @BindView(R.id.tv_pause_text)
    TextView tvPauseText;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.activity_calculator_stay_home)
    LinearLayout activityCalculatorStayHome;
    @BindView(R.id.progress_training_num)
    RecTimerView progressTrainingNum;
    @BindView(R.id.tv_mask_des)
    TextView tvMaskDes;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.tv_count_done_day)
    TextView tvCountDoneDay;
    @BindView(R.id.tv_count_need_day)
    TextView tvCountNeedDay;
    @BindView(R.id.ll_count_all_day)
    LinearLayout llCountAllDay;
    @BindView(R.id.tv_jindu)
    TextView tvJindu;
    @BindView(R.id.iv_stay_continue)
    ImageView ivStayContinue;
    @BindView(R.id.progress_stayhome_time)
    RecTimerView progressStayhomeTime;
    @BindView(R.id.tv_rest_stay)
    TextView tvRestStay;
    @BindView(R.id.tv_stay_skip)
    TextView tvStaySkip;
    @BindView(R.id.ll_stay_rest)
    LinearLayout llStayRest;
    @BindView(R.id.iv_sh_stop)
    ImageView ivShStop;
    @BindView(R.id.ll_stay_continue)
    LinearLayout llStayContinue;
    @BindView(R.id.sv_text_tips)
    ScrollView svTextTips;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.stay_chronometer_day)
    Chronometer stayChronometerDay;
    @BindView(R.id.progress_training_Single_num)
    RecTimerViewSingle progressTrainingSingleNum;
    /**
     * Ends up as the last step row inflated in setData. copy() reads its text, so copy() gets only
     * the final row, and this is null if no rows were built.
     */
    private TextViewDrawable tvActionContent;
    private boolean isHaveTips;
    /**
     * eventX is shared by both touch listeners and holds the x of the latest press. mCuurPosY is
     * only logged.
     */
    private float eventX, mCuurPosX, mCuurPosY;
    private ClipboardManager cm;
    /**
     * Message codes for mainHandler. REATING runs one second of the rest break, BEGIN one second
     * of the pre-start countdown, SOUND plays the start cue and then sends BEGIN, and SOUNDPOOL
     * repeats a silent play every second.
     */
    private static final int REATING = 0x1022;
    private static final int GOING = 0x1024;
    private static final int BEGIN = 0x1025;
    private static final int COUNTNUMBER = 0x1027;
    private static final int SOUND = 0x1026;
    /**
     * Queued when the timers start, and removed on rest, pause and stop. It also serves as the
     * request code checked in onActivityResult.
     */
    private static final int ISCALCONTINUE = 0x1027;
    private static final int SOUNDPOOL = 0x1028;
    private Handler mainHandler;
    /**
     * Repetitions finished so far, recomputed from the timer on each tick in modes 2 and 3.
     */
    private long mCountNumber = 0;
    /**
     * Pre-start countdown value. It is reset to 4 before each SOUND, so BEGIN shows 3, 2, 1, then
     * the start label, and starts the timers on its fifth message.
     */
    private long mCountDao = 4;
    /**
     * Rest countdown. It is set to 31 at each group boundary and lowered by one per REATING
     * message; the break ends when it reaches -1.
     */
    private long mCountRest = 31;
    /**
     * Progress done before this session, in the same seconds as timeDay * secondCount. Mode 3 adds
     * it to the elapsed time.
     */
    private double trainProgress;
    /**
     * True until the first countdown finishes or a dialog opens. Only while it is true does the
     * countdown set dateToString.
     */
    private boolean isFirstRun = true;
    private boolean isFirstRunAllDay = true;
    /**
     * True while the BEGIN countdown runs and false once the timers start. During the countdown,
     * back exits without a dialog and pause is ignored.
     */
    private boolean isReady = false;
    private String dateToString;
    private UserBean userBean;
    private List<com.selretix.bunny.bean.Module> module;
    private String actionId, remark, actionName, coverUrl;
    /**
     * typeAction picks the mode. Mode 1 counts down minuteTime * 60 or secondTime seconds. Mode 2
     * counts countGroup * groupTime repetitions of secondCount seconds, with a rest after every
     * countGroup repetitions. Mode 3 counts timeDay repetitions of secondCount seconds on top of
     * trainProgress.
     */
    private int typeAction, countGroup, groupTime, minuteTime, secondTime, secondCount, timeDay;
    private int baseSeconds;
    private PowerManager.WakeLock wakeLock;
    private Bundle bundle;
    /**
     * Elapsed seconds shown on progressStayhomeTime. Mode 3 forces it to 0 on every tick.
     */
    long progressTime = 0;
    private SoundPool sndPool;
    /**
     * Maps the fixed keys 1 to 5 to the sample ids returned by load in setData. Every play call
     * looks up one of these keys, so a missing key would fail when the null Integer is unboxed.
     */
    HashMap<Integer, Integer> musicId = new HashMap<>();
    /**
     * Captured when the activity object is built. dateToString formats this instant, so the
     * recorded start time is creation time, not the time the countdown ends.
     */
    private Date date = new Date();
    private ActionEntityBean actionEntityBean;
    /**
     * Set by deialOnIntentError and cleared by onSuccess. While it is set, back exits without the
     * confirm dialog.
     */
    private boolean idNoIntent = false;
    /**
     * Starts at 1 and grows by one on each mode-3 tick. It seeds stayChronometerDay's base, and
     * popUpStop uses it to decide whether a result is posted.
     */
    private int miss = 1;
    private long workActionId;
    private long id;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window shows, alongside the wake lock taken in onResume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_calculator_stay_home);
        ButterKnife.bind(this);
        date.getTime();
        // Allows up to 16 streams on the music stream; the last argument is the quality value.
        sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        bundle = new Bundle();
        // This clipboard serves the step rows' long-press handlers; copy() fetches its own
        // instance.
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Order matters here. getData fills the plan fields that setData reads, setData creates
        // mainHandler before it starts sound loads, and setListener registers the tick and load
        // listeners that post to that handler.
        setView();
        getData();
        setData();
        setListener();
    }

    private void setView() {
        // The dynamic box swaps rlContent with its loading and error views; its retry callbacks
        // are set in setListener.
        dynamicBox.setContentView(rlContent);
        dynamicBox.showContentView();
        // The mask, continue panel and countdown text start hidden. The first SOUND message from
        // onLoadComplete brings them up.
        rlMask.setVisibility(View.INVISIBLE);
        llStayContinue.setVisibility(View.GONE);
        tvMaskDes.setVisibility(View.INVISIBLE);
    }

    // 复制文字到剪贴板
    @Override
    public void copy() {
        // Copies the text of tvActionContent, which after setData is the last step row only.
        ClipboardManager cmCopy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, tvActionContent.getText());
        cmCopy.setPrimaryClip(mClipData);
    }

    /**
     * 监听
     */
    private void setListener() {
        // Both retry callbacks re-read the extras and send the details request again.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {

            @Override
            public void dynamicNoNetWorkClickListener() {
                getData();
            }

            @Override
            public void dynamicNoDataClickListener() {
                getData();
            }
        });
        // A leftward swipe over the cover image of more than 40 px switches to the text steps and
        // swaps the two tab icons. The listener returns true, so the image consumes every event.
        ivTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        eventX = event.getX();
                        LogUtils.e("------ivTip+ACTION_DOWN" + event.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        mCuurPosX = event.getX();
                        // Example: down at 300 and up at 250 gives -50, which is negative and
                        // larger than 40 in size, so the switch happens. Up at 270 gives -30 and
                        // changes nothing.
                        if (mCuurPosX - eventX < 0) {
                            if (Math.abs(mCuurPosX - eventX) > 40) {
                                svTextTips.setVisibility(View.VISIBLE);
                                rlTextTips.setVisibility(View.VISIBLE);
                                ivTip.setVisibility(View.GONE);
                                ivImage.setImageResource(R.drawable.tushi_icon_gray);
                                ivText.setImageResource(R.drawable.buzhou_icon_orange);
                            }
                        }
                        LogUtils.e("------ivTip+ACTION_UP+mCuurPosX+" + mCuurPosX);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtils.e("------ivTip+ACTION_MOVE" + event.getX());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // The inverse gesture: a rightward swipe of more than 300 px over the steps returns to the
        // image. The listener returns false, so the scroll view still scrolls.
        svTextTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        eventX = event.getX();
                        LogUtils.e("------svTextTips+ACTION_DOWN" + eventX);
                        break;
                    case MotionEvent.ACTION_UP:
                        mCuurPosX = event.getX();
                        mCuurPosY = event.getY();
                        if (mCuurPosX - eventX > 300) {
                            if (Math.abs(mCuurPosX - eventX) >= 80) {
                                ivTip.setVisibility(View.VISIBLE);
                                svTextTips.setVisibility(View.GONE);
                                rlTextTips.setVisibility(View.GONE);
                                ivImage.setImageResource(R.drawable.tushi_icon_orange);
                                ivText.setImageResource(R.drawable.buzhou_icon_gray);
                                LogUtils.e("svTextTips左滑");
                            }
                        }
                        LogUtils.e("------svTextTips+ACTION_UP+mCuurPosX" + mCuurPosX + "mCuurPosY" + mCuurPosY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger has moved more than 60 px sideways, the scroll view's
                        // parents are asked not to intercept, so the gesture reaches ACTION_UP
                        // here.
                        if (Math.abs(event.getX() - eventX) > 60) {
                            svTextTips.requestDisallowInterceptTouchEvent(true);
                        }
                        LogUtils.e("------svTextTips+ACTION_MOVE" + event.getX());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        stayChronometerDay.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
            }
        });
        // This button is shown only in mode 3. It opens the stop dialog, which pauses both timers
        // first.
        ivShStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpStop();
            }
        });
        // time is the number of seconds remaining. Each branch turns it into elapsed progress for
        // its mode, so the math depends on the base set at the end of the BEGIN countdown.
        calTimer.setOnTickChangeListener(new ChronometerView.OnTickChangeListener() {
            @Override
            public void onTickChanged(ChronometerView cv, long time) {
                if (time > 0) {
                    if (typeAction == 1) {
                        if (minuteTime != 0) {
                            // Example: minuteTime 2 and time 90 give 120 - 90 = 30 elapsed
                            // seconds.
                            progressTime = minuteTime * 60 - time;
                        } else {
                            progressTime = secondTime - time;
                        }
                    }
                    if (typeAction == 2) {
                        // Example: secondCount 5, countGroup 3, groupTime 2 give a base of 30; at
                        // time 20, progressTime is 10, so 2 repetitions are done. progressTime is
                        // a long, so a secondCount of 0 would throw on the division.
                        progressTime = secondCount * countGroup * groupTime - time;
                        mCountNumber = progressTime / secondCount;
                        tvCountDone.setText(progressTime / secondCount + "");//显示次数
                        // At an exact repetition boundary the single bar shows full (5 of 5 with
                        // the numbers above) rather than 0. At progressTime 12 it shows 2.
                        if (!(progressTime == 0) && (progressTime % secondCount == 0)) {
                            progressTrainingSingleNum.setProgress(secondCount);//单次
                        } else {
                            progressTrainingSingleNum.setProgress(progressTime % secondCount);//单次
                        }
                        LogUtils.e("progress++++++" + progressTime % secondCount);
                        // A ding marks each finished repetition except one that closes a group.
                        // With the numbers above, it plays at 5, 10, 20 and 25 but not at 15.
                        if ((progressTime % (secondCount) == 0) && (progressTime % (secondCount * countGroup) != 0)) {
                            sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);//点
                        }
                        // At 15 of 30 the group ends: the rest cue plays, and REATING starts the
                        // break, which pauses the timer. mCountRest is reset to 31 for that break.
                        if (progressTime % (secondCount * countGroup) == 0) {
                            mainHandler.sendEmptyMessage(REATING);//歇一歇
                            sndPool.play(musicId.get(4), 1, 1, 0, 0, 1);
                            mCountRest = 31;
                        }
                    }

                    if (typeAction == 3) {
                        progressTime = 0;
                        // The sum is trainProgress plus elapsed seconds, because the base is
                        // timeDay * secondCount. Example: trainProgress 10, secondCount 5, timeDay
                        // 4 and time 12 give 18, so 3 repetitions and a single bar at 3.
                        mCountNumber = (int) ((trainProgress + timeDay * secondCount - time) / secondCount);
                        if (!((trainProgress + timeDay * secondCount - time) == 0) && ((trainProgress + timeDay * secondCount - time) % secondCount == 0)) {
                            progressTrainingSingleNum.setProgress(secondCount);
                        } else {
                            progressTrainingSingleNum.setProgress((int) (trainProgress + timeDay * secondCount - time) % secondCount);//单次
                        }
                        LogUtils.e("progress++++++" + (int) (trainProgress + timeDay * secondCount - time) % secondCount);//单次
                        tvCountDoneDay.setText("" + mCountNumber);
                        // In this mode the ding plays on every boundary, with no group exception.
                        if ((trainProgress + timeDay * secondCount - time) % secondCount == 0) {
                            sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);//点
                        }
                        // Counts mode-3 ticks; popUpStop treats the count as seconds trained.
                        miss++;
                        LogUtils.e("onChronometerTick++++++" + time);
                        LogUtils.e("onChronometerTick++++++miss" + miss);
                    }
                    // Mode 3 always passes 0 here, because of the reset at the top of its branch.
                    progressStayhomeTime.setProgress(progressTime);
                    LogUtils.e("progress++++++" + progressTime);
                }
                // The final tick repeats the progress update for the end state, then schedules the
                // completion screen one second later.
                if (time == 0) {
                    if (typeAction == 1) {
                        if (minuteTime != 0) {
                            progressTime = minuteTime * 60 - time;
                        } else {
                            progressTime = secondTime - time;
                        }
                        progressStayhomeTime.setProgress(progressTime);
                    }
                    if (typeAction == 2) {
                        progressTime = secondCount * countGroup * groupTime - time;
                        progressStayhomeTime.setProgress(progressTime);
                        if (!(progressTime == 0) && (progressTime % secondCount == 0)) {
                            progressTrainingSingleNum.setProgress(secondCount);//单次
                        } else {
                            progressTrainingSingleNum.setProgress(progressTime % secondCount);//单次
                        }
                        tvCountDone.setText(progressTime / secondCount + "");//显示次数
                    }
                    if (typeAction == 3) {
                        // Same formula with time 0. Example: trainProgress 10 with a base of 20
                        // gives 30 / 5 = 6.
                        tvCountDoneDay.setText("" + (int) ((trainProgress + timeDay * secondCount - time) / secondCount));//显示次数
                        mCountNumber = (int) ((trainProgress + timeDay * secondCount - time) / secondCount);
                        if (!(((trainProgress + timeDay * secondCount - time)) == 0) && (trainProgress + timeDay * secondCount - time) % secondCount == 0) {
                            progressTrainingSingleNum.setProgress(secondCount);
                        } else {
                            progressTrainingSingleNum.setProgress((int) (trainProgress + timeDay * secondCount - time) % secondCount);//单次
                        }

                    }
                    // The one-second delay lets the last count show before leaving. onDestroy
                    // removes this runnable if the activity is destroyed first.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // "time" is the planned total in seconds for the mode, not measured
                            // time. Mode 2 with the numbers above stores 30.
                            if (typeAction == 1) {
                                if (!(TextUtils.isEmpty(minuteTime + "")) && minuteTime > 0) {
                                    bundle.putDouble("time", minuteTime * 60);
                                } else {
                                    bundle.putDouble("time", secondTime);
                                }
                            }
                            if (typeAction == 2) {
                                bundle.putDouble("time", secondCount * countGroup * groupTime);
                            }
                            if (typeAction == 3) {
                                bundle.putDouble("time", timeDay * secondCount);
                            }
                            bundle.putString("name", actionName);
                            bundle.putLong("workActionId", workActionId);
                            bundle.putLong("id", id);
                            bundle.putString("startTime", dateToString);
                            sndPool.play(musicId.get(3), 1, 1, 0, 0, 1);//double_ding
                            openActivity(StayHomeTrainCompleteActivity.class,bundle);
                            // Finishing after opening the completion screen removes this screen
                            // from the back stack.
                            finish();
                        }
                    }, 1000);
                }
            }
        });
        sndPool.setOnLoadCompleteListener(this);
        tvStaySkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sets the counter to 0, so the next REATING lowers it to -1 and ends the
                // break. The rest-complete sound, which plays at 1, is then skipped.
                mCountRest = 0;
            }
        });
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached, padding each part to two
     * digits. 65 gives 01:05 and 3725 gives 01:02:05.
     */
    public String FormatMiss(int miss) {
        String hh = (miss / 3600 > 9 ? (miss / 3600 + "") : ("0" + miss / 3600)) + "";
        String mm = ((miss % 3600) / 60 > 9 ? ((miss % 3600) / 60 + "") : "0" + (miss % 3600) / 60) + "";
        String ss = ((miss % 3600) % 60 > 9 ? ((miss % 3600) % 60 + "") : "0" + (miss % 3600) % 60) + "";
        if ((miss / 3600) < 1) {
            return mm + ":" + ss;
        }
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Runs before any sound load starts, because onLoadComplete and the tick listener post to
     * mainHandler. The Handler is created on the main thread, so every case can touch views.
     */
    private void setHandler() {
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // One second of the rest break. The message resends itself every second until
                    // mCountRest reaches -1.
                    case REATING:
                        calTimer.pause();
                        stayChronometerDay.stop();
                        mainHandler.removeMessages(ISCALCONTINUE);
                        rlMask.setVisibility(View.VISIBLE);
                        llStayContinue.setVisibility(View.GONE);
                        tvMaskDes.setVisibility(View.GONE);
                        llStayRest.setVisibility(View.VISIBLE);
                        tvRestStay.setVisibility(View.VISIBLE);
                        tvRestStay.setText("");
                        // The posted runnable runs after this message returns, so it shows the
                        // value after the decrement below. Starting from 31, the screen shows 30
                        // S, then 29 S, and so on down to 0 S.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCountRest > 0) {
                                    tvRestStay.setText(mCountRest + " S");
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvRestStay.setText(0 + " S");
                                        }
                                    });
                                }
                            }
                        });
                        mCountRest--;
                        // Plays the rest-complete cue on the message that shows 1 S, two seconds
                        // before the break ends.
                        if (mCountRest == 1) {
                            sndPool.play(musicId.get(5), 1, 1, 0, 0, 1);//歇一歇休息结束
                        }
                        // When the decrement reaches -1, the break ends: the rest views are hidden
                        // and SOUND is sent, which replays the start cue and the countdown with
                        // mCountDao reset to 4.
                        if (mCountRest != -1) {
                            mainHandler.sendEmptyMessageDelayed(REATING, 1000);
                        } else {
                            rlMask.setVisibility(View.VISIBLE);
                            mainHandler.sendEmptyMessage(SOUND);
                            tvMaskDes.setText(" ");
                            mCountDao = 4;
                            llStayRest.setVisibility(View.GONE);
                            tvRestStay.setVisibility(View.GONE);
                            tvRestStay.setText("");
                        }
                        break;
                    case SOUNDPOOL:
                        // Plays the ding at zero volume and reschedules itself each second, so it
                        // repeats until onDestroy clears the queue.
                        sndPool.play(musicId.get(2), 0, 0, 0, 0, 1);
                        mainHandler.sendEmptyMessageDelayed(SOUNDPOOL, 1000);
                        break;
                    // One step of the pre-start countdown. Each message updates the mode's
                    // counters and visibility, shows the next number and resends itself a second
                    // later.
                    case BEGIN:
                        rlMask.setVisibility(View.VISIBLE);
                        llStayContinue.setVisibility(View.GONE);
                        llStayRest.setVisibility(View.GONE);
                        tvMaskDes.setVisibility(View.VISIBLE);
                        tvMaskDes.setText("");
                        if (typeAction == 1) {
                            llCountAll.setVisibility(View.GONE);
                            tvJindu.setVisibility(View.VISIBLE);
                            llCountAllDay.setVisibility(View.GONE);
                            ivShStop.setVisibility(View.GONE);
                            calTimer.setVisibility(View.VISIBLE);
                            stayChronometerDay.setVisibility(View.GONE);
                        }
                        if (typeAction == 2) {
                            llCountAll.setVisibility(View.VISIBLE);
                            llCountAllDay.setVisibility(View.GONE);
                            tvJindu.setVisibility(View.VISIBLE);
                            ivShStop.setVisibility(View.GONE);
                            calTimer.setVisibility(View.VISIBLE);
                            stayChronometerDay.setVisibility(View.GONE);
                            // isReady is still false on the first BEGIN of a round, so the done
                            // count is refreshed only then; it is set true below for the rest of
                            // the countdown.
                            if (!isReady) {
                                tvCountDone.setText("" + mCountNumber);
                            }
                            tvCountNeed.setText("/" + (countGroup * groupTime));
                        }
                        if (typeAction == 3) {
                            llCountAll.setVisibility(View.GONE);
                            llCountAllDay.setVisibility(View.VISIBLE);
                            tvJindu.setVisibility(View.GONE);
                            ivShStop.setVisibility(View.VISIBLE);
                            calTimer.setVisibility(View.INVISIBLE);
                            stayChronometerDay.setVisibility(View.VISIBLE);
                            if (!isReady) {
                                // Mode 3 shows the count carried over from trainProgress once, on
                                // the first countdown only. trainProgress 10 with secondCount 5
                                // shows 2.
                                if (isFirstRunAllDay) {
                                    isFirstRunAllDay = false;
                                    isReady = true;
                                    tvCountDoneDay.setText((int) trainProgress / secondCount + "");
                                    LogUtils.e("readyCount+++++" + mCountNumber);
                                }
                            }
                            tvCountNeedDay.setText("/" + timeDay);
                        }
                        if (!isReady) {
                            isReady = true;
                        }
                        // As in REATING, the runnable sees the decremented value. Starting from 4,
                        // it shows 3, 2, 1, then the start label on the fourth message.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCountDao > 0) {
                                    tvMaskDes.setText(mCountDao + "");
                                } else {
                                    tvMaskDes.setText("开始");
                                }
                            }
                        });
                        mCountDao--;
                        // The fifth message brings mCountDao to -1 and starts the session instead
                        // of resending.
                        if (mCountDao != -1) {
                            mainHandler.sendEmptyMessageDelayed(BEGIN, 1000);
                        } else {
                            progressStayhomeTime.setVisibility(View.VISIBLE);
                            progressStayhomeTime.setProgress(0);
                            rlMask.setVisibility(View.GONE);
                            // Clearing isReady lets pause and the exit dialog apply while the
                            // timers run.
                            isReady = false;
                            // The start time is formatted only at the end of the first countdown.
                            // Rounds after rests or resumes keep the first value.
                            if (isFirstRun) {
                                dateToString = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
                            }
                            isFirstRun = false;
                            if (typeAction == 1) {
                                llCountAll.setVisibility(View.GONE);
                                tvJindu.setVisibility(View.VISIBLE);
                                llCountAllDay.setVisibility(View.GONE);
                                progressTrainingSingleNum.setVisibility(View.GONE);
                                // minuteTime wins whenever it is positive; otherwise secondTime is
                                // the whole duration.
                                if (!(TextUtils.isEmpty(minuteTime + "")) && minuteTime > 0) {
                                    baseSeconds = minuteTime * 60;
                                    calTimer.setBaseSeconds(baseSeconds);
                                    progressStayhomeTime.setTotalProgress(minuteTime * 60);
                                    calTimer.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                                } else {
                                    progressStayhomeTime.setTotalProgress(secondTime);
                                    baseSeconds = secondTime;
                                    calTimer.setBaseSeconds(secondTime);
                                    calTimer.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                                }
                                calTimer.start();
                            }
                            if (typeAction == 2) {
                                llCountAll.setVisibility(View.VISIBLE);
                                llCountAllDay.setVisibility(View.GONE);
                                tvJindu.setVisibility(View.VISIBLE);
                                progressTrainingSingleNum.setVisibility(View.VISIBLE);
                                progressStayhomeTime.setTotalProgress(secondCount * countGroup * groupTime);
                                progressTrainingSingleNum.setTotalProgress(secondCount);
                                // Queued one repetition ahead; pause, stop and rest remove it.
                                mainHandler.sendEmptyMessageDelayed(ISCALCONTINUE, secondCount * 1000);
                                LogUtils.e("secondCount*1000" + secondCount * 1000);
                                // If groupTime is 0 or less, no base is set, and calTimer starts
                                // from whatever base it already had.
                                if (!(TextUtils.isEmpty(groupTime + "")) && groupTime > 0) {
                                    baseSeconds = secondCount * countGroup * groupTime;
                                    calTimer.setBaseSeconds(secondCount * countGroup * groupTime);
                                    calTimer.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                                }
                                calTimer.start();
                            }
                            if (typeAction == 3) {
                                llCountAll.setVisibility(View.GONE);
                                llCountAllDay.setVisibility(View.VISIBLE);
                                tvJindu.setVisibility(View.GONE);
                                progressTrainingSingleNum.setVisibility(View.VISIBLE);
                                progressStayhomeTime.setTotalProgress(timeDay * secondCount);
                                progressTrainingSingleNum.setTotalProgress(secondCount);
                                LogUtils.e("progress++++++" + (timeDay * secondCount));
                                mainHandler.sendEmptyMessageDelayed(ISCALCONTINUE, secondCount * 1000);
                                LogUtils.e("secondCount*1000" + secondCount * 1000);
                                // Same guard for timeDay, and the day chronometer is started only
                                // when timeDay is positive.
                                if (!(TextUtils.isEmpty(timeDay + "")) && timeDay > 0) {
                                    baseSeconds = timeDay * secondCount;
                                    calTimer.setBaseSeconds(timeDay * secondCount);
                                    calTimer.setTextColor(context.getResources().getColor(R.color.color_333333));
                                    // Starting the clock miss seconds in the past makes it show
                                    // 00:01 straight away and carry on after a restart.
                                    stayChronometerDay.setBase(SystemClock.elapsedRealtime() - miss * 1000L);
                                    stayChronometerDay.setFormat("%s");
                                    stayChronometerDay.start();
                                }
                                calTimer.start();
                            }
                        }
                        break;
                    case SOUND:
                        // Plays the start cue and moves straight to the countdown. SOUND is sent
                        // from onLoadComplete, the continue button, the end of a rest and the stop
                        // dialog's cancel.
                        sndPool.play(musicId.get(1), 1, 1, 0, 0, 1);//开始
                        mainHandler.sendEmptyMessage(BEGIN);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Reads the plan from the intent extras; a missing key leaves 0 or null, and a missing bundle
     * leaves the fields as they were. It then requests the action details with this activity as
     * the callback. The stored user must exist, because its id is read with no check.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actionId = bundle.getString("actionId");
            id = bundle.getLong("id");
            trainProgress = bundle.getDouble("trainProgress");
            workActionId = bundle.getLong("workActionId");
            actionName = bundle.getString("actionName");
            coverUrl = bundle.getString("coverUrl");//传
            typeAction = bundle.getInt("type"); //传
            countGroup = bundle.getInt("countGroup");//传
            groupTime = bundle.getInt("groupTime");//传
            minuteTime = bundle.getInt("minuteTime");//传
            secondCount = bundle.getInt("secondCount");//传
            secondTime = bundle.getInt("secondTime");//传
            timeDay = bundle.getInt("timeDay");//传
            remark = bundle.getString("remark");//传
            module = bundle.getParcelableArrayList("module");//传
        }
        userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
        AppApi2.actionDetails(context, userBean.id + "", actionId, this, request_tag);
    }

    /**
     * The five ids here match the views wired to onClick in the view binder; other views use the
     * listeners set in setListener.
     */
    @OnClick({R.id.title_back, R.id.iv_image, R.id.iv_text, R.id.iv_pause_button, R.id.ll_stay_continue})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // During the countdown, back exits at once, and after a network error it exits
                // too; otherwise the exit dialog asks first.
                if (isReady) {
                    finish();
                    return;
                }
                if (idNoIntent) {
                    finish();
                } else {
                    popUp();
                }
                break;
            case R.id.ll_stay_continue:
                // Resumes after a pause by rerunning the start cue and countdown; the timers
                // restart at the end of BEGIN.
                rlMask.setVisibility(View.VISIBLE);
                mainHandler.sendEmptyMessage(SOUND);
                tvMaskDes.setText(" ");
                mCountDao = 4;
                break;
            case R.id.iv_image:
                ivTip.setVisibility(View.VISIBLE);
                svTextTips.setVisibility(View.GONE);
                rlTextTips.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.tushi_icon_orange);
                ivText.setImageResource(R.drawable.buzhou_icon_gray);
                MobclickAgentValue.onEvent(context, "rehab_train_illustration");
                break;
            case R.id.iv_text:
                svTextTips.setVisibility(View.VISIBLE);
                rlTextTips.setVisibility(View.VISIBLE);
                ivTip.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.tushi_icon_gray);
                ivText.setImageResource(R.drawable.buzhou_icon_orange);
                MobclickAgentValue.onEvent(context, "rehab_train_step");
                break;
            case R.id.iv_pause_button:
                // Pause works only while the timers run, not during the countdown, and only when
                // the label reads the pause text. It halts both timers and shows the continue
                // panel over the mask.
                if (!isReady) {
                    if ("暂停".equals(tvPauseText.getText().toString())) {
                        calTimer.pause();
                        stayChronometerDay.stop();
                        mainHandler.removeMessages(ISCALCONTINUE);
                        rlMask.setVisibility(View.VISIBLE);
                        llStayContinue.setVisibility(View.VISIBLE);
                        tvMaskDes.setVisibility(View.GONE);
                        MobclickAgentValue.onEvent(context, "rehab_train_pause");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("TrainingVideoActivity_onActivityResult");
        switch (requestCode) {
            // A result with request code ISCALCONTINUE restarts calTimer, and restarts the day
            // chronometer only when it is visible on screen.
            case ISCALCONTINUE:
                calTimer.start();
                if (stayChronometerDay.isShown()) {
                    stayChronometerDay.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setIcBack() {
        // Same exit rules as the back button in onClick and onKeyDown.
        if (isReady) {
            finish();
            return;
        }
        if (idNoIntent) {
            finish();
        } else {
            popUp();
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case ACTIONDETAILS:
                if (result != null) {
                    actionEntityBean = (ActionEntityBean) result;
                    LogUtils.e("ActionEntityBean++++" + actionEntityBean);
                }
                break;

            default:
                break;
        }
        idNoIntent = false;
        dynamicBox.showContentView();
    }



    /**
     * Called from onCreate. It sets the title, creates the handler, loads the cover image and the
     * five sounds, and builds the step list.
     */
    private void setData() {
        if (!TextUtils.isEmpty(actionName)){
            titleTv.setText(actionName);
        }
        // The handler has to exist before the loads below, because a finished load calls
        // onLoadComplete, which posts to it.
        setHandler();
        ImageLoadUtils.getInstance(context).
                loadPicture(ivTip, coverUrl);
        // Keys 1 to 5 hold kaishi, ding, double_ding, have_a_rest and rest_complete in that order.
        // Loading runs in the background, and each finished load reports through onLoadComplete.
        musicId.put(1, sndPool.load(context, R.raw.kaishi, 1));
        musicId.put(2, sndPool.load(context, R.raw.ding, 1));
        musicId.put(3, sndPool.load(context, R.raw.double_ding, 1));
        musicId.put(4, sndPool.load(context, R.raw.have_a_rest, 1));
        musicId.put(5, sndPool.load(context, R.raw.rest_complete, 1));

        List<Content> contents = null;
        if (module != null && module.size() > 0 && module.get(0)!=null){
            contents = module.get(0).getContents();
        }
            // Old rows are removed first, so the list holds only the rows built from this module
            // data.
            rlTextTips.removeAllViews();
            if (this.module != null && this.module.size() > 0) {
                String str = "";
                // Each row's long press copies every step text up to and including its own. Rows A
                // and B copy "A\n" and "A\nB\n".
                for (int i = 0; i < this.module.get(0).contents.size(); i++) {

                    View view = LayoutInflater.from(context).inflate(R.layout.item_action_child_text, null);
                    tvActionContent = (TextViewDrawable) view.findViewById(R.id.tv_action_content_text);
                    tvActionContent.setText(TextUtils.isEmpty(contents.get(i).wordDesc) ? "" : contents.get(i).wordDesc);
                    str += tvActionContent.getText() + "\n";
                    // A final snapshot of str for the anonymous listener, because str keeps
                    // growing as more rows are added.
                    final String a = str;
                    tvActionContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            cm.setText(a);
                            ShowMessage.showToast(context, "复制成功");
                            return true;
                        }
                    });
                    //显示
                    rlTextTips.addView(view);
                }
                // A second module adds a bold black header (its title, when non-empty), then its
                // rows, continuing the same running text.
                if (this.module.size() > 1) {
                    if (this.module.get(1)!=null && this.module.get(1).contents.size() > 0) {
                        List<Content> contents1 = this.module.get(1).getContents();
                        View view1 = LayoutInflater.from(context).inflate(R.layout.group_action_details, null);
                        TextView tvActionDetailsModuleName = (TextView) view1.findViewById(R.id.tv_action_details_module_name);
                        if (this.module.get(1)!=null && this.module.get(1).title != null && !TextUtils.isEmpty(this.module.get(1).title)) {
                            tvActionDetailsModuleName.setText(this.module.get(1).title);
                        }
                        tvActionDetailsModuleName.setTextColor(Color.BLACK);
                        tvActionDetailsModuleName.setTextSize(14);
                        tvActionDetailsModuleName.getPaint().setFakeBoldText(true);
                        rlTextTips.addView(view1);
                        for (int j = 0; j < this.module.get(1).contents.size(); j++) {

                            View view2 = LayoutInflater.from(context).inflate(R.layout.item_action_child_text, null);
                            tvActionContent = (TextViewDrawable) view2.findViewById(R.id.tv_action_content_text);
                            tvActionContent.setText(TextUtils.isEmpty(contents1.get(j).wordDesc) ? "" : contents1.get(j).wordDesc);
                            str += tvActionContent.getText() + "\n";
                            final String a = str;
                            tvActionContent.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    cm.setText(a);
                                    ShowMessage.showToast(context, "复制成功");
                                    return true;
                                }
                            });
                            rlTextTips.addView(view2);
                        }
                    }
                }
            }
        // Sends BEGIN and resumes stream 1 only when isFirstRun is already false and isReady is
        // true.
        if (!isFirstRun) {
            if (isReady) {
                sndPool.resume(1);
                mainHandler.sendEmptyMessage(BEGIN);
            }
        }
    }


    /**
     * 退出弹出
     */
    private void popUp() {
        // Exit confirmation. Removing BEGIN halts a running countdown, and the cancel button only
        // dismisses the dialog without restarting it.
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.study_home_pause);
        mainHandler.removeMessages(BEGIN);
        isFirstRun = false;
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                MobclickAgentValue.onEvent(context, "rehab_train_exit_cancel");
                dialog.dismiss();
            }

            @Override
            public void rightListener() {
                MobclickAgentValue.onEvent(context, "rehab_train_exit_exit");
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 终止弹出
     */
    private void popUpStop() {
        // Both timers stop before the dialog shows, and pending ISCALCONTINUE messages are
        // dropped.
        calTimer.pause();
        stayChronometerDay.stop();
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.study_home_stop);
        isFirstRun = false;
        mainHandler.removeMessages(ISCALCONTINUE);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                // Cancel resumes the session through the start cue and countdown, as the continue
                // button does.
                rlMask.setVisibility(View.VISIBLE);
                mainHandler.sendEmptyMessage(SOUND);
                tvMaskDes.setText(" ");
                mCountDao = 4;
                dialog.dismiss();
            }

            @Override
            public void rightListener() {
                // miss / secondCount is integer division, so Math.ceil receives a whole number:
                // miss 12 and secondCount 5 give 2, and time 10. A secondCount of 0 throws here.
                double countNum= Math.ceil(miss/secondCount);
                bundle.putDouble("time",countNum * secondCount);
                bundle.putString("name",actionName);
                bundle.putLong("workActionId",workActionId);
                bundle.putLong("id",id);
                bundle.putLong("userId",userBean.id);
                bundle.putString("startTime",dateToString);
                // The completion screen opens only if the tick count reaches one repetition's
                // length. Either way, this screen finishes.
                if (miss>=secondCount){
                    openActivity(StayHomeTrainCompleteActivity.class,bundle);
                }
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Clears every pending message and runnable, which stops the countdown, rest and
        // silent-ding loops and the delayed completion runnable.
        mainHandler.removeCallbacksAndMessages(null);
        // Frees all loaded sounds after the queue is cleared, so no queued SOUND or SOUNDPOOL
        // message plays on the released pool.
        sndPool.release();
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the wake lock on each resume if none is held. It is kept through onPause and
        // released only in onDestroy.
        acquireWakeLock();
        if (!isFirstRun) {
            if (isReady) {
                sndPool.resume(1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 获取 wake lock
     */
    private void acquireWakeLock() {
        // Creates and acquires a lock only when none exists, so repeated resumes don't stack
        // acquisitions. acquire is called with no timeout.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * 关闭并释放wake lock
     */
    private void releaseWakeLock() {
        // Releases only a held lock, then nulls it, so a later acquireWakeLock creates a fresh
        // one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // Server errors show the no-network view but leave idNoIntent unchanged, so back still
        // asks before exiting.
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // Network errors show the same view and set idNoIntent, so back exits without the dialog
        // until a later success clears it.
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
        idNoIntent = true;
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit rules as onClick. It returns true only on the immediate-exit path, and false
        // otherwise, including after showing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isReady) {
                finish();
                return true;
            }
            if (idNoIntent) {
                finish();
            } else {
                popUp();
            }
        }
        return false;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Only sample id 1 triggers the start: SOUND begins the cue and countdown, and SOUNDPOOL
        // starts the silent one-second loop. The other four loads and the status argument are
        // ignored.
        if (sampleId == 1) {
            mainHandler.sendEmptyMessage(SOUND);
            mainHandler.sendEmptyMessage(SOUNDPOOL);
        }
    }
}
