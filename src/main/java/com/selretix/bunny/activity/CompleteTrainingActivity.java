/*
 * Shows the summary after a training session and lets the user rate pain and submit the record.
 * openCompeleteActivity packs the record, training id, played seconds, pause flag and title into
 * extras, and initData reads them back. setViews fills the labels and derives the group count and
 * the duration or repetition total, writing the totals back into the same UserTraining. Sliding
 * the pain control sets painLevel and curIndexI. The commit button then posts the record as JSON,
 * or opens login first and resubmits when a "login" string arrives over EventBus. A successful
 * post broadcasts a refresh string and closes the screen.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.SlideRecView;
import com.selretix.bunny.view.SlideShadeView;

import de.greenrobot.event.EventBus;

public class CompleteTrainingActivity extends BaseCompatButterActivity {

    @BindView(R.id.iv_complete_finish)
    ImageView ivCompleteFinish;
    @BindView(R.id.tv_complete_name)
    TextView tvCompleteName;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_paint)
    View vPaint;
    @BindView(R.id.view_commit)
    TextView viewCommit;
    @BindView(R.id.activity_complete_training)
    RelativeLayout activityCompleteTraining;

    @BindView(R.id.shadow_index)
    SlideShadeView shadowIndex;

    @BindView(R.id.shadow)
    RelativeLayout shadow;
    @BindView(R.id.sldie_values)
    SlideRecView sldieValues;
    @BindView(R.id.tv_paint_num)
    TextView tvPaintNum;
    @BindView(R.id.tv_paint_des)
    TextView tvPaintDes;
    @BindView(R.id.tv_1)
    TextView tv1;



    @BindView(R.id.tv_2)
    TextView tv2;

    @BindView(R.id.tv_complete_start_time)
    TextView tvCompleteStartTime;



    @BindView(R.id.tv_complete_training_time)
    TextView tvCompleteTrainingTime;

    @BindView(R.id.tv_complete_train_number)
    TextView tvCompleteTrainNumber;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_controller)
    TextView tvController;

    @BindView(R.id.tv_5)
    TextView tv5;
    /**
     * Shared by every step: read from extras, changed by setValueTimeOrInt and the slider
     * listener, then serialized by postSubmmit.
     */
    private UserTraining userTraining;
    /**
     * Seconds played in the unfinished group; added to the duration only when isPause is true.
     */
    private long videoTime;
    /**
     * Decides whether the current group counts, using groupNum rather than groupNum + 1, and
     * whether tvController is hidden.
     */
    private boolean isPause;
    private long tringId;
    String title;
    /**
     * Last slider position; it stays 0 until the user picks a level, and 0 blocks submission.
     */
    private int curIndexI;

    /**
     * Extra keys shared by openCompeleteActivity and initData; renaming one side alone drops that
     * value.
     */
    public static final String VIDEOTIME = "video_time";
    public static final String data = "data_complete";
    public static final String ISPAUSE = "isPAUSE";
    public static final String TRAINID = "data_TRAIND";
    public static final String VIDEOTITLE = "title";
    /**
     * Pain descriptions from R.array.paint_index, indexed by slider position minus one.
     */
    String[] pain;

/**
 * userTraining must not be null, since setViews dereferences it as soon as the screen is created.
 */
public static void openCompeleteActivity(Context context1, UserTraining userTraining, long tringId, long videotime, boolean isPause, String title) {
    Intent intent = new Intent(context1, CompleteTrainingActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(data, userTraining);
    bundle.putLong(TRAINID, tringId);
    bundle.putLong(VIDEOTIME, videotime);
    bundle.putBoolean(ISPAUSE, isPause);
    bundle.putString(VIDEOTITLE, title);
    intent.putExtras(bundle);
    context1.startActivity(intent);
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogProgress();
        // initData must run before setViews, which reads userTraining, isPause, videoTime and
        // title. Without extras, these stay at their defaults and userTraining stays null.
        initData();
        setListener();
        setViews();
        if (isPause) {
            tvController.setVisibility(View.INVISIBLE);
        } else {
            tvController.setVisibility(View.VISIBLE);
        }
        // Registered here and unregistered in onDestroy, so login events reach onEventMainThread
        // only while this screen exists.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userTraining = bundle.getParcelable(data);
            tringId = bundle.getLong(TRAINID);
            videoTime = bundle.getLong(VIDEOTIME);
            isPause = bundle.getBoolean(ISPAUSE);
            title = bundle.getString(VIDEOTITLE);
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        pain = getResources().getStringArray(R.array.paint_index);
        tvPaintDes.setText("");
        tvPaintNum.setText("");

        // "1" means the guide overlay was already dismissed, so the slider and a gray, blank
        // commit button show at once. Otherwise the overlay shows and the commit button stays
        // hidden until the overlay is tapped.
        if ("1".equals(mSession.getString("feel_guide", "0"))) {
            shadow.setVisibility(View.GONE);
            vPaint.setVisibility(View.VISIBLE);
            viewCommit.setBackground(getResources().getDrawable(R.drawable.submit_gray));
            viewCommit.setText("");
            viewCommit.setVisibility(View.VISIBLE);
        } else {
            shadow.setVisibility(View.VISIBLE);
            vPaint.setVisibility(View.INVISIBLE);
            viewCommit.setVisibility(View.INVISIBLE);
            viewCommit.setBackground(getResources().getDrawable(R.drawable.submit_gray));
        }
        tv3.setText("完成动作");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The start time is reparsed from the stored string into a shorter style. The size span
        // covers the first five characters, so the formatted text must be at least that long or
        // setSpan throws.
        if (userTraining.startTime != null) {
            SpannableString ss = new SpannableString(DateUtil.DateToString(DateUtil.StringToDate(userTraining.startTime, DateStyle.YYYY_MM_DD_HH_MM_SS), DateStyle.HH_MM));
            AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
            ss.setSpan(aSize, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            tvCompleteStartTime.append(ssb);
        }

        tvCompleteName.setText(title);
        setValueGroupNum();
        setValueTimeOrInt();


    }

    /**
     * A paused session counts only finished groups; otherwise the current group counts too. For
     * example, groupNum 2 shows "2组" when paused and "3组" otherwise, with the number at 25sp and
     * the unit at 14sp.
     */
    private void setValueGroupNum() {
        String s;
        if (isPause) {
            s = "" + userTraining.groupNum;
        } else {
            s = "" + (userTraining.groupNum + 1);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
        ss.setSpan(aSize, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        SpannableString s1 = new SpannableString("组");
        AbsoluteSizeSpan aSize1 = new AbsoluteSizeSpan(14, true);
        s1.setSpan(aSize1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(s1);
        tvCompleteTrainNumber.append(ssb);
    }

    private void setValueTimeOrInt() {
        if (userTraining.countMethod == 0) {//时间
            tv2.setText("训练时长");

            tvCompleteTrainingTime.setText("");

            // Total seconds: when paused, the partial videoTime is added to the finished groups;
            // otherwise every group, the current one included, counts in full. For example,
            // groupNum 2, duration 30 and videoTime 15 give 75 when paused and 90 otherwise.
            long duration;
            if (isPause) {
                duration = userTraining.groupNum * userTraining.duration + videoTime;
            } else {
                duration = (userTraining.groupNum + 1) * userTraining.duration;
            }
            // Replaces the per-group duration with the total, so the posted record carries the
            // total; this must run only once per record.
            userTraining.duration = (int) duration;


            // Splits the total into minutes and seconds: 75 becomes 1 and 15, shown as "1分15秒",
            // while 120 shows only "2分" because zero seconds are left out.
            int minute = (int) (duration / 60);
            int second = (int) (duration % 60);
            String s3 = minute + ":" + second;
            if (!TextUtils.isEmpty(s3)) {

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String arg[] = s3.split(":");
                if (minute > 0) {
                    SpannableString s1 = new SpannableString(arg[0]);
                    AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
                    s1.setSpan(aSize, 0, arg[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s1);
                    SpannableString s2 = new SpannableString("分");

                    AbsoluteSizeSpan aSize1 = new AbsoluteSizeSpan(14, true);
                    s2.setSpan(aSize1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s2);
                }
                if (second > 0) {
                    SpannableString s1 = new SpannableString(arg[1]);
                    AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
                    s1.setSpan(aSize, 0, arg[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s1);
                    SpannableString s2 = new SpannableString("秒");

                    AbsoluteSizeSpan aSize1 = new AbsoluteSizeSpan(14, true);
                    s2.setSpan(aSize1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s2);
                } else if (duration == 0) {
                    SpannableString s1 = new SpannableString("0");
                    AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
                    s1.setSpan(aSize, 0, arg[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s1);
                    SpannableString s2 = new SpannableString("秒");

                    AbsoluteSizeSpan aSize1 = new AbsoluteSizeSpan(14, true);
                    s2.setSpan(aSize1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(s2);
                }

                tvCompleteTrainingTime.append(ssb);
            }
        } else {//个数
            tv2.setText("完成个数");

            tvCompleteTrainingTime.setText("");

            // For example, groupNum 2 and num 10 give 20 when paused and 30 otherwise. The
            // unpaused case also raises groupNum to 3, so the posted record includes the current
            // group, and num is then replaced by the total.
            int num;
            if (isPause) {
                num = userTraining.groupNum * userTraining.num;
            } else {
                num = (userTraining.groupNum + 1) * userTraining.num;
                userTraining.groupNum = userTraining.groupNum + 1;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String s = "" + num;
            SpannableString ss = new SpannableString(s);
            AbsoluteSizeSpan aSize = new AbsoluteSizeSpan(25, true);
            ss.setSpan(aSize, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            SpannableString s1 = new SpannableString("个");
            AbsoluteSizeSpan aSize1 = new AbsoluteSizeSpan(14, true);
            s1.setSpan(aSize1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(s1);
            tvCompleteTrainingTime.append(ssb);
            userTraining.num = num;
        }

    }

    private void setListener() {
        ivCompleteFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgentValue.onEvent(context, "finished_close");
                finish();
            }
        });
        // Dismissing the overlay stores feel_guide so setViews skips it next time. It then shows
        // the same gray, blank commit state as the already-dismissed branch there.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadow.setVisibility(View.GONE);
                mSession.putString("feel_guide", "1");
                vPaint.setVisibility(View.VISIBLE);
                viewCommit.setBackground(getResources().getDrawable(R.drawable.submit_gray));
                viewCommit.setTextColor(getResources().getColor(R.color.white));
                viewCommit.setText("");
                viewCommit.setVisibility(View.VISIBLE);
            }
        });

        sldieValues.setOnIndexChangeListener(new SlideRecView.onIndexChangeListener() {
            @Override
            public void onIndexChangeListener(int pos) {
                MobclickAgentValue.onEvent(context, "finished_swipe");
                // Position 0 is recorded but changes no text, so submission stays blocked.
                // Position 3 shows pain[2], sets painLevel to 3 and switches the button to its
                // active look.
                curIndexI = pos;
                if (pos >= 1) {
                    tvPaintDes.setText(pain[pos - 1]);
                    tvPaintNum.setText("" + pos);
                    userTraining.painLevel = pos;
                    viewCommit.setBackground(getResources().getDrawable(R.drawable.sy_ljd_button));
                    viewCommit.setTextColor(getResources().getColor(R.color.white));
                    viewCommit.setText("记录数据");
                }
            }
        });
        viewCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgentValue.onEvent(context, "finished_submit");
                // A user who is not logged in is sent to LoginActivity, and onEventMainThread
                // resumes the submit when a "login" event comes back.
                if (CommonUtils.isLogined(context)) {
                    if (curIndexI >= 1) {
                        // isPosting is set before the request, so further taps start no second
                        // request from here.
                        if (!isPosting) {
                            isPosting = true;
                            postSubmmit();
                        }
                    } else {
                        viewCommit.setBackground(getResources().getDrawable(R.drawable.submit_gray));
                    }
                } else {
                    openActivity(LoginActivity.class);
                }

            }
        });
    }

    /**
     * The dialog shown here is dismissed by the error callbacks below, while success closes the
     * screen.
     */
    private void postSubmmit() {
        showloadingDialog();
        Gson gson = new Gson();
        // diseaseId is copied only when a stored FeedBean exists; otherwise the record's own value
        // is sent.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if (feedBean != null) {
            userTraining.diseaseId = (int) feedBean.diseaseId;
        }
        userTraining.trainingType = "0";
        // The totals derived in setValueTimeOrInt and the chosen painLevel go out in the JSON.
        // This activity is the callback, and results come back in onSuccess or onError under
        // TRAINGCARD.
        AppApi2.trainingCard(context, gson.toJson(userTraining), tringId + "", this, request_tag);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // A forbidden-permission report for this call reruns the whole submit, which reshows the
        // dialog and rebuilds the JSON.
        switch (action) {
            case TRAINGCARD:
                postSubmmit();
                break;
        }

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        dissMissDialog();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {

        }
        dissMissDialog();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case TRAINGCARD:
                ShowMessage.showToast(context, "打卡成功");
                // Subscribers to EventBus strings get this refresh signal before the screen
                // finishes.
                EventBus.getDefault().post("HOME_RESUME_REFRESH");
                finish();
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {

        }
        dissMissDialog();
    }

    //region EventBus

    /**
     * EventBus的回调接口
     *
     * @param eventbus
     */
    public void onEventMainThread(String eventbus) {
        // Uses the same gate as the commit button: submit only when a level was picked and no post
        // is under way from here.
        if ("login".equals(eventbus)) {
            if (curIndexI >= 1) {
                if (!isPosting) {
                    isPosting = true;
                    postSubmmit();
                }
            } else {
                viewCommit.setBackground(getResources().getDrawable(R.drawable.submit_gray));
            }
        }

    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayout() {
        // This layout must contain every id the generated binder requires, or binding throws.
        return R.layout.activity_complete_training;
    }
}
