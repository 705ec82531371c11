/*
 * Runs an interval timer for one saved calculator: a start sound and a 3-2-1 countdown, then each
 * project of the calculator, repeated for its loop count, counts down second by second while a
 * column of rows slides up one row per finished project. All timing goes through mainHandler,
 * whose GOING, LEAVE and ALL messages re-post themselves every second for the current item, the
 * remaining total and the elapsed total, while SOUND and BEGIN drive the countdown. Pausing
 * removes those messages and resuming replays the countdown before they are sent again. getData
 * loads the calculator, and after the first layout initDataAndView builds the rows from the
 * measured height. At the end the pause button becomes a record action that submits a training
 * record, and the share row renders a summary bitmap and hands it to UMShareAPI.
 */
package com.selretix.bunny.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Calculator;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.TimeProject;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.utils.CalculatorUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ProjectUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the SoundPool load listener, so the end of loading the start clip is what triggers the
 * first countdown.
 */
public class CalculatorTraining extends BaseActivity implements SoundPool.OnLoadCompleteListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_add)
    ImageView titleAdd;
    @BindView(R.id.tv_title_add)
    TextView tvTitleAdd;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.residue_time)
    TextView residueTime;
    @BindView(R.id.xun_huan_number)
    TextView xunHuanNumber;
    @BindView(R.id.tv_mask_des)
    TextView tvMaskDes;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.zhanwei_xunhuan)
    TextView zhanweiXunhuan;
    @BindView(R.id.iv_pause_button)
    ImageView ivPauseButton;
    @BindView(R.id.tv_pause_text)
    TextView tvPauseText;
    @BindView(R.id.activity_calculator_training)
    LinearLayout activityCalculatorTraining;
    @BindView(R.id.rl_zhanwei)
    RelativeLayout rlZhanwei;
    @BindView(R.id.ll_scroll_item)
    LinearLayout llScrollItem;
    @BindView(R.id.scroll_item)
    ScrollView scrollItem;
    /**
     * 计时器
     */
    private long mCount = 0;
    /**
     * 剩余时间盛放
     */
    private long mCountSheng = 0;
    /**
     * 总时间盛放
     */
    private long mCountLi = 0;
    /**
     * 到时计时器
     */
    private long mCountDao = 3;
    /**
     * ListView 所在功第几项
     */
    private int mCountItem = 0;
    /**
     * 训练循环次数
     */
    private int mLoop = 0;
    /**
     * 计算器名字
     */
    private String calculatorName;

    /**
     * 所有的项目
     */
    public HashMap<Integer, View> mTvs = new HashMap<Integer, View>();
    public HashMap<Integer, TextView> mTextViews = new HashMap<>();
    /**
     * 计算器的项目
     */
    private List<TimeProject> mTimeProject;
    /**
     * 第一次进入
     */
    private boolean isFirstRun = true;
    /**
     * 是否进入倒计时
     */
    private boolean isReady = false;
    /**
     * These are the what codes for mainHandler. GOING ticks the current project, ALL counts
     * elapsed seconds up, LEAVE counts remaining seconds down, BEGIN steps the start countdown,
     * SOUND plays the start clip and starts BEGIN, and SHARE sends the rendered bitmap. The values
     * only need to differ from one another.
     */
    private static final int GOING = 4320;
    private static final int ALL = 4321;
    private static final int LEAVE = 4322;
    private static final int BEGIN = 4323;
    private static final int SOUND = 4324;
    private static final int SHARE = 4326;

    /**
     * Created on the main thread in onCreate, so every message and posted Runnable runs on the UI
     * thread, including those sent from the background threads in BEGIN and getBitmap.
     */
    private Handler mainHandler;
    /**
     * 一共几个项目
     */
    private int projectNum;
    /**
     * 循环次数
     */
    private int loopNum;
    /**
     * 计算器id
     */
    private int calculatorId;
    /**
     * 获取所有计算器
     */
    private List<Calculator> calculators;
    /**
     * 计算器所有计时总时长
     */
    private long all;
    /**
     * The session's start moment as text, taken once in onCreate and sent with the training
     * record.
     */
    private String startTime;
    /**
     * Time label of the row that is now running; GOING writes the remaining seconds into it, and
     * onPause treats a non-null value as proof that item 0 was loaded.
     */
    private TextView tvItem;
    private UserTraining userTraining;
    /**
     * The calculator's projects repeated once per loop, so index i here lines up with row i of
     * views; with 3 projects and 2 loops it holds 6 entries.
     */
    private List<TimeProject> timeProjects;
    private long tringId;

    private View footview;
    /**
     * Plays the start clip (musicId key 1) and the ding (key 2); it is released in onDestroy.
     */
    private SoundPool sndPool;
    private int position;
    String[] colors = new String[]{"#47dd92", "#ffd820"};
    /**
     * Half the measured height of rlZhanwei, set once after the first layout. Every row gets this
     * height and moveItem shifts the column by exactly this much, so the area shows two rows at a
     * time.
     */
    private int itemHeight;
    /**
     * 添加的所有view
     */
    List<View> views = new ArrayList<View>();
    /**
     * Share icons from the last row, assigned in initDataAndView, where their images and click
     * handlers are also set.
     */
    private ImageView wxin;
    private ImageView qq;
    private ImageView wcicle;
    /**
     * Maps 1 to the sample id that SoundPool.load returned for R.raw.start and 2 to the one for
     * R.raw.ding.
     */
    HashMap<Integer, Integer> musicId = new HashMap<Integer, Integer>();
    private Date date = new Date();
    /**
     * mPlatForm and shareBitmap carry the chosen platform and the rendered image from getBitmap to
     * the SHARE message, which reads both when it runs.
     */
    private ShareCustomPop.PlatForm mPlatForm;
    private Bitmap shareBitmap;
    /**
     * Set when the record action had to open LoginActivity; while it is true, onPause leaves the
     * button text alone.
     */
    private boolean isJiLu = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session so the display does not sleep during training.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_calculator_training);
        ButterKnife.bind(this);
        // getViews, setViews, getData and setListeners run in this order; the layout listener that
        // getData registers fires only later, once rlZhanwei has been measured.
        getViews();
        setViews();
        getData();
        setListeners();
        date.getTime();
        // Captured when the activity is created, not when the countdown ends; postSubmmit later
        // stores it in userTraining.
        startTime = DateUtil.DateToString(date, "yyyy-MM-dd HH:mm:ss");
        // mainHandler must exist before the sounds are loaded below, because onLoadComplete sends
        // SOUND through it.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GOING:
                        // The chain stops once every item has run; mCountItem equal to
                        // timeProjects.size() means the done row is showing.
                        if (mCountItem >= timeProjects.size()) {
                            return;
                        }
                        // mCount == 0 means the current project has just run out. The code then
                        // advances to the next row, slides the column and, if a loop boundary was
                        // crossed, counts mLoop down.
                        if (mCount == 0) {
                            mCountItem++;
                            moveItem(mCountItem);
                            // A loop ends each time mCountItem reaches a multiple of projectNum.
                            // With projectNum 3 and mLoop 2, item 3 lowers mLoop to 1 and item 6
                            // lowers it to 0.
                            if (mCountItem % projectNum == 0 && mLoop != 0) {
                                mLoop--;
                                xunHuanNumber.setText("" + mLoop);
                                // After the last loop the pause button is relabelled as the record
                                // action 500 ms later, by which time the 500 ms slide started by
                                // moveItem has run.
                                if (mLoop == 0) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvPauseText.setTextSize(15);
                                            tvPauseText.setText("记录数据");
                                        }
                                    }, 500);

                                }
                            }

                            // Loads the next project's seconds and decrements once right away,
                            // because its row already shows the full time. A 3 s project then
                            // shows 00:03, 00:02, 00:01 and advances on the third tick. When no
                            // item is left, no GOING is sent and the chain ends.
                            if (mCountItem < timeProjects.size()) {
                                tvItem = (TextView) views.get(mCountItem).findViewById(R.id.tv_time);
                                mCount = timeProjects.get(mCountItem).getProjectTime();
                                mCount--;
                                sendEmptyMessageDelayed(GOING, 1000);
                            }
                        } else {
                            // Shows the seconds left before decrementing, then re-posts itself one
                            // second later; pausing removes this pending message, which freezes
                            // mCount.
                            tvItem.setText(formatTime(mCount));
                            mCount--;
                            sendEmptyMessageDelayed(GOING, 1000);
                        }
                        break;
                    case ALL:
                        // Elapsed total counted up every second; it keeps ticking only while
                        // mCountSheng is above 0.
                        mCountLi++;
                        totalTime.setText(formatTime(mCountLi));
                        // LEAVE is sent before ALL with the same delay, so LEAVE runs first in
                        // each tick. With 2 s remaining, tick 1 gives remaining 1 and elapsed 1,
                        // tick 2 gives remaining 0 and elapsed 2, and then both chains stop.
                        if (mCountSheng>0){
                            sendEmptyMessageDelayed(ALL, 1000);

                        }
                        break;
                    case LEAVE:
                        // Remaining total, starting from the calculator's accumulated time and
                        // shown in residueTime; the chain stops when it reaches 0.
                        mCountSheng--;
                        residueTime.setText(formatTime(mCountSheng));
                        if (mCountSheng > 0) {
                            sendEmptyMessageDelayed(LEAVE, 1000);
                        }
                        break;
                    case BEGIN:
                        // isReady is true while the countdown mask is up. During that time the
                        // pause button ignores pause and resume, and both the back key and
                        // setIcBack finish at once.
                        if (!isReady) {
                            isReady = true;
                        }
                        tvMaskDes.setText("");
                        // With mCountDao starting at 3, the ticks show 3, 2, 1 and then the start
                        // text, one second apart, and the countdown ends when mCountDao reaches
                        // -1.
                        if (mCountDao > 0) {
                            tvMaskDes.setText("" + mCountDao);
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvMaskDes.setText("开始");
                                }
                            });
                        }
                        mCountDao--;
                        // After the last tick a background thread waits one more second. It then
                        // hides the mask and clears isReady on the main thread, and starts the
                        // three timer chains.
                        if (mCountDao == -1) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rlMask.setVisibility(View.GONE);
                                                isReady = false;
                                            }
                                        });

                                        // Only the first start loads item 0 into mCount. After a
                                        // pause isFirstRun is false and mCount keeps its value, so
                                        // the project resumes where it stopped.
                                        if (isFirstRun) {
                                            tvItem = (TextView) views.get(mCountItem).findViewById(R.id.tv_time);
                                            mCount = timeProjects.get(mCountItem).getProjectTime();
                                            mCount--;
                                            isFirstRun = false;
                                        }
                                        // Sent in the order GOING, LEAVE, ALL with equal delays,
                                        // which keeps LEAVE ahead of ALL in every later tick
                                        // because each re-posts itself while it is handled.
                                        sendEmptyMessageDelayed(GOING, 1000);
                                        sendEmptyMessageDelayed(LEAVE, 1000);
                                        sendEmptyMessageDelayed(ALL, 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        } else {
                            sendEmptyMessageDelayed(BEGIN, 1000);
                        }
                        break;
                    case SOUND:
                        // Plays the start clip and starts the countdown at once. This is reached
                        // from onLoadComplete on the first start and from the resume branch of the
                        // pause button.
                        sndPool.play(musicId.get(1), 1, 1, 0, 0, 1);
                        mainHandler.sendEmptyMessage(BEGIN);
                        break;
                    case SHARE:
                        // getBitmap sends SHARE only after drawing, so shareBitmap is already
                        // filled when this runs.
                        shareWithPlatform(mPlatForm,shareBitmap);
                        break;
                }
            }
        };
         sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        sndPool.setOnLoadCompleteListener(this);
        musicId.put(1, sndPool.load(context, R.raw.start, 1));
        musicId.put(2, sndPool.load(context, R.raw.ding, 1));
    }
    private void changeView() {
        for (int i = 0; i < timeProjects.size(); i++) {
            TextView tvText1;
            TextView tvText2;
            View view = views.get(i);
            tvText1 = (TextView) view.findViewById(R.id.tv_xiangmu);
            tvText2 = (TextView) view.findViewById(R.id.tv_time);
            if (i == 0) {
                tvText1.setText("进行中项目:");
            } else {
                tvText1.setText("下一个项目:");
            }
            long projectTime = timeProjects.get(i).getProjectTime();
            tvText2.setText(formatTime(projectTime));
        }
    }
    /**
     * 在重新进入本页面的时候再次刷新时间
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the activity was left in the middle of the countdown. It resumes stream 1
        // of sndPool and restarts BEGIN from the current mCountDao. Removing any pending BEGIN
        // first leaves a single chain, since two chains would lower mCountDao twice per second.
        if (!isFirstRun&&isReady&&mCountDao>=0) {
            sndPool.resume(1);
            mainHandler.removeMessages(BEGIN);
            mainHandler.sendEmptyMessage(BEGIN);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sound pool before the base teardown; no sound can play after this.
        sndPool.release();
        super.onDestroy();
    }

    /**
     * setListeners registers this activity as the click listener of iv_back, so a click on that
     * view closes the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 只处理返回键
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
            default:
                break;
        }
    }
    /**
     * Stores the platform for the SHARE message and renders the activity's root layout into the
     * share image; the share itself starts when rendering finishes.
     */
    private void shareQcRecoder(ShareCustomPop.PlatForm mPlatForm) {
        this.mPlatForm=mPlatForm;
        getBitmap(activityCalculatorTraining);
    }

    /**
     * 滚动到下一个item
     *
     * @param lsv     滚动的ListView
     * @param itemNum 最后一项的滚动时长
     * @param index   当前项下标
     */
    private void moveListView(final ListView lsv, final int itemNum, final int index) {
        final View currView = mTvs.get(index);
        int i1 = index + 1;
        View nextView = null;
        if (i1 < timeProjects.size()) {
            nextView = mTvs.get(i1);
        }
        if (currView != null) {
            final int itemHeight = footview.getHeight() / 2;
            final View finalNextView = nextView;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (index + 1 < timeProjects.size()) {
                        lsv.smoothScrollToPositionFromTop(index + 1, 5, 100);
                    } else {
                        lsv.smoothScrollBy(itemHeight + 5, itemNum);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
                            }
                        }, 200);

                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
                            }
                        }, 400);
                    }

                    sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
                    TextView itemCommonTv = (TextView) currView.findViewById(R.id.tv_time);
                    itemCommonTv.setText("" + timeProjects.get(index).getProjectTime());
                    if (index!=0){
                        TextView itemCommonTv1 = (TextView) currView.findViewById(R.id.tv_xiangmu);
                        itemCommonTv1.setText("下一个项目:");
                    }
                    if (finalNextView != null) {
                        TextView itemCommonTv1 = (TextView) finalNextView.findViewById(R.id.tv_xiangmu);
                        itemCommonTv1.setText("进行中项目:");
                    }
                }

            });

        }

    }
    private void getData() {
        Intent intent = getIntent();
        // calculatorId is used as a 1-based position in the list from CalculatorUtils.selectCal:
        // id 3 reads calculators.get(2).
        calculatorId = intent.getIntExtra("calculatorId", 0);
        calculators = CalculatorUtils.selectCal();
        Calculator calculator = calculators.get(calculatorId - 1);
        calculatorName = calculator.getCalculatorName();
        tv_title.setText(calculatorName);
        projectNum = calculator.getProjectNum();
        mTimeProject = ProjectUtils.selectAllTimeProject(calculatorId);
        // The remaining total starts at the calculator's accumulated time. all keeps a copy for
        // the share image, and loopNum keeps the starting loop count because mLoop is counted down
        // during the run.
        mCountSheng = calculators.get(calculatorId - 1).getAccuTime();
        mLoop = (int) calculators.get(calculatorId - 1).getLoopNum();
        loopNum = mLoop;
        all = mCountSheng;
        xunHuanNumber.setText("" + mLoop);
        timeProjects = new ArrayList<TimeProject>();
        // timeProjects repeats the whole project list mLoop times, so item n of the run is project
        // n % mTimeProject.size().
        for (int i = 0; i < mLoop; i++) {
            timeProjects.addAll(mTimeProject);
        }
        // Row heights depend on rlZhanwei's measured size, which is known only after layout, so
        // the rows are built from this one-time listener.
        rlZhanwei.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from building the rows
                // again.
                rlZhanwei.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rlZhanwei.getMeasuredWidth();
                int itemHeight1 = rlZhanwei.getMeasuredHeight();
                itemHeight = itemHeight1 / 2;
                initDataAndView();
                LogUtils.e("aaaaaaaa" + itemHeight);
            }
        });

    }

    /**
     * 初始化数据和View
     *
     */
    private void initDataAndView() {
        //计算一共有几个item 训练总循环再加完成项 + 分享项
        int allNum = mLoop * projectNum + 2;
        // With mLoop 2 and projectNum 3, allNum is 8: rows 0 to 5 are projects, row 6 is the done
        // row and row 7 is the share row, added to llScrollItem and views in that order.
        // timeProjects must hold at least allNum - 2 entries.
        for (int i = 0; i < allNum; i++) {
            if (i == allNum - 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cal_footer_share, null);
                llScrollItem.addView(view);
                LinearLayout footShare = (LinearLayout) view.findViewById(R.id.ll_foot_share);
                // Each row gets itemHeight, so the itemHeight shift in moveItem moves the column
                // by exactly one row.
                footShare.getLayoutParams().height = itemHeight;
                footShare.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                views.add(view);
                wxin = (ImageView) view.findViewById(R.id.wxin);
                qq = (ImageView) view.findViewById(R.id.qq);
                wcicle = (ImageView) view.findViewById(R.id.wcicle);
            } else if (i == allNum - 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cal_footer_done, null);
                llScrollItem.addView(view);
                LinearLayout footDone = (LinearLayout) view.findViewById(R.id.cal_foot);
                LinearLayout llDown = (LinearLayout) view.findViewById(R.id.ll_down);
                footDone.getLayoutParams().height = itemHeight;
                footDone.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                int[] baclgroud = new int[]{R.drawable.calculator_green, R.drawable.caicluator_yellow};
                int backgrou = i % 2;
                //按奇偶交替背景色
                llDown.setBackgroundResource(baclgroud[backgrou]);
                views.add(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cal_scroll, null);
                llScrollItem.addView(view);
                LinearLayout footDxmu = (LinearLayout) view.findViewById(R.id.ll_item_scroll);
                RelativeLayout rlScroll = (RelativeLayout) view.findViewById(R.id.rl_scroll_item);
                footDxmu.getLayoutParams().height = itemHeight;
                footDxmu.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                int[] baclgroud = new int[]{R.drawable.calculator_green, R.drawable.caicluator_yellow};
                int backgrou = i % 2;
                //按奇偶交替背景色
                rlScroll.setBackgroundResource(baclgroud[backgrou]);
                views.add(view);
                TextView tvText1 = (TextView) view.findViewById(R.id.tv_xiangmu);
                TextView tvText2 = (TextView) view.findViewById(R.id.tv_training_name);
                TextView tvText3 = (TextView) view.findViewById(R.id.tv_time);
                // Only row 0 starts labelled as running; moveItem relabels the next row as each
                // one becomes current.
                if (i==0){
                    tvText1.setText("进行中项目:");
                }else {
                    tvText1.setText("下一个项目:");
                }
                tvText2.setText(timeProjects.get(i).getProjectName());
                tvText3.setText(formatTime(timeProjects.get(i).getProjectTime()));
            }
        }
        // The share icons show their pressed drawables when the client is not installed, and the
        // click handlers below check again and show a toast instead of sharing.
        if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            qq.setImageResource(R.drawable.press_qq);
        } else {
            qq.setImageResource(R.drawable.normal_qq);
        }
        if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            wxin.setImageResource(R.drawable.press_wx);
            wcicle.setImageResource(R.drawable.press_wxcircle);
        } else {
            wxin.setImageResource(R.drawable.normal_wx);
            wcicle.setImageResource(R.drawable.normal_wxcirle);
        }
        wxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.wx);
                MobclickAgentValue.onEvent(context,"timer_share_weixin");
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    ShowMessage.showToast(context, "请安装QQ客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.qq);
                MobclickAgentValue.onEvent(context,"timer_share_QQ");
            }
        });
        wcicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.wxCircle);
                MobclickAgentValue.onEvent(context,"timer_train_abandon");
            }
        });
        // Consumes down, move and every other action, and returns false only for ACTION_UP, so
        // finger drags never scroll scrollItem; the column moves only through moveItem.
        scrollItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    // 拖动事件
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    // 抬起事件
                    case MotionEvent.ACTION_UP:
                        return false;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * 移动item
     *
     * @param flag 当前项下标
     */
    private void moveItem(int flag) {
        // flag is the index of the row that becomes current. views.get(flag + 1) exists for every
        // flag that GOING passes, because the largest such flag is views.size() - 2 (the done
        // row), whose next row is the share row.
        final View currView = views.get(flag);
        View nextVie = views.get(flag + 1);
        final float y = llScrollItem.getY();
        // Animates llScrollItem's Y up by itemHeight over 500 ms, starting from its current value,
        // so calls add up. With an itemHeight of 200, the first call goes from 0 to -200 and the
        // next from -200 to -400.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(y, y - itemHeight);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                llScrollItem.setY(value);
            }
        });
        valueAnimator.start();
        sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
        TextView tvText1 = (TextView) nextVie.findViewById(R.id.tv_xiangmu);
        //没滚倒倒数第二次前一直有效
        if (position + 1 <= views.size() - 4 && tvText1 != null) {
            tvText1.setText("进行中项目:");
        }
        // Reaching the done row plays two more dings, 200 ms and 400 ms after the first one, three
        // in all.
        if (flag==views.size()-2){
            LogUtils.e("aaaaaa"+flag);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
                }
            }, 200);

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sndPool.play(musicId.get(2), 1, 1, 0, 0, 1);
                }
            }, 400);

        }

    }

    /**
     * 把秒数格式化为 分:秒
     *
     * @param mCount 秒数
     * @return mm:ss
     */
    private String formatTime(long mCount) {
        // hh holds the whole minutes and mm the leftover seconds, each padded to two digits. 125
        // gives 02:05 and 3700 gives 61:40, since minutes never roll over into hours.
        String hh = "" + (int) (mCount / 60);
        String mm = "" + (int) (mCount % 60);
        if (hh.length() == 1) {
            hh = "0" + hh;
        }
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        return hh + ":" + mm;
    }


    /**
     * 初始化各种View
     */
    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();

    }

    /**
     * 设置View的数据时使用
     */
    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText(calculatorName);
        residueTime.setText(formatTime(mCountSheng));
        // userTraining is created here so that it exists before the record action fills it in.
        userTraining = new UserTraining();
    }

    /**
     * 设置点击事件等
     */
    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        ivPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and resume are ignored while the countdown mask is up; the record check
                // below runs regardless of that state.
                if (!isReady) {
                    if ("暂停".equals(tvPauseText.getText().toString())) {
                        // Removing the three timer messages freezes mCount, mCountSheng and
                        // mCountLi at their current values, and nothing else has to be saved to
                        // resume.
                        mainHandler.removeMessages(GOING);
                        mainHandler.removeMessages(ALL);
                        mainHandler.removeMessages(LEAVE);
                        tvPauseText.setTextSize(17);
                        tvPauseText.setText("继续");
                        MobclickAgentValue.onEvent(context,"timer_train_stop");
                        return;
                    }
                    if ("继续".equals(tvPauseText.getText().toString())) {
                        // Resuming replays the start clip and the 3-2-1 countdown through SOUND,
                        // and the end of that countdown resends the timer messages. Setting
                        // mCountDao after sending SOUND still works, because the message is
                        // handled only after this click handler returns.
                        rlMask.setVisibility(View.VISIBLE);
                        mainHandler.sendEmptyMessage(SOUND);
                        tvMaskDes.setText(" ");
                        mCountDao = 3;
                        tvPauseText.setTextSize(17);
                        tvPauseText.setText("暂停");
                        return;
                    }
                }
                // The label turns into the record action once the last loop ends. Without a login,
                // this opens LoginActivity and sets isJiLu instead of submitting.
                if ("记录数据".equals(tvPauseText.getText().toString())) {
                    if (CommonUtils.isLogined(context)) {
                        // The duration is the elapsed seconds counted by the ALL chain; painLevel
                        // and groupNum are fixed at 0 and 1.
                        userTraining.duration = (int) mCountLi;
                        userTraining.painLevel = 0;
                        userTraining.groupNum = 1;
                        postSubmmit();
                    }else {
                        isJiLu=true;
                        openActivity(LoginActivity.class);
                    }
                }

            }
        });
    }

    /**
     * 提交训练记录
     */
    private void postSubmmit() {
        showloadingDialog();
        Gson gson=new Gson();
        FeedBean feed = SpUtils.getFeedBean(context,gson);
        // diseaseId is set only when a FeedBean is stored; otherwise the field keeps whatever
        // value userTraining already had.
        if (feed != null) {
            userTraining.diseaseId = (int) feed.diseaseId;
        }
        userTraining.trainingType = "2";
        userTraining.setStartTime(startTime);
        userTraining.localTraining = calculatorName;
        // The outcome arrives through this activity's callbacks: a TRAINGCARD success in onSuccess
        // shows a toast and finishes the activity.
        AppApi2.trainingCard(context, gson.toJson(userTraining), "2", this, request_tag);
    }

    /**
     * 生成分享图片，完成后发送分享消息
     */
    private void getBitmap(final ViewGroup args) {

        // The share layout is sized to the full display and added to args so it can be measured
        // and drawn; it is removed again once the bitmap is made.
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        final int height = getWindowManager().getDefaultDisplay().getHeight();
        final View share = View.inflate(this, R.layout.share_calculator, null);
        args.addView(share);
        final RelativeLayout rlRoot = (RelativeLayout) share.findViewById(R.id.rl_share_root);
        TextView nameText = (TextView) share.findViewById(R.id.tv_lixiname);
        TextView projectN = (TextView) share.findViewById(R.id.tv_xiangmu_num);
        TextView loopN = (TextView) share.findViewById(R.id.tv_loop_num);
        TextView timeText = (TextView) share.findViewById(R.id.tv_all_time);
        nameText.setText(calculatorName + "");
        projectN.setText(projectNum + "");
        loopN.setText(loopNum + "");
        // Converts the total seconds to minutes by long division, with 1 as the minimum: 59 s or
        // 119 s give 1, 150 s gives 2 and 600 s gives 10. The result replaces all.
        if (all / 60 <= 1) {
            all = 1;
        } else {
            all = all / 60;
            all = (long) Math.ceil(all);
        }
        timeText.setText(all + "");
        ViewGroup.LayoutParams lps = rlRoot.getLayoutParams();
        lps.height = height;
        lps.width = width;
        rlRoot.setLayoutParams(lps);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drawing happens on the main thread. The view was added in the same pass, so it is
                // measured and laid out here before drawing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        share.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                        share.layout(0, 0, width, height);
                        // RGB_565 has no alpha channel, so the drawn image has no transparency.
                        shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        Canvas shareCanvas = new Canvas(shareBitmap);
                        rlRoot.draw(shareCanvas);
                        args.removeView(share);
                        // SHARE is sent only after the bitmap is drawn, so shareWithPlatform sees
                        // the new shareBitmap.
                        mainHandler.sendEmptyMessage(SHARE);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        // Only the training-card action is handled: a toast confirms the submission and the
        // activity closes.
        switch (action) {
            case TRAINGCARD:
                ShowMessage.showToast(context, "  打卡成功");
                finish();
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    public void onError(AppApi.Action action, Object errorMsg) {
        super.onError(action, errorMsg);
        switch (action) {

        }
    }

    @Override
    public void setIcBack() {
        // Leaving during the countdown, or after the remaining time has reached 0, closes the
        // screen at once; otherwise popUp stops the timers and asks for confirmation.
        if (isReady){
            finish();
            return;
        }
        if (mCountSheng == 0) {
            finish();
        } else {
            popUp();
            MobclickAgentValue.onEvent(context,"timer_train_back");
        }
    }

    @Override
    public void setTv_next() {

    }

    private void popUp() {
        final DialogGiveUpPublish dialogGiveUpPublish = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialogGiveUpPublish.texts = getResources().getStringArray(R.array.timer_calculation);
        // All four timer messages are removed and the label is set to the resume text. Dismissing
        // with the left button therefore leaves the run paused, and the pause button resumes it
        // through the countdown.
        mainHandler.removeMessages(GOING);
        mainHandler.removeMessages(ALL);
        mainHandler.removeMessages(LEAVE);
        mainHandler.removeMessages(BEGIN);
        tvPauseText.setText("继续");
        // Keeps the next countdown from reloading item 0 into mCount.
        isFirstRun = false;
        dialogGiveUpPublish.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                dialogGiveUpPublish.dismiss();
                MobclickAgentValue.onEvent(context,"timer_train_cancel");
            }

            @Override
            public void rightListener() {
                finish();
                MobclickAgentValue.onEvent(context,"timer_train_abandon");
            }
        });
        dialogGiveUpPublish.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule as setIcBack to the back key. After popUp it returns false,
        // leaving the event unconsumed, and other keys also return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isReady){
                finish();
                return true;
            }
            if (mCountSheng == 0) {
                finish();
                return true;
            } else {
                popUp();
            }
        }
        return false;
    }
    private void shareWithPlatform(ShareCustomPop.PlatForm platform, Bitmap bitmap) {
        // The shared image is shareBitmap with a thumbnail from R.drawable.thumb. Each PlatForm
        // case maps to one SHARE_MEDIA target, and all of them report to umShareListener1.
        UMImage thumb = new UMImage(this, shareBitmap);
        thumb.setThumb(new UMImage(this, R.drawable.thumb));
        switch (platform) {
            case qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(thumb)
                        .setCallback(umShareListener1).share();
                break;
            case qqzone:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener1).withMedia(thumb).share();
                break;
            case wx:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener1).withMedia(thumb).share();
                break;
            case wxCircle:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener1).withMedia(thumb).share();
                break;
        }

    }
    /**
     * Records an analytics event when a share finishes on one of three platforms, then shows a
     * toast for success, error or cancel.
     */
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            switch (share_media) {
                case WEIXIN:
                    MobclickAgentValue.onEvent(context, "share_2D_channel");
                    break;
                case WEIXIN_CIRCLE:
                    MobclickAgentValue.onEvent(context, "share_2D_channe2");
                    break;
                case QQ:
                    MobclickAgentValue.onEvent(context, "share_2D_channe2");
                    break;
            }
            ShowMessage.showToast(context, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // When the run is over (no loops and no remaining time) and no login is pending, the
        // button is labelled as the record action, matching what GOING sets after the last loop.
        if (!isReady&&!isJiLu){
            if (mLoop == 0) {
                if (mCountSheng==0){
                    tvPauseText.setTextSize(15);
                    tvPauseText.setText("记录数据");
                }
            }
        }
        // After a pause once item 0 is loaded, the next start reuses the current mCount rather than reloading item 0.
        if (tvItem != null) {
            isFirstRun=false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every activity result on to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Only sample id 1 starts the run by sending SOUND; loads that finish with any other
        // sample id do nothing here.
        switch (sampleId) {
            case 1:
                mainHandler.sendEmptyMessage(SOUND);
                break;
            default:
                break;
        }

    }


}
