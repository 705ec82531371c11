/*
 * Shows the screen that follows a stay-home training session, where the user picks a pain level
 * and submits the session as a training card. onCreate reads intent extras into a UserTraining
 * record, binds views, wires listeners and then checks login. Choosing a slider index of 1 or more
 * stores the pain level and turns on the commit button, and a click posts the record through
 * AppApi2.trainingCard. Success posts a home refresh event and closes the screen. Failures open a
 * dialog that either retries the post or caches the record locally, keeping at most five per user,
 * and closes.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.utils.CacheDataUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.SlideRecView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StayHomeTrainCompleteActivity extends BaseCompatButterActivity {

    /**
     * Bundle keys used by openCompeleteActivity; initData reads its own set of keys: name,
     * startTime, time, id, workActionId and userId.
     */
    public static final String data = "data_complete";
    public static final String VIDEOTIME = "video_time";
    public static final String ISALLDAY = "isALlDay";
    public static final String TITLE = "title";
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_paint_num)
    TextView tvPaintNum;
    @BindView(R.id.tv_paint_des)
    TextView tvPaintDes;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.sldie_values)
    SlideRecView sldieValues;
    @BindView(R.id.v_paint)
    FrameLayout vPaint;
    @BindView(R.id.view_commit)
    TextView viewCommit;
    @BindView(R.id.activity_stay_home_train_complete)
    LinearLayout activityStayHomeTrainComplete;
    /**
     * Built from the extras in setData, then given the pain level, user id, disease id and
     * training type before it is posted as JSON or cached.
     */
    private UserTraining userTraining = new UserTraining();
    private long progressID;
    private long userId;
    private String startTime;
    private double time;
    private long workActionId;
    private UserBean userBean;
    /**
     * Last slider index; it stays 0 until a level is picked, and while it is 0 the commit click
     * does not post.
     */
    private int curIndexI;
    /**
     * Pain descriptions from R.array.paint_index; slider index n displays entry n - 1.
     */
    String[] pain;
    private String actionName;

    public static void openCompeleteActivity(Context context, UserTraining data, long id, long videoTime, boolean isAllDay, String title) {
        Intent intent = new Intent(context, CompleteTrainingActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(StayHomeTrainCompleteActivity.data, data);
        bundle.putLong(VIDEOTIME, videoTime);
        bundle.putBoolean(ISALLDAY, isAllDay);
        bundle.putString(TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_stay_home_train_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setListeners and setViews, because both use the bound views.
        ButterKnife.bind(this);
        initDialogProgress();
        // initData runs before setViews because setViews shows actionName, which comes from the
        // extras.
        initData();
        setListeners();
        setViews();
        // A logged-in user's stored id replaces the userId extra. Without a login the login screen
        // opens, but this screen is not finished here.
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
            userId = userBean.id;
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        popUp();
        dissMissDialog();
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        popUp();
        dissMissDialog();
    }


    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case TRAINGCARD:

        }
        popUp();
        dissMissDialog();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case TRAINGCARD:
                ShowMessage.showToast(context, "打卡成功");
                EventBus.getDefault().post("HOME_RESUME_REFRESH");
                finish();

        }

    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            case TRAINGCARD:
                popUp();
                break;
        }
        dissMissDialog();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the give-up dialog instead of closing directly. The screen closes only if the
        // user picks the dialog's right-hand option.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            popUpPause();
        }

        return false;
    }

    /**
     * The left option just dismisses the dialog. The right option closes the screen without
     * posting or caching the record.
     */
    private void popUpPause() {
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.study_home_pause);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {

            @Override
            public void leftListener() {
                dialog.dismiss();
            }

            @Override
            public void rightListener() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The left option posts the record again and dismisses the dialog. The right option caches the
     * record locally and closes the screen.
     */
    private void popUp() {
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.train_data_error);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                postSubmmit();
                dialog.dismiss();
            }

            @Override
            public void rightListener() {
                huancunData();

            }
        });
        dialog.show();

    }

    /**
     * Appends the current record to the user's cached recent list, keyed by the user id as a
     * string. If the list already holds five or more entries, the oldest one at index 0 is removed
     * first, so a list of 5 still has 5 after the add. The list is read back after saving only so
     * its size can be logged.
     */
    private void huancunData() {

        // Set here, not in setData, because onCreate may replace userId with the logged-in user's
        // id after setData has run.
        userTraining.userId = userId;

        List<UserTraining> subList;
        if (CacheDataUtils.getRecentSubList(userId + "", context).size() > 0) {
            subList = CacheDataUtils.getRecentSubList(userId + "", context);
        } else {
            subList = new ArrayList<>();
        }
        if (subList.size() >= 5) {
            subList.remove(0);
        }
        subList.add(userTraining);
        CacheDataUtils.saveRecentSubList(userId + "", subList, context);
        List<UserTraining> subListCache = CacheDataUtils.getRecentSubList(userId + "", context);
        LogUtils.e("CacheDataUtils___recentSubList" + subList.size());
        LogUtils.e("CacheDataUtils____subList" + subListCache.size());
        LogUtils.e("CacheDataUtils.size()  userTraining  userId" + userTraining.userId);
        finish();

    }


    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults (null strings and zeros), and setData
        // still fills the record from them.
        if (extras != null) {
            actionName = extras.getString("name");
            startTime = extras.getString("startTime");
            time = extras.getDouble("time");
            progressID = extras.getLong("id");
            workActionId = extras.getLong("workActionId");
            userId = extras.getLong("userId");
        }
        setData();
    }

    private void setData() {
        if (userTraining != null) {
            userTraining.setCountMethod(0);
            // The time extra is cast to int, so the fraction is dropped (12.7 becomes 12);
            // trainProgress keeps the full double.
            userTraining.setDuration((int) time);
            userTraining.setNum(1);
            userTraining.setStartTime(startTime);
            userTraining.setGroupNum(1);
            userTraining.setTrainProgress(time);
            userTraining.setWorkActionId(workActionId);
            userTraining.setTrainProgressId(progressID);
        }

    }

    @Override
    public void setViews() {
        super.setViews();
        // Loaded here so the slider listener can index it: pain level n maps to pain[n - 1].
        pain = getResources().getStringArray(R.array.paint_index);
        tvPaintDes.setText("");
        tvPaintNum.setText("");
        titleTv.setText(actionName);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpPause();
            }
        });
        sldieValues.setOnIndexChangeListener(new SlideRecView.onIndexChangeListener() {
            @Override
            public void onIndexChangeListener(int index) {
                curIndexI = index;
                // Index 0 leaves the labels and button unchanged. From 1 upward, the chosen level
                // is shown and stored, and the commit button switches to its active background,
                // colour and text.
                if (index >= 1) {
                    tvPaintDes.setText(pain[index - 1]);
                    tvPaintNum.setText(index + "");
                    userTraining.setPainLevel(index);
                    viewCommit.setBackground(getResources().getDrawable(R.drawable.timer_but_pause));
                    viewCommit.setTextColor(getResources().getColor(R.color.white));
                    viewCommit.setText("记录数据");
                }
            }
        });

        viewCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "finished_submit");
                if (CommonUtils.isLogined(context)) {
                    // With no level picked, the click only greys out the button.
                    if (curIndexI >= 1) {
                        // isPosting is inherited from the base class; while it is set, further
                        // clicks return without posting.
                        if (isPosting) {
                            return;
                        } else {
                            isPosting = true;
                            MobclickAgentValue.onEvent(context, "rehab_train_record");
                        }
                        postSubmmit();
                    } else {
                        viewCommit.setBackground(getResources().getDrawable(R.drawable.timer_but_gray));
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

    }

    /**
     * Shows the loading dialog, which the failure paths dismiss. Copies the disease id from the
     * stored FeedBean when there is one, marks the record as training type "1" and sends it as
     * JSON, with workActionId as a string. This activity receives the result in onSuccess or
     * onError.
     */
    private void postSubmmit() {
        showloadingDialog();
        Gson gson = new Gson();
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if (feedBean != null) {
            // The stored disease id is narrowed to int when copied into the record.
            userTraining.diseaseId = (int) feedBean.diseaseId;
        }
        userTraining.trainingType = "1";
        AppApi2.trainingCard(context, gson.toJson(userTraining), workActionId + "", StayHomeTrainCompleteActivity.this, request_tag);
    }

}
