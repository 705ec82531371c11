/*
 * Shows a launcher ad with a skip countdown, then opens the next screen. onCreate reads the banner
 * list and destination from the intent extras and sorts the banners. It shows the first banner,
 * loading its image from a local file. An image load error, a tap on the skip label and the end of
 * the countdown each set isFinish and call goToNextActivity. That method navigates only when
 * isFinish and isShow are both set. onResume sets isShow and tries again, and onPause clears it,
 * so a countdown that ends while paused leads to navigation on the next resume.
 */
package com.selretix.bunny.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseOldThemeAcitvity;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.AdUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class AdLaucherActivity extends BaseOldThemeAcitvity {


    /**
     * Filled from the "banners" and "goTo" extras. goTo 1 leads to MainActivity2, and any other
     * value leads to SolutionChooseActivity.
     */
    public List<Banner> banners;
    public int goTo;
    @BindView(R.id.launcher_iv)
    ImageView launcherIv;
    @BindView(R.id.launcher_tv_goto)
    TextView launcherTvGoto;
    @BindView(R.id.activity_ad_laucher)
    LinearLayout activityAdLaucher;
    private Banner currentBanner;
    /**
     * isFinish means the ad is done. isShow is true between onResume and onPause. Both must be
     * true before the screen is left.
     */
    private boolean isFinish;
    private boolean isShow;

    /**
     * 5000 ms in total with a tick each 1000 ms. onTick cancels the timer after its third tick, so
     * the rest of the span is never used.
     */
    MyCountDownTimer timer = new MyCountDownTimer(5000, 1000);
    long start;
    String sFormat;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        // After the sort, index 0 holds the first banner in Banner's natural order, and
        // caclutateCurrentAdId picks that one.
        Collections.sort(banners);
        sFormat = getString(R.string.ad_goto);
        caclutateCurrentAdId();
        LogUtils.e(currentBanner.id + " currentBanner  id");

        // The ad image is read from a file path built from the banner's image value and the ad
        // storage folder, not from the network.
        final File adFile = new File(FileUtils.getDownloadFilePath(currentBanner.image, AppUtils.getPath(context, AppUtils.StorageFile.ad)));
        LogUtils.e(adFile.exists() + "-----photo exits");
        // The countdown starts before the image load is queued, so it runs whether or not the
        // image loads.
        timer.start();
        ImageLoadUtils.getInstance(context).getPicasso().load(adFile)
                .config(Bitmap.Config.RGB_565)
                .into(launcherIv, new Callback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.e("onSuccess");
                    }

                    @Override
                    public void onError() {
                        LogUtils.e("onError");
                        // On failure, an existing file is deleted on a background thread. In both
                        // branches navigation is tried at once, without waiting for the delete.
                        if (adFile.exists()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    adFile.delete();

                                }
                            }).start();
                            LogUtils.e("onError delete file");
                            isFinish = true;
                            goToNextActivity();
                        } else {
                            isFinish = true;
                            goToNextActivity();
                        }
                    }

                    public void onSuccess(View v) {


                    }

                    public void onPregress(long bytesWritten, long totalSize, boolean done) {


                    }
                });

        int h = ScreenUtils.getScreenHeight(context);
        // The bottom bar's height scales with screen height against a 1280-pixel reference. On a
        // 1920-pixel screen, 200 * 1920 / 1280 = 300 px. Multiplying first keeps integer division
        // from losing precision.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (200 * h) / 1280);

        llBottom.setLayoutParams(layoutParams);

    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goTo = bundle.getInt("goTo");
            banners = bundle.getParcelableArrayList("banners");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // Picks up a finish that happened while the activity was paused.
        goToNextActivity();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @OnClick({R.id.launcher_iv, R.id.launcher_tv_goto})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.launcher_iv:
                MobclickAgentValue.recordEvent(context, "ad_launch_click");
                // forwardType 0 opens a talk screen with forwardTo parsed as a long, 1 opens a web
                // view for the banner, and 2 opens an info screen. Any other value does nothing.
                // The countdown keeps running in every case.
                if (currentBanner.forwardType == 0) {
                    HotTalkActivity.startInHotTalkActivity(context, "", Long.valueOf(currentBanner.forwardTo));
                } else if (currentBanner.forwardType == 1) {
                    WebViewActivity.startWebViewActivity(context, 2, currentBanner);

                } else if (currentBanner.forwardType == 2) {
                    PerserInfoActivity.startPerserInfoActivity(context, currentBanner.forwardTo);
                }
                break;
            case R.id.launcher_tv_goto:
                // start is used only by the elapsed-time log in goToNextActivity.
                start = System.currentTimeMillis();
                LogUtils.e(start+"-------stat");
                isFinish = true;
                goToNextActivity();
                MobclickAgentValue.recordEvent(context,"ad_launch_jump");
                break;

        }
    }

    private void goToNextActivity() {
        if (isFinish && isShow) {
            if (goTo == 1) {
                openActivity(MainActivity2.class);
            } else {
                openActivity(SolutionChooseActivity.class);
            }
            LogUtils.e(start - System.currentTimeMillis()+"-------end");

            // The timer is cancelled after finish so it can raise no further ticks for this
            // screen.
            finish();
            timer.cancel();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }


    //计算当前需要显示的广告id
    public void caclutateCurrentAdId() {
        // Always takes the first banner. With exactly one banner AdUtils.resetBanner is called,
        // otherwise updateBanner gets the chosen banner.
        currentBanner = banners.get(0);

        if (banners.size() == 1) {
            AdUtils.resetBanner(context);
        } else {
            AdUtils.updateBanner(context, currentBanner);
        }


    }


    @Override
    public int getLayout() {
        return R.layout.activity_ad_laucher;
    }

    public class MyCountDownTimer extends CountDownTimer {
        int tickCount = 0;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // tickCount 0, 1 and 2 make the label read 3, 2 and 1 through the sFormat string.
            LogUtils.e(l + "-----" + String.format(sFormat, "" + (3 - tickCount)));
            launcherTvGoto.setText(String.format(sFormat, "" + (3 - tickCount)));
            tickCount++;
            // On the third tick the timer is cancelled and navigation is posted 1000 ms later, so
            // "1" stays visible for about a second before the screen changes.
            if (tickCount == 3) {
                isFinish = true;
                timer.cancel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextActivity();
                    }
                }, 1000);


            }

        }

        @Override
        public void onFinish() {

        }
    }
}
