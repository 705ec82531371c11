/*
 * Runs a nine-slot lucky-draw wheel. It fetches the user's remaining draws, prize names and
 * images, and then, on each tap of go, requests a draw and spins the wheel layout to the slot the
 * server picked. setData starts the first fetch, and onSuccess routes GET_LOTTERY_NUMBER results
 * to setDataforView and LOTTERY_DRAW results to setLuckyDrawData. A draw disables go, WheelSpinner
 * decelerates the wheel through three full turns plus the slot offset, and endAnimation re-enables
 * go and names the prize from mStrs. startAngle and lastSequence carry the wheel's resting
 * position from one draw to the next.
 */
package com.selretix.bunny.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.GetLottreryNumberBean;
import com.selretix.bunny.bean.LotteryDrawBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运大抽奖
 */

public class LuckyActivity extends BaseCompatButterActivity {

    @BindView(R.id.activity_lucky)
    LinearLayout activityLucky;
    @BindView(R.id.winning_record)
    TextView winningRecord;
    @BindView(R.id.tv_active_over_time)
    TextView tvActiveOverTime;
    @BindView(R.id.tv_lucky_num)
    TextView tvLuckyNum;
    @BindView(R.id.iv_lucky_rules)
    ImageView ivLuckyRules;
    @BindView(R.id.go)
    ImageView go;
    @BindView(R.id.prize1)
    ImageView prize1;
    @BindView(R.id.prize2)
    ImageView prize2;
    @BindView(R.id.prize3)
    ImageView prize3;
    @BindView(R.id.prize4)
    ImageView prize4;
    @BindView(R.id.prize5)
    ImageView prize5;
    @BindView(R.id.prize6)
    ImageView prize6;
    @BindView(R.id.prize7)
    ImageView prize7;
    @BindView(R.id.prize8)
    ImageView prize8;
    @BindView(R.id.prize9)
    ImageView prize9;
    @BindView(R.id.rl_lucky_scroll)
    RelativeLayout rlLuckyScroll;
    /**
     * Draws remaining. The number fetch sets it and each draw response replaces it, and go only
     * requests a draw while it is above zero.
     */
    private int luckyNumber;
    private UserBean userBean;
    private String params;
    private String validDate;
    /**
     * Activity state from the number fetch, where 1 lets go proceed without the ended toast;
     * setLuckyDrawData uses its own local sign and leaves this field unchanged.
     */
    private int sign;
    private boolean isSign;
    private String prizeNameList;
    /**
     * Slot of the last drawn prize, from 1 to 9; endAnimation reads the prize name at index
     * sequence - 1 of mStrs.
     */
    private int sequence;
    private String prizeName;
    private int drawBeanNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setData, because the response to its request writes into
        // tvLuckyNum, the prize images and the other bound views.
        ButterKnife.bind(this);
        setListener();
        setData();
        mDetector = new GestureDetectorCompat(context, new RotationGestureListener());
        scroller = ScrollerCompat.create(context);
    }


    /**
     * Wheel angle in degrees where the next spin starts; after each spin it is reduced modulo 360
     * so the added turns do not accumulate.
     */
    float startAngle = 0;
    float endAngle;

    public void rotation() {
        // go stays disabled from the draw request until endAnimation, so a second tap cannot start
        // another draw while the wheel is still spinning.
        go.setEnabled(false);
    }

    private void setData() {
        // A logged-in user is identified in params by user id and a guest by the session's device
        // id.
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
            params = userBean.id + "";
        } else {
            params = mSession.getDeviceId();
        }
        // Only a positive user id fetches the draw count; otherwise userBean is read again from
        // stored preferences.
        if (userBean != null && userBean.id > 0) {
            // 获取幸运值
            AppApi2.getLotteryNumber(context, userBean.id + "", this, request_tag);
        } else {
            userBean = SpUtils.getUserBean(context, new Gson());
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case GET_LOTTERY_NUMBER:
                GetLottreryNumberBean getLottreryNumberBean = (GetLottreryNumberBean) obj;
                setDataforView(getLottreryNumberBean);
                break;
            case LOTTERY_DRAW:
                LogUtils.e("obj" + obj);
                LotteryDrawBean drawBean = (LotteryDrawBean) obj;
                setLuckyDrawData(drawBean);
                break;
        }
    }

    private void setLuckyDrawData(LotteryDrawBean drawBean) {
        // Each draw response carries the updated remaining count, so luckyNumber takes that value
        // here rather than being decremented locally.
        drawBeanNumber = drawBean.getNumber();
        luckyNumber = drawBeanNumber;
        int sign = drawBean.getSign();
        tvLuckyNum.setText(drawBeanNumber + "");
        LotteryDrawBean.PrizeBean prizeBean = drawBean.getPrize();
        prizeName = prizeBean.getName();
        sequence = prizeBean.getSequence();

        if (sign == 1) {
            isSign = true;
            // Slots are 40 degrees apart (9 × 40 = 360), and turning from the last resting slot to
            // the new one takes (lastSequence + 9 - sequence) % 9 slots. For example, lastSequence
            // 1 and sequence 3 give 7 slots, so from startAngle 0 the end angle is 1080 + 0 + 280
            // = 1360, which is three full turns plus the offset.
            int angle = (lastSequence + 9 - sequence) % 9;
            endAngle = 1080 + startAngle + (angle * 40f);
                // The first run executes on the new thread with elapsed 0, which yields exactly
                // startAngle and takes the posting branch; every later step runs on the UI thread
                // through view.postDelayed.
                new Thread(new WheelSpinner(rlLuckyScroll, 3000, startAngle, endAngle)).start();
                // Continuing the example, startAngle becomes 1360 % 360 = 280 and lastSequence
                // becomes 3, which is where the wheel now rests.
                startAngle = endAngle % 360;
                lastSequence = sequence;
        } else if (sign == 0) {
            isSign = false;
            ShowMessage.showToast(context, "活动已经结束啦");
        }
        LogUtils.e("LuckyActivity" + sequence);

    }

    private void setDataforView(GetLottreryNumberBean getLottreryNumberBean) {
        if (getLottreryNumberBean != null) {
            luckyNumber = getLottreryNumberBean.getNumber();
            validDate = getLottreryNumberBean.getValidDate();
            sign = getLottreryNumberBean.getSign();
            // The array order maps the n-th prize from the server to prizeN, and the same index i
            // is where its name goes in mStrs.
            ImageView[] prize = {prize1, prize2, prize3, prize4, prize5, prize6, prize7, prize8, prize9};
            final List<GetLottreryNumberBean.PrizeBean> prizes = getLottreryNumberBean.getPrize();
            // The loop is posted to this thread's Looper, so it runs after the rest of this
            // method; it expects no more prizes than the nine image views.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < prizes.size(); i++) {
                        String imageUrl = prizes.get(i).getImageUrl();
                        ImageLoadUtils.getInstance(context).loadPicture(prize[i], imageUrl);
                        prizeNameList = prizes.get(i).getName();
                        // add(i, ...) inserts at position i, so on the first load the names land
                        // at indices 0 to 8 in server order.
                        mStrs.add(i, prizeNameList);
                        // 设置9宫格奖励的名字
                    }
                }
            });

            if (!TextUtils.isEmpty(validDate)) {
                tvActiveOverTime.setText(validDate);
                // 活动期限
            }
            // The string form of an int is never empty, so the count is always shown.
            if (!TextUtils.isEmpty(luckyNumber + "")) {
                tvLuckyNum.setText(luckyNumber + "");
                // 幸运值
            }
            if (!TextUtils.isEmpty(getLottreryNumberBean.getInstructionUrl())) {
                ImageLoadUtils.getInstance(this).loadPicture(ivLuckyRules, getLottreryNumberBean.getInstructionUrl());
            }

        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_right, R.id.go, R.id.winning_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                refrsehData();
                break;
            case R.id.go:
                // As above, only luckyNumber > 0 decides here. The draw request, disabling go and
                // the analytics event happen together, and the spin starts when the LOTTERY_DRAW
                // response arrives.
                if (!TextUtils.isEmpty(luckyNumber + "") && luckyNumber > 0) {
                    AppApi2.lotteryDraw(context, userBean.id + "", this, request_tag);
                    rotation();
                    MobclickAgentValue.onEvent(context, "community_draw_start");
                }
                // These checks run independently of the draw branch: with sign 1 and no draws left
                // the invite dialog appears, and any sign other than 1 shows the ended toast.
                if (sign == 1) {
                    if (luckyNumber <= 0) {
                        showAlertDialog("邀请好友注册并输入邀请码，即可获得一次抽奖机会哟！");
                    }
                } else {
                    ShowMessage.showToast(context, "活动已经结束啦");
                }
                break;
            case R.id.winning_record:
                // Win records need a positive user id, which is passed as the long extra userId;
                // without one, userBean is reloaded from preferences for the next tap.
                if (userBean != null && userBean.id > 0) {
                    if (!TextUtils.isEmpty(userBean.id + "")) {
                        Intent intent = new Intent(LuckyActivity.this, WinRecordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", userBean.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else {
                    userBean = SpUtils.getUserBean(context, new Gson());
                }
                break;
        }
    }


    private void refrsehData() {
        AppApi2.getLotteryNumber(context, userBean.id + "", this, request_tag);
    }

    /**
     * score is the prize's sequence from 1 to 9, used as index score - 1 into mStrs. Slot 9's name
     * is shown on its own, while the others get the prize-won prefix; for example, score 3 shows
     * the prefix plus mStrs.get(2).
     */
    public void endAnimation(int score) {
        go.setEnabled(true);
        if (score != 9) {
            showAlertDialog("您抽中的奖品是" + mStrs.get(score - 1));
        } else {
            showAlertDialog(mStrs.get(score - 1));
        }
    }


    // 启动动画的方法需要自己手动调用
    private void rotationView(final View view, final long duration, final float startAngle, final float endAngle) {
        // Decelerating uniformly from v0 to zero over the duration covers v0 × duration / 2
        // degrees, so v0 = 2 × (endAngle - startAngle) / duration makes the wheel stop exactly at
        // endAngle, with deceleration -v0 / duration.
        final float initialVelocity = 2 * (endAngle - startAngle) / duration;
        final float deceleration = -1 * initialVelocity / duration;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<Object>() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                // 匀减速运动
                float timeCount = fraction * duration;
                float remainingTime = duration - timeCount;
                float vtNew = deceleration * timeCount + initialVelocity;
                // The angle so far is the full distance v0·D/2 minus the part still to come at the
                // current speed, vt·(D - t)/2. At t = 0 this gives startAngle, and at t = D, where
                // vt is 0, it gives endAngle.
                float angle = startAngle + (initialVelocity * duration - vtNew * remainingTime) / 2;
                // The evaluator applies the rotation itself and returns null, so the animated
                // value is never read.
                view.setRotation(angle);
                return null;
            }
        }, startAngle, endAngle);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the animator ends, the prize for the current sequence is announced and go
                // is enabled again.
                endAnimation(sequence);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }


    // 等待一轮的时间
    private static final long ONE_WHEEL_TIME = 500;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rlLuckyScroll.clearAnimation();
    }

    /**
     * Gesture rotation in degrees, kept in [0, 360) by setRotate and queryPosition.
     */
    private int InitAngle = 20;
    private GestureDetectorCompat mDetector;
    private ScrollerCompat scroller;
    private List<String> mStrs = new ArrayList<>();
    /**
     * Slot where the wheel rests, starting at 1; together with the next sequence it gives how far
     * to turn.
     */
    int lastSequence = 1;

    /**
     * 手势监听器
     */
    private class RotationGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final float centerX = (rlLuckyScroll.getLeft() + rlLuckyScroll.getRight()) * 0.5f;
            final float centerY = (rlLuckyScroll.getTop() + rlLuckyScroll.getBottom()) * 0.5f;
            float scrollTheta = vectorToScalarScroll(
                    distanceX,
                    distanceY,
                    e2.getX() - centerX,
                    e2.getY() - centerY);
            final int rangeX = 4;
            // The cast binds before the division, so the scroll amount is truncated and then
            // integer-divided by 4. For example, scrollTheta 30.7 gives 30 / 4 = 7, so InitAngle
            // 20 becomes 13.
            int scrollX = InitAngle - (int) scrollTheta / rangeX;
            setRotate(scrollX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final float centerX = (rlLuckyScroll.getLeft() + rlLuckyScroll.getRight()) * 0.5f;
            final float centerY = (rlLuckyScroll.getTop() + rlLuckyScroll.getBottom()) * 0.5f;

            final float flingTheta = vectorToScalarScroll(
                    velocityX,
                    velocityY,
                    e2.getX() - centerX,
                    e2.getY() - centerY);

            scroller.abortAnimation();
            final int rangeX = 4;
            // Starts a vertical fling from InitAngle at a quarter of the signed fling speed, with
            // no bounds on y.
            scroller.fling(0, InitAngle, 0, (int) flingTheta / rangeX,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }

    /**
     * 查询命中的位置
     */
    private int queryPosition() {
        // The double modulo maps any int into [0, 360), so for example -50 becomes 310; dividing
        // by 40 then gives slot 0 to 8.
        InitAngle = ((InitAngle % 360) + 360) % 360;
        int mPos = (InitAngle) / 40;
        return calcumAngle(mPos);
    }

    /**
     * 根据设置角度
     */
    public void setRotate(int rotate) {
        // Same normalisation as queryPosition; only InitAngle changes, and a redraw of the wheel
        // is requested.
        InitAngle = ((rotate % 360) + 360) % 360;
        ViewCompat.postInvalidateOnAnimation(rlLuckyScroll);
    }

    /**
     * 转换每个条目得到的角度
     */
    private float vectorToScalarScroll(float vX, float vY, float rX, float rY) {
        // Returns the length of the motion vector, signed by the cross product of the radius (rX,
        // rY) and the motion. For example, a point at (100, 0) moving by (0, 10) gives +10, and
        // moving by (0, -10) gives -10.
        float magnitudeV = (float) Math.sqrt(vX * vX + vY * vY);
        return magnitudeV * Math.signum((float) -rY * vX + rX * vY);
    }

    private int calcumAngle(int angle) {
        // Maps slots 0 to 5 onto 5 to 0, and slots 6 to 8 onto 8 to 6 through 5 + 9 - angle. For
        // example, 130 degrees is slot 3, which is returned as 2.
        if (angle < 0 || angle > 5) {
            angle = 5 + (9 - angle);
        } else {
            angle = 5 - angle;
        }
        return angle;
    }

    private class WheelSpinner implements Runnable {
        private long duration; // 一轮的转圈时间
        private float startAngle; // 开始位置
        private float endAngle; // 结束的位置角度
        private View view;
        private float peakVelocity;
        private float initialVelocity; // 初始的速度
        private float deceleration; // 减速度
        private long elapsed = 0;

        public WheelSpinner(final View view, long duration, float currentAngle, float endAngle) {
            this.view = view;
            this.duration = duration;
            this.startAngle = currentAngle;
            this.endAngle = endAngle;
            // Same uniform-deceleration setup as rotationView, with speed in degrees per
            // millisecond; for the 1360-degree example over 3000 ms the peak is about 0.907,
            // falling to zero at the end of the duration.
            peakVelocity = 2 * (endAngle - currentAngle) / duration;
            initialVelocity = peakVelocity;
            deceleration = -1 * initialVelocity / duration;
        }

        @Override
        public void run() {
            // Each run evaluates the angle at elapsed milliseconds with the rotationView formula,
            // then either finishes or schedules itself again.
            float timeCount = elapsed;
            float remainingTime = duration - timeCount;
            float vtNew = deceleration * timeCount + initialVelocity;
            final float angle = startAngle + (peakVelocity * duration - vtNew * remainingTime) / 2;
            // The elapsed >= duration check also covers float rounding that leaves angle just
            // below endAngle; the final step snaps the wheel to endAngle and reports the prize.
            if (angle >= endAngle || elapsed >= duration) {
                // 当转完了一个圈的时候，或者时间用完了的时候，就停止运动
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setRotation(endAngle);
                        endAnimation(sequence);
                    }
                });
            } else {
                // 在view上通过post来设置run方法，达到循环
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setRotation(angle);
                    }
                });
                // At 20 ms per step, a 3000 ms spin takes 150 steps.
                long delayMillis = 20;
                // 间隔20ms执行的设置
                elapsed += delayMillis;
                view.postDelayed(this, delayMillis);
            }
        }
    }


    private void setListener() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lucky;
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

}
