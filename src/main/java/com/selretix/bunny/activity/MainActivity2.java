/*
 * Hosts the app's four-tab main screen and drives its startup background work. On creation it
 * builds the tabs over a fragment tab host and a custom bottom bar, then preloads cached disease
 * and hospital lists on an RxJava io thread, asks the server for updates, banners and platform
 * keys, and uploads a device profile. Server replies come back through onSuccess keyed by Action:
 * list updates are merged into LocalCacheManager, and the two "has update" actions together
 * trigger a user profile sync. String tags posted on EventBus drive login sync, the red dot on the
 * last tab and exit. Retries after a forbidden-permission error resend the matching request using
 * bodies kept in fields such as userString and jsonDevices, and back presses go through a two-step
 * exit guarded by a Handler timeout.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.WeigtAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.Device;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.LogKey;
import com.selretix.bunny.bean.PatchSeizable;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.core.download.DownloadManagerService;
import com.selretix.bunny.dialog.DialogPopAd;
import com.selretix.bunny.dialog.DialogUpdate;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.fragment.MineFragment;
import com.selretix.bunny.fragment.TabHomeFragment;
import com.selretix.bunny.fragment.TabInfoFragment;
import com.selretix.bunny.fragment.TabWebFragment;
import com.selretix.bunny.service.UpdateService;
import com.selretix.bunny.utils.AdUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.GaodeLocationUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.FangWeightView;
import com.selretix.bunny.view.LyFragmentTabHost;
import com.selretix.bunny.view.TagView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener only for the title-bar double tap. Network results reach this
 * class through the BaseCompatActivity overrides onSuccess and onError and the deial* hooks.
 */
public class MainActivity2 extends BaseCompatActivity implements View.OnClickListener {
    private LyFragmentTabHost mTabHost;
    /**
     * Array order defines the tab indices 0 to 3 used everywhere else: index 1 gets special
     * back-key handling and a forced switch in onResume, and index 3 is the tab whose icon carries
     * the red dot. Reordering this array changes all of that behaviour.
     */
    private final Class<?>[] fragments = {TabHomeFragment.class,
                                          TabWebFragment.class,
                                          TabInfoFragment.class,
                                          MineFragment.class};
    private FangWeightView tab_weigt;// 底部Tab
    /**
     * Uptime timestamps of title-bar taps for click2. At most two entries are ever kept.
     */
    List<Long> times = new ArrayList<Long>();
    /**
     * True during the 2000 ms after the first back press. The handler's message with what 1 resets
     * it, which closes the double-press window.
     */
    private boolean isExit = false;
    /**
     * Gates the one-time tab re-selection in onResume, together with isFirstLoad.
     */
    private boolean isFirstPre = false;
    /**
     * Index into fragments. It is saved and restored across instance state and decides how
     * onKeyDown treats key presses.
     */
    private int currentTab;
    /**
     * Version name the user declined in the update dialog, persisted under "skip_version". When it
     * is non-empty, checkUpdate passes it to the three-argument Tools.getType.
     */
    private String skipVersionName;
    /**
     * Local unread feedback count from DraftUtils, refreshed in onResume. MESSAGE_NUM combines it
     * with the server message count to choose the badge.
     */
    private int feedBackMsgs;
    /**
     * Both flags are set by server callbacks and never reset. The user sync runs only once both
     * are true and the user is logged in.
     */
    private boolean isUpdateDesease;
    private boolean isUpdateHospital;
    private String sugreType;
    /**
     * Last local sync time in epoch seconds, read from "local_data_time" in init before preLoad
     * runs. It is sent as the since-value for disease and hospital updates, and "1" is sent
     * instead when it is empty.
     */
    private String time;
    String date;
    LocalCacheManager cacheManager;
    UserBean userBean;
    FeedBean feedBean;
    GaodeLocationUtils locationUtils;
    /**
     * Counts location callbacks; only the callback that sees the value 1 before the increment,
     * which is the second one, is used.
     */
    private int index;
    /**
     * Last serialized device profile and last profile-update body. They are kept so that
     * deialForidenPermission can resend exactly the same payload.
     */
    private String jsonDevices, userString;
    private PatchSeizable patchSeizable;
    DialogUpdate dialogUpdate;
    DialogPopAd dialogPopAd;
    /**
     * Main-thread handler. exit() posts message 1 with a 2000 ms delay, and handling it clears
     * isExit so that a later back press starts over.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    isExit = false;
                    break;

                default:
                    break;
            }
        };
    };
    private boolean isFirst = false;
    private boolean isFirstLoad = true;
    /**
     * Set after the first accepted location fix, so that verFyPermissonSuccess does not start
     * another location lookup.
     */
    private boolean hasLocated;



    /**
     * Runs last in onCreate, after the views exist. Tab 0 is checked here only when no saved tab
     * was restored, because restored tabs are checked in onResume and onRestoreInstanceState.
     */
    private void init() {
        if (currentTab == 0) {
            tab_weigt.setTagChecked(0);
        }
        cacheManager = new LocalCacheManager(context);
        // These session values must be loaded before preLoad(), because its main-thread callbacks
        // read time and sugreType.
        time = mSession.getString("local_data_time", "");
        sugreType = mSession.getString("sugery_type", "");
        skipVersionName = mSession.getString("skip_version", "");
        preLoad();// 预加载缓存文件
        AppApi.checkUpdate(context, this, request_tag);
        // Downloads are paused on a worker thread, so the download manager's work stays off the
        // main thread during startup.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DownLoadManager.getInstance(getApplication()).pauseAll();
            }
        }).start();
        // The guide opens only when the saved GUIDE_VERSIONNAME differs from the current version
        // name and isFirst is set; isFirst is cleared first so the guide opens at most once per
        // instance.
        if (!mSession.getString("GUIDE_VERSIONNAME", "").equals(mSession.getVersionName())) {
            if (isFirst) {
                isFirst = false;
                openActivity(GuideActivity.class);
            }
        }
        // The reply arrives as the BANNER case of onSuccess.
        AppApi2.getBanner(context, this, request_tag, mSession.getAdParam(), 1);
        AppApi2.getPlatformKey(context, this, this.request_tag);// 获取服务参数
        showDebugToast("开始检测补丁包");
    }

    /**
     * Stores the patch time under "parch_Time", the same key that getHotFixInfo reads back, with
     * "-1" as its default.
     */
    private void recordApplySuccessTimes() {
        if (patchSeizable != null) {
            mSession.putString("parch_Time", patchSeizable.time);
        }
    }

    /**
     * Builds a device fingerprint for the hot-fix request. Dots, spaces and hyphens in model,
     * manufacturer and OS version become underscores, so a model "AB-1.2 X" becomes "AB_1_2_X".
     * The screen size is written as width, "X", height, for example "1080X1920".
     */
    private void getHotFixInfo() {
        String widthX = ScreenUtils.getScreenWidth(context) + "X" + ScreenUtils.getScreenHeight(context);
        String phMode = mSession.getModel().replaceAll("\\.", "_").replaceAll(" ", "_").replaceAll("-", "_");
        String manUfacture = mSession.getManufacturer().replaceAll("\\.", "_").replaceAll(" ", "_").replaceAll("-", "_");
        String osVersion = mSession.getBuildVersion().replaceAll("\\.", "_").replaceAll(" ", "_").replaceAll("-", "_");

        LogUtils.e(phMode);
        LogUtils.e(manUfacture);
        LogUtils.e(osVersion);

        // This local shadows the time field. Dots are stripped from the stored patch time, so
        // "1.5" becomes "15", while the default "-1" passes through unchanged.
        String time = mSession.getString("parch_Time", "-1");
        if (time.contains(".")) {
            time = time.replaceAll("\\.", "");
        }
        // Only logged. The request below sends the pieces as separate arguments and does not use
        // this combined string.
        String rsString = "hotfix" + "-android-" + mSession.getVersionName().replaceAll("\\.", "_").replaceAll(" ", "_")
                                     + "-" + mSession.getVersionCode() + "-" + phMode + "-" + manUfacture
                                     + "-" + osVersion + "-" + widthX
                                     + "-" + System.currentTimeMillis();
        LogUtils.e(rsString);
        AppApi2.hotFix(context, phMode, manUfacture, mSession.getVersionCode() + "", widthX, time, this, request_tag);
    }

    private void startDownloadService() {
        startService(new Intent(getApplicationContext(), DownloadManagerService.class));
    }

    /**
     * Each step depends on the one before: the saved tab is read before the views are built, the
     * views exist before listeners are attached, and EventBus is registered before init() starts
     * requests, so that string events posted during startup reach onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(request_tag + "----onCreate");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                     | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main2);
        if (savedInstanceState != null) {
            LogUtils.e("main回收取值");
            // Only currentTab is read from the bundle here; onRestoreInstanceState reads it again
            // after the fragments are restored.
            currentTab = savedInstanceState.getInt("currentTab", 0);
        }
        getViews();
        setViews();
        setListeners();
        // Paired with unregister in onDestroy. The receiver is onEventMainThread(String).
        EventBus.getDefault().register(this);
        initUmPush();// 设置通知信息显示数目
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.e(request_tag + "----onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e(request_tag + "----onDetachedFromWindow");
    }

    /**
     * 设置通知信息显示数目
     *
     */
    private void initUmPush() {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e(request_tag + "-------onStart");
        // The device profile is uploaded here only while no device JSON is saved yet. Because
        // cacluteDevice saves that JSON, later starts skip the upload.
        if (TextUtils.isEmpty(mSession.getJsonDevices())) {
            cacluteDevice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Downloads are stopped here, whereas init only paused them. The call runs on a worker
        // thread so the main thread is not held during teardown.
        super.onDestroy();
        LogUtils.e(getClass().getSimpleName() + "onDestroy");
        EventBus.getDefault().unregister(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                DownLoadManager.getInstance(getApplicationContext().getApplicationContext()).stopAll();
            }
        }).start();
        // locationUtils is null once a lookup has finished or failed, so only a lookup still in
        // progress is stopped here.
        if (locationUtils != null) {
            locationUtils.onStopLocation();
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        mTabHost = (LyFragmentTabHost) findViewById(R.id.lytabhost);
        tab_weigt = (FangWeightView) findViewById(R.id.tabWeight);
    }

    /**
     * Tab tags and indicators are the index strings "0" to "3", and each fragment class is added
     * without arguments. The FangWeightView bottom bar is a separate view; setListeners forwards
     * its selection to the tab host.
     */
    @Override
    public void setViews() {
        super.setViews();
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int len = fragments.length;
        for (int i = 0; i < len; i++) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
            mTabHost.addTab(spec, fragments[i], null);
        }
        WeigtAdapter adapter = new WeigtAdapter(context);
        tab_weigt.setAdapter(adapter);
    }

    /**
     * Only logged-in users are asked. The last offset id is sent, or "-1" when none is stored, and
     * the reply is handled as MESSAGE_NUM.
     */
    private void getMessageNum() {
        if (CommonUtils.isLogined(context)) {
            AppApi.getUnreadMessageCount(context, mSession.getString("message_offset_id", "-1"), this, request_tag);
        }
    }

    /**
     * A pending push intent is handled and then cleared with setIntent(null), so its target opens
     * only once. onNewIntent sets a fresh intent for the next push.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(request_tag + "-------onResume");
        if (isFirstPre) {
            if (isFirstLoad) {
                LogUtils.e(request_tag + "--setCurentTab=" + currentTab + "-------onResume");
                // Switching to tab 1 first means setting currentTab performs a real switch,
                // because TabHost ignores a request for the tab it already shows.
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(currentTab);
                tab_weigt.setTagChecked(currentTab);
                isFirstPre = false;
                isFirstLoad = false;
            }
        }
        getNewIntentMessage();
        setIntent(null);
        setFeedBackMsgs();
    }

    /**
     * Applies only to logged-out users, whose badge depends purely on the local feedback count: 2
     * shows the red dot and 0 clears it. For logged-in users the MESSAGE_NUM reply decides the
     * badge.
     */
    private void setFeedBackMsgs() {
        feedBackMsgs = DraftUtils.getInstance(context).getFeedBackMsgs();
        if (!CommonUtils.isLogined(context)) {
            if (feedBackMsgs > 0) {
                showRedMsg();
            } else if (feedBackMsgs <= 0) {
                LogUtils.e("11111111111No");
                cancleRed();
            } else {
                showRedMsg();
                LogUtils.e("11111111111Yes");
            }
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // position is the fragments index. The tab switch is skipped while the activity is
        // finishing, and analytics events are sent for tabs 1 to 3 but not for tab 0.
        tab_weigt.setOnItemClickerListener(new FangWeightView.OnItemClickerListener() {

            @Override
            public void onItemClickerListener(int position, View v1, boolean checked) {

                if (!isFinishing()) {
                    mTabHost.setCurrentTab(position);
                    currentTab = position;
                }
                if (position == 1) {
                    MobclickAgentValue.onEvent(context, "rehab_rehab");
                }
                if (position == 2) {
                    MobclickAgentValue.onEvent(context, "community_community");
                }
                if (position == 3) {
                    MobclickAgentValue.onEvent(context, "mine_mine");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_main:
                click2(v);
                break;
            default:
                break;
        }
    }

    /**
     * Detects a double tap. Taps at 1000 and 1300 ms differ by 300, which is under 500, so the
     * list is cleared and "backTop" is posted. Taps at 1000 and 1700 ms instead drop the older
     * stamp, leaving 1700 to pair with the next tap.
     */
    public void click2(View v) {
        times.add(SystemClock.uptimeMillis());
        if (times.size() == 2) {
            if (times.get(times.size() - 1) - times.get(0) < 500) {
                times.clear();
                EventBus.getDefault().post("backTop");
            } else {
                times.remove(0);
            }
        }
    }

    /**
     * The four list actions pass the response and the matching localCache list to
     * cacheManager.mergeAndCacheAsync, with this activity as the listener. The other actions
     * update session state or open dialogs.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void onSuccess(Action action, Object body) {
        super.onSuccess(action, body);
        switch (action) {
            case UPDATE_LABLE:
                List lables = (List) body;
                cacheManager.mergeAndCacheAsync(context, cacheManager.localCache.labels, lables, action, this);
                break;
            case UPDATE_DISEAES:
                List<Desease> diseases = (List<Desease>) body;
                cacheManager.mergeAndCacheAsync(context,
                                                cacheManager.localCache.diseases,
                                                diseases,
                                                action,
                                                this);
                break;
            case UPDATE_HOSPITALS:
                List<Hospital> hospitals = (List<Hospital>) body;
                cacheManager.mergeAndCacheAsync(context,
                                                cacheManager.localCache.hospitals,
                                                hospitals,
                                                action,
                                                this);
                // The hospital flag is already set when this response arrives. From then on, a
                // HAS_UPDATE_DISEAES callback alone satisfies the both-flags check.
                isUpdateHospital = true;
                break;
            case UPDATE_THEAPISTS:
                List therapists = (List) body;
                cacheManager.mergeAndCacheAsync(context,
                                                cacheManager.localCache.therapists,
                                                therapists,
                                                action,
                                                this);
                break;
            // The server count is stored in DraftUtils and combined with the local feedback count.
            // "3" stores 3 and shows the dot; "0" with feedBackMsgs 1 stores 0 and still shows it;
            // "0" with no feedback clears it; an empty body stores -1 and lets the feedback count
            // decide.
            case MESSAGE_NUM:
                String msgNum = (String) body;
                if (!TextUtils.isEmpty(msgNum)) {
                    if (Integer.parseInt(msgNum) > 0 || feedBackMsgs > 0) {
                        DraftUtils.getInstance(context).setMsgs(Integer.parseInt(msgNum));
                        showRedMsg();
                    } else {
                        DraftUtils.getInstance(context).setMsgs(Integer.parseInt(msgNum));
                        if (feedBackMsgs <= 0) {
                            LogUtils.e("11111111111No");
                            cancleRed();
                        } else {
                            showRedMsg();
                            LogUtils.e("11111111111Yes");
                        }
                    }
                } else {
                    DraftUtils.getInstance(context).setMsgs(-1);
                    if (feedBackMsgs <= 0) {
                        LogUtils.e("1111112222222No");
                        cancleRed();
                    } else {
                        showRedMsg();
                        LogUtils.e("111112222221Yes");
                    }
                }
                break;
            case CHECK_UPDATE:
                checkUpdate(body);
                break;
            case USER_UPDATE:
                // These locals shadow the userBean and feedBean fields. A FeedBean is built from
                // the profile the server returned: hospitalId 0 gets the "未收录医院" label, and a null
                // hospitalId leaves the hospital fields unset.
                UserBean userBean = (UserBean) body;
                FeedBean feedBean = new FeedBean();
                // 将用户修改返回结果设置到FeedBean中
                feedBean.diseaseId = userBean.diseaseId;
                if (userBean.hospitalId != null) {
                    feedBean.hospitalId = userBean.hospitalId;
                    if (userBean.hospitalId == 0) {
                        feedBean.hospitalName = "未收录医院";
                    } else {
                        feedBean.hospitalName = cacheManager.localCache.getHospitalName(userBean.hospitalId);
                    }
                }
                feedBean.diseaseName = cacheManager.localCache.getDiseaseName(userBean.diseaseId);
                feedBean.diseases = userBean.diseases;
                String date = userBean.surgeryDate;
                String sugType;
                // A treatment plan of 0 falls back to the cached sugreType; otherwise the number
                // is used as text, so plan 2 saves "2".
                if (userBean.treatmentPlan != 0) {
                    sugType = userBean.treatmentPlan + "";
                } else {
                    sugType = sugreType;
                }
                // The user JSON, surgery date, surgery type and feed JSON are all persisted before
                // "measure_refresh" is posted, so listeners read the updated session.
                mSession.saveUserJson(GsonUtils.getInstance().toJson(userBean));
                mSession.putString("sugery_date", date);
                mSession.putString("sugery_type", sugType);
                mSession.saveFeedJson(new Gson().toJson(feedBean));
                // 更新首页视图
                EventBus.getDefault().post("measure_refresh");
                // 上传设备信息
                cacluteDevice();
                break;
            // The body can take three shapes. A ResponseMessage downloads the banner file. A
            // String containing "-1" deletes the banner files, and any other String downloads
            // them. A list is routed by the first banner's startPosition: 3 opens the popup, 1
            // caches the splash banners, and anything else, including an empty list, downloads the
            // banner file.
            case BANNER:
                if (body instanceof ResponseMessage) {
                    AdUtils.downLoadBanneFile(context);
                } else if (body instanceof String) {
                    if (((String) body).contains("-1")) {
                        AdUtils.deleteBannerFiles(context);
                    } else {
                        AdUtils.downLoadBanneFile(context);
                    }
                } else {
                    List<Banner> banners = (List<Banner>) body;
                    if (!CommonUtils.isEmpty(banners) && banners.get(0) != null
                        && banners.get(0).startPosition == 3) {// 弹窗
                        popAd(banners);
                    } else if (!CommonUtils.isEmpty(banners) && banners.get(0).startPosition == 1) {// 开屏广告缓存
                        AdUtils.saveBannerToFiles(banners, context);
                    } else {// 首页单个广告
                        AdUtils.downLoadBanneFile(context);
                    }
                }
                break;
            // Both flags must be set and the user must be logged in. The sync runs with success
            // false, so the no-change path does not post "measure_refresh".
            case HAS_UPDATE_DISEAES:
                isUpdateDesease = true;
                if (isUpdateDesease && isUpdateHospital && CommonUtils.isLogined(context)) {
                    LogUtils.e("触发同步");
                    syschUserInfo(false);
                }
                break;
            case HAS_UPDATE_HOSPITALS:
                isUpdateHospital = true;
                if (isUpdateDesease && isUpdateHospital && CommonUtils.isLogined(context)) {
                    LogUtils.e("触发同步");
                    syschUserInfo(false);
                }
                break;
            case PLATFORMKEY:
                // The platform key is stored in the session for later use.
                LogKey logKey = (LogKey) body;
                LogUtils.d(logKey.toString());
                mSession.setLogKey(logKey);
                break;
            case HOT_FIX:
                // Only a ResponseMessage body is acted on, and showDebugToast is empty, so this
                // case shows nothing.
                if (body instanceof ResponseMessage) {
                    showDebugToast("不符合补丁包下载条件");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first banner is shown. Clicking it with an empty forwardTo returns before the
     * analytics event, so no click is counted. forwardType 0 opens the topic with forwardTo read
     * as a Long id, 1 opens the web view, and 2 opens the user page. Any other type neither
     * navigates nor closes the dialog, but the click is still counted.
     */
    private void popAd(Object body) {
        final Banner banner = ((List<Banner>) body).get(0);
        dialogPopAd = new DialogPopAd(context, banner);
        dialogPopAd.setListener(new DialogPopAd.AdImageListener() {

            @Override
            public void adImageListener() {

                if (TextUtils.isEmpty(banner.forwardTo)) {
                    return;
                } else {
                    if (banner.forwardType == 0) {
                        dialogPopAd.cancel();
                        HotTalkActivity.startInHotTalkActivity(context, "", Long.valueOf(banner.forwardTo));
                    } else if (banner.forwardType == 1) {
                        WebViewActivity.startWebViewActivity(context, 2, banner);
                        dialogPopAd.cancel();
                    } else if (banner.forwardType == 2) {
                        dialogPopAd.cancel();
                        PerserInfoActivity.startPerserInfoActivity(context, banner.forwardTo);
                    }
                }
                MobclickAgentValue.onEvent(context, "ad_home_click");
            }
        });
        dialogPopAd.show();
    }

    /**
     * If the url is empty, or Tools.getType returns NO, no dialog is shown and the popup banner
     * with code 3 is requested instead. As a result, the popup ad is requested only when no update
     * dialog appears.
     */
    private void checkUpdate(Object body) {
        final UpdateInfo updateInfo = (UpdateInfo) body;
        if (!TextUtils.isEmpty(updateInfo.url)) {
            LogUtils.e("ad_Activity______skip" + skipVersionName);
            DialogUpdate.UpdateType updateType;
            if (TextUtils.isEmpty(skipVersionName)) {
                updateType = Tools.getType(updateInfo, mSession.getVersionName());
            } else {
                updateType = Tools.getType(updateInfo, mSession.getVersionName(), skipVersionName);
            }
            if (updateType != DialogUpdate.UpdateType.NO) {
                dialogUpdate = new DialogUpdate(context, updateType, updateInfo);
                dialogUpdate.setUpdateButtonListener(new DialogUpdate.UpdateButtonListener() {

                    @Override
                    public void updateListener() {
                        MobclickAgentValue.onEvent(context, "update_home_update");
                        Intent intent = new Intent(context, UpdateService.class);
                        // UpdateService receives the download address under the "updateUrl" extra.
                        intent.putExtra("updateUrl", updateInfo.url);
                        startService(intent);
                    }
                });
                dialogUpdate.setCancleUpdateButtonListener(new DialogUpdate.CancleUpdateButtonListener() {

                    @Override
                    public void cancleUpdateListener() {
                        MobclickAgentValue.onEvent(context, "update_home_cancel");
                        // The declined version is saved both in the field and in the session, so
                        // later checks in this run and on future launches pass it to
                        // Tools.getType.
                        skipVersionName = updateInfo.version;
                        mSession.putString("skip_version", skipVersionName);
                    }
                });

                dialogUpdate.show();
            } else {
                AppApi2.getBannerByCode(context, this, request_tag, 3, mSession.getJsonDevices());
            }
        } else {
            AppApi2.getBannerByCode(context, this, request_tag, 3, mSession.getJsonDevices());
        }
    }


    /**
     * Intent errors and server errors are ignored on this screen.
     */
    @Override
    protected void deialOnIntentError(Action action) {


    }

    @Override
    protected void deialOnServerError(Action action) {}

    @Override
    public void onError(Action action, Object errorMsg) {
        super.onError(action, errorMsg);
        switch (action) {
            default:
                break;
        }

    }

    /**
     * Reissues the request for the action that failed with a permission error. USER_UPDATE resends
     * the saved userString, UPDATE_DEVICE resends jsonDevices, and HOT_FIX rebuilds the
     * fingerprint. Actions not listed are not retried.
     */
    @Override
    protected void deialForidenPermission(Action action) {
        switch (action) {
            case MESSAGE_NUM:
                getMessageNum();
                break;
            case USER_UPDATE:// 用户更新
                AppApi.updateUserProfile(context, userString, this, request_tag);
                break;
            case UPDATE_DEVICE:// 上传设备信息
                AppApi2.updateDevice(context,
                          mSession.getString("selretix_pushtoken", ""),
                          mSession.getModel(),
                          mSession.getDeviceName(),
                          mSession.getDeviceId(),
                          mSession.getManufacturer(),
                          this,
                          jsonDevices,
                          request_tag);
                break;
            case PLATFORMKEY:// 获取服务参数
                AppApi2.getPlatformKey(context, this, this.request_tag);
                break;
            case HOT_FIX:
                getHotFixInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 数据预加载
     *
     */
    public void preLoad() {
        // 预加载病症信息
        Observable.create(new Observable.OnSubscribe() {


            @Override
            public void call(Object arg0) {
                // Runs on the io scheduler and reads the cached disease list stored under the path
                // for UPDATE_DISEAES. A null result means there is no cache yet.
                loadDiseases((Subscriber<? super List<Desease>>) arg0);

            }


            private void loadDiseases(Subscriber<? super List<Desease>> subscriber) {
                List<Desease> diseases = (List<Desease>) cacheManager.loadList(AppApi.actionPaths.get(Action.UPDATE_DISEAES),
                                                                               new Desease());
                subscriber.onNext(diseases);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable arg0) {}

            @Override
            public void onNext(Object diseases) {
                handleDiseases((List<Desease>) diseases);
            }

            // Without a cache, the full list is fetched with "1". With a cache, the list is
            // installed in localCache and only changes since time are fetched. In both cases the
            // current epoch seconds become the new local_data_time, so 1234567890 ms is stored as
            // "1234567".
            public void handleDiseases(List<Desease> diseases) {
                if (diseases == null) {
                    AppApi.updateDiseases(context, "1", sugreType, MainActivity2.this, request_tag);
                    mSession.putString("local_data_time", (System.currentTimeMillis() / 1000) + "");
                } else {
                    cacheManager.localCache.diseases = diseases;
                    if (!TextUtils.isEmpty(time)) {
                        AppApi.updateDiseases(context, time, sugreType, MainActivity2.this, request_tag);
                    } else {
                        AppApi.updateDiseases(context, "1", sugreType, MainActivity2.this, request_tag);
                    }
                    mSession.putString("local_data_time", (System.currentTimeMillis() / 1000) + "");
                }
            }
        });

        // 预加载医院数据
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object arg0) {
                // Mirrors the disease load: on the io thread it reads the hospital list cached
                // under the path for UPDATE_HOSPITALS.
                loadHospitals((Subscriber<? super List<Hospital>>) arg0);

            }

            private void loadHospitals(Subscriber<? super List<Hospital>> subscriber) {
                List<Hospital> hospitals = (List<Hospital>) cacheManager.loadList(AppApi.actionPaths.get(Action.UPDATE_HOSPITALS),
                                                                                  new Hospital());
                subscriber.onNext(hospitals);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable arg0) {}

            @Override
            public void onNext(Object hospitals) {
                handleHospitals((List<Hospital>) hospitals);
            }

            // Same decision as for diseases, using the time value read in init. It does not write
            // local_data_time, because the disease handler already does that.
            public void handleHospitals(List<Hospital> hospitals) {
                if (hospitals == null) {
                    AppApi.updateHospitals(context, "1", MainActivity2.this, request_tag);
                } else {
                    cacheManager.localCache.hospitals = hospitals;
                    if (!TextUtils.isEmpty(time)) {
                        AppApi.updateHospitals(context, time, MainActivity2.this, request_tag);
                    } else {
                        AppApi.updateHospitals(context, "1", MainActivity2.this, request_tag);
                    }
                }
            }
        });
        // 加载地址
        cacheManager.loadAddressesAsync(this);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.e(getClass().getSimpleName() + "finish");
        // 停止下载
        DownLoadManager.getInstance(getApplicationContext().getApplicationContext()).stopAll();
    }

    /**
     * 处理EventBus事件
     *
     *
     * @param tag
     */
    public void onEventMainThread(String tag) {
        // EventBus delivers every posted String here on the main thread, and each tag is checked
        // on its own. "login" syncs with success true, so the home view refreshes when no server
        // change is needed.
        if ("login".equals(tag)) {
            syschUserInfo(true);
        }
        if ("loginout".equals(tag)) {
            // On logout the last tab's icon returns to the plain selector, the same result as
            // cancleRed.
            TagView tagView = (TagView) tab_weigt.getChildAt(3);
            ImageView iv_icon = (ImageView) tagView.getTagView().findViewById(R.id.tab_icon);
            iv_icon.setImageResource(R.drawable.selector_tab4);
        }
        if ("message".equals(tag)) {
            getMessageNum();
        }
        if ("showRedMessage".equals(tag)) {
            LogUtils.e("1111111我的Tab展示紅點");
            showRedMsg();
        }
        if ("noMessagenoMessage".equals(tag)) {
            LogUtils.e("1111111我的Tab去紅點");
            cancleRed();
        }
        if ("repeatSynchronize".equals(tag)) {
            if (CommonUtils.isLogined(context)) {
                LogUtils.e("触发同步");
                syschUserInfo(true);
            }
        }
        if ("HOME_RESUME_REFRESH".equals(tag)) {
            cacluteDevice();// 刷新地址
        }
        if ("feed_located".equals(tag)) {
            verFyPermissonSuccess();
        }
        if ("exit".equals(tag)) {
            exit();
        }
    }

    /**
     * Child 3 of the bottom bar is the last tab, and its icon is swapped for the red-dot selector.
     * This relies on the bar's children following the order of fragments.
     */
    private void showRedMsg() {
        TagView tagView = (TagView) tab_weigt.getChildAt(3);
        ImageView iv_icon = (ImageView) tagView.getTagView().findViewById(R.id.tab_icon);
        iv_icon.setImageResource(R.drawable.selector_tab4_red);
    }

    private void cancleRed() {
        TagView tagView = (TagView) tab_weigt.getChildAt(3);
        ImageView iv_icon = (ImageView) tagView.getTagView().findViewById(R.id.tab_icon);
        iv_icon.setImageResource(R.drawable.selector_tab4);
    }

    // 同步用户信息
    private void syschUserInfo(boolean success) {
        // Merges the locally saved user and feed beans, filling gaps on one side from the other,
        // and collects the fields the server must learn in param. A non-empty param is sent as a
        // profile update, whose USER_UPDATE reply finishes saving. An empty param saves locally at
        // once.
        Gson gson = new Gson();
        userBean = SpUtils.getUserBean(context, gson);
        feedBean = SpUtils.getFeedBean(context, gson);
        date = mSession.getString("sugery_date", "");
        sugreType = mSession.getString("sugery_type", "");
        // 当没有手术方式的时候设置为非手术
        if (TextUtils.isEmpty(sugreType)) {
            sugreType = "3";
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        // With no disease on the user, the feed's disease is copied over and its id is always
        // sent, plus its disease list when it has one. A user with diseaseId 0 therefore always
        // produces a profile update.
        if (userBean.diseaseId <= 0) {// 判断用户数据是否有病症
            userBean.diseaseId = feedBean.diseaseId;
            userBean.diseasName = feedBean.diseaseName;
            param.put("diseaseId", feedBean.diseaseId + "");
            if (!CommonUtils.isEmpty(feedBean.diseases)) {
                param.put("diseases", feedBean.diseases);
            }
        } else {// 修改用户基本信息，删减diseases
            // When the user has diseases, they become the feed's. When the user has only an id,
            // the disease is looked up in the cache and sent as a one-item list together with its
            // id.
            if (!CommonUtils.isEmpty(userBean.diseases)) {
                feedBean.diseases = userBean.diseases;
                feedBean.diseaseId = userBean.diseaseId;
                // 用户记录中只有病症id而没有病症列表时，从本地缓存补全病症信息
            } else if (userBean.diseaseId > 0 && cacheManager != null && cacheManager.localCache != null) {
                List<Desease> diseases = new ArrayList<Desease>();
                Desease desease = cacheManager.localCache.getDesease(userBean.diseaseId);
                if (desease != null) {
                    diseases.add(desease);
                    param.put("diseases", diseases);
                    param.put("diseaseId", userBean.diseaseId + "");
                }
            }
        }
        // A null or -1 hospital is taken from the feed and sent, and any id from 0 up is copied
        // into the feed. Other negative ids, such as -5, are also replaced by the feed's hospital
        // and sent.
        if (userBean.hospitalId == null || userBean.hospitalId == -1) {// 判断用户数据中是否有医院信息
            userBean.hospitalId = feedBean.hospitalId;
            userBean.hospitalName = feedBean.hospitalName;
            param.put("hospitalId", feedBean.hospitalId + "");
        } else {
            if (userBean.hospitalId > -1) {
                feedBean.hospitalId = userBean.hospitalId;
            } else {
                param.put("hospitalId", feedBean.hospitalId + "");
                userBean.hospitalId = feedBean.hospitalId;
                userBean.hospitalName = feedBean.hospitalName;
            }
        }

        // A missing server surgery date is filled from the session and sent. Otherwise the server
        // date, which may be empty, becomes the local date.
        if (TextUtils.isEmpty(userBean.surgeryDate) && !TextUtils.isEmpty(date)) {// 判断时间是否有收录
            userBean.surgeryDate = date;
            param.put("surgeryDate", date);
        } else {
            date = userBean.surgeryDate;
        }

        if (TextUtils.isEmpty(userBean.treatmentPlan + "") && !TextUtils.isEmpty(sugreType)) {// 判断手术方式是否有收录
            userBean.treatmentPlan = Integer.parseInt(mSession.getString("sugery_type", ""));
            param.put("treatmentPlan", sugreType);
        } else {
            // Plan 0 sends the session surgery type. Any other plan becomes the local type, so
            // plan 2 makes sugreType "2".
            if (userBean.treatmentPlan == 0) {
                param.put("treatmentPlan", sugreType);
            } else {
                sugreType = userBean.treatmentPlan + "";
            }
        }
        if (param.size() > 0) {
            // The body is kept in userString so that deialForidenPermission can resend it.
            userString = gson.toJson(param);
            AppApi.updateUserProfile(context, userString, this, request_tag);
        } else {
            if (cacheManager != null && cacheManager.localCache != null) {
                // Nothing needs sending, so the feed's names are refreshed from the cache, with
                // "未收录医院" when the hospital lookup is empty, and everything is persisted. success
                // decides whether the home view is told to refresh.
                feedBean.hospitalName = cacheManager.localCache.getHospitalName(userBean.hospitalId);
                if (TextUtils.isEmpty(feedBean.hospitalName)) {
                    feedBean.hospitalName = "未收录医院";
                }
                feedBean.diseaseName = cacheManager.localCache.getDiseaseName(userBean.diseaseId);
                mSession.saveFeedJson(GsonUtils.getInstance().toJson(feedBean));
                mSession.putString("sugery_date", date);
                mSession.putString("sugery_type", sugreType);
                if (success) {
                    // 更新首页视图
                    EventBus.getDefault().post("measure_refresh");
                }
                // 上传设备信息
                cacluteDevice();
            }
        }
    }

    /**
     * Two-step exit. A back press at 0 s shows the toast, and a second press at 1.5 s exits. A
     * press at 2.5 s shows the toast again, because the delayed message has already cleared
     * isExit. Exiting saves drafts and stops the download service if it is running.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ShowMessage.showToast(getApplicationContext(), "再按一次退出程序");
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 2000);
        } else {
            DraftUtils.getInstance(context).flushDraft();
            if (AppUtils.isAppServiceRunning(getApplicationContext(),
                                             "com.selretix.bunny.core.download.DownloadManagerService")) {
                DownLoadManager.getInstance(getApplicationContext().getApplicationContext()).stopAll();
                stopService(new Intent(getApplicationContext(), DownloadManagerService.class));
            }
            Tools.appExit(this);
        }
    }

    /**
     * On tab 1 every key is consumed and "exitWeb" is posted, so the web tab handles back itself.
     * On other tabs, back exits at once while a forced-update dialog is showing, and otherwise
     * goes through the two-step exit. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentTab == 1) {
            EventBus.getDefault().post("exitWeb");
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (dialogUpdate != null && dialogUpdate.isShowing()
                    && dialogUpdate.getUpdateType() == DialogUpdate.UpdateType.forceUpdate) {
                    Tools.appExit(this);
                    return true;
                }
                MobclickAgent.onKillProcess(context);
                exit();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.e(request_tag + "-------onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // The bottom bar's check state is set again, so it matches the tab restored here.
        if (savedInstanceState != null)
            currentTab = savedInstanceState.getInt("currentTab");// 恢复保存的Tab位置
        tab_weigt.setTagChecked(currentTab);// 设置FangtabWeight初始化位置
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.e(request_tag + "-------onSaveInstanceState");
        outState.putInt("currentTab", currentTab);// 保存当前TAB位置
        // onCreate reads only currentTab back from this bundle.
        outState.putBoolean("isFirstPre", true);// 是否走过预加载
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e(request_tag + "-------onNewIntent");
        // The new intent is stored so that getNewIntentMessage in onResume sees its push extras.
        setIntent(intent);
    }

    private void getNewIntentMessage() {
        // The msgType extra is parsed as an integer: "1" opens the feedback chat, and any other
        // value, such as "2", opens the message list.
        if (getIntent() != null
            && !TextUtils.isEmpty(getIntent().getStringExtra("msgType"))) {
            if (Integer.parseInt(getIntent().getStringExtra("msgType")) == 1) {
                LogUtils.e("跳反馈页");
                LogUtils.e(getIntent().getStringExtra("custom") + "");
                openActivity(FeedbackChatActivity.class);
            } else {
                LogUtils.e("跳Message页");
                openActivity(MessageActivity.class);
            }
        }
    }

    /**
     * 上传设备信息
     *
     */
    private void cacluteDevice() {

        // Builds the Device on the io thread from the session address, coordinates and saved feed
        // data. On the main thread it then serializes the Device, saves the JSON that onStart
        // checks and uploads it.
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object arg0) {
                buildDevice((Subscriber<? super Device>) arg0);
            }

            private void buildDevice(Subscriber<? super Device> subscriber) {
                Device device = new Device();
                device.address = mSession.getAddress();
                String province = mSession.getProvince();
                String city = mSession.getCity();
                String district = mSession.getDistrict();
                int provinceId = 0, cityId = 0;
                try {
                    List<Address> address;
                    // Addresses come from memory when present, otherwise from assets, because the
                    // async load started in preLoad may not have finished yet.
                    if (CommonUtils.isEmpty(cacheManager.localCache.addresses)) {
                        address = cacheManager.loadAddressesFromAssets();
                    } else {
                        address = cacheManager.localCache.addresses;
                    }

                    LogUtils.d("address.size()==" + address.size());
                    LogUtils.d(province + city + district);
                    // The first address entry whose province_name occurs in the stored province is
                    // used. Its city is matched against the city text, or against the district
                    // text when city and province are equal. For example, a province "Hubei
                    // Province" matches an entry named "Hubei".
                    if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
                        && TextUtils.isEmpty(district)) {// 地址为空不需要转换
                        provinceId = 0;
                        cityId = 0;
                    } else {// 地址转换
                        for (Address add : address) {
                            if (province.contains(add.province_name)) {
                                provinceId = add.province_id;
                                for (Province provinces : add.citys) {
                                    if (city.equals(province)) {
                                        if (district.contains(provinces.city_name)) {
                                            cityId = provinces.city_id;
                                            break;
                                        }
                                    } else {
                                        if (city.contains(provinces.city_name)) {
                                            cityId = provinces.city_id;
                                            break;
                                        }
                                    }
                                }
                                // The search stops at the first province match even if no city
                                // matched, and cityId then stays 0.
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mSession.getLongitude();
                device.longitude = mSession.getLongitude();
                mSession.getLatitude();
                device.latitude = mSession.getLatitude();
                // A negative latitude or longitude clears both values, so latitude 30.5 with
                // longitude -1 sends no coordinates.
                if ((device.latitude < 0 || device.longitude < 0)) {
                    device.latitude = null;
                    device.longitude = null;
                }
                device.deviceId = mSession.getDeviceId();
                device.platform = "android";
                FeedBean feedBean = SpUtils.getFeedBean(context, GsonUtils.getInstance());
                List<Integer> diseaseIds = new ArrayList<Integer>();
                // Disease ids are narrowed to int for the upload list.
                for (Desease di : feedBean.diseases) {
                    diseaseIds.add((int) di.id);
                }
                device.diseaseIdList = diseaseIds;
                device.surgeryDate = mSession.getString("sugery_date", "");
                device.treatmentPlan = mSession.getString("sugery_type", "");
                device.hospitalId = (int) feedBean.hospitalId;
                // Ids of 0 mean no match, so provinceId and cityId keep their Device defaults.
                if (provinceId != 0) {
                    device.provinceId = provinceId;
                }
                if (cityId != 0) {
                    device.cityId = cityId;
                }
                subscriber.onNext(device);
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
                LogUtils.e("缓存本地数据完成");
            }

            @Override
            public void onError(Throwable arg0) {}


            @Override
            public void onNext(Object device) {
                sendDevice((Device) device);
            }

            private void sendDevice(Device device) {
                // The JSON is kept in jsonDevices for a permission retry and saved in the session,
                // which stops onStart from uploading again.
                jsonDevices = GsonUtils.getInstance().toJson(device);
                LogUtils.d(jsonDevices);
                mSession.setJsonDevices(jsonDevices);
                AppApi2.updateDevice(context,
                          mSession.getString("selretix_pushtoken", ""),
                          mSession.getModel(),
                          mSession.getDeviceName(),
                          mSession.getDeviceId(),
                          mSession.getManufacturer(),
                          MainActivity2.this,
                          jsonDevices,
                          request_tag);
            }
        });

    }

    @Override
    public void verFyPermissonError() {
        LogUtils.e("verFyPermissonError---");
        cacluteDevice();
    }

    @Override
    public void verFyPermissonSuccess() {
        super.verFyPermissonSuccess();
        LogUtils.e("verFyPermissonSuccess----");
        if (!hasLocated && locationUtils == null) {
            locationUtils = new GaodeLocationUtils(context);
            locationUtils.initLocation();
            locationUtils.setListener(new GaodeLocationUtils.GaoDeLocationListener() {

                @Override
                public void locationChangeLIstener(double longitude, double latitude, String address) {
                    LogUtils.d(latitude + "--" + longitude + "--" + address);
                    // The first callback (index 0) is ignored and only the second is used, after
                    // which location stops, so later fixes are never applied.
                    if (index++ == 1) {
                        if (latitude > 0) {
                            mSession.setLatitude(latitude);
                        }
                        if (longitude > 0) {
                            mSession.setLongitude(longitude);
                        }
                        // Splitting with limit -1 keeps empty trailing parts, so "P,C,D" becomes
                        // province P, city C and district D, and "P,C," stores an empty district.
                        String[] line = address.split(",", -1);
                        mSession.setProvince(line[0]);
                        mSession.setCity(line[1]);
                        mSession.setDistrict(line[2]);
                        mSession.setAddress(address);
                        locationUtils.onStopLocation();
                        locationUtils = null;
                        cacluteDevice();
                        // Prevents verFyPermissonSuccess from starting location again after a fix
                        // has been saved.
                        hasLocated = true;
                    }
                }

                @Override
                public void locationError() {
                    locationUtils.onStopLocation();
                    locationUtils = null;
                    cacluteDevice();
                }
            });
        }
    }



    /**
     * The base title-bar back and next hooks do nothing on this screen.
     */
    @Override
    public void setIcBack() {}

    @Override
    public void setTv_next() {}

    /**
     * Empty, so the debug messages passed in from init and onSuccess are never shown.
     */
    public void showDebugToast(String message) {}
}
