/*
 * Runs the launch screen. It asks for privacy-policy consent, then for storage and phone-state
 * permissions, and only then loads launch data and moves on. initApp must run before any launch
 * loading, because it sets the context and session fields that the later steps read.
 * loadLaunchData reads the cached feed, user and ad banners on an io thread, then switches to the
 * main thread and passes them to navigateNext. navigateNext starts the choose-solution page, the
 * main page or the ad launcher, and then finishes this activity. When the app version changes, a
 * background thread also moves old video folders into the app directory and deletes cached files
 * and images.
 */
package com.selretix.bunny.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.AppUtils.StorageFile;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.PrivacyPolicyDialog;
import com.selretix.bunny.utils.ActivitiesManager;
import com.selretix.bunny.utils.AdUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends Activity {

    /**
     * Both fields are set in initApp, not in onCreate, so any method that uses context or session
     * may run only after consent has led to initApp.
     */
    protected Context context;
    protected Session session;

    private boolean resumed;
    AlertDialog permissionDialog;
    LocalCacheManager localCacheManager;

    /**
     * loadBannerAds writes this on an io thread, and navigateNext reads it on the main thread.
     * Each stream emits onNext only after loadBannerAds has returned, so navigation sees the list
     * that was loaded.
     */
    List<Banner> banners;

    boolean startupDone;

    /**
     * Created once and reused if checkPrivacyProtocol runs again.
     */
    PrivacyPolicyDialog privacyPolicyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT. Finishing here returns the user to that task instead of
        // running the launch flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        // No permission check happens here. onStart does it once consent is stored, and the
        // dialog's agree callback does it on first launch.
        checkPrivacyProtocol();
    }

    private void initApp() {
        context = this;
        ActivitiesManager.getInstance().pushActivity(this);
        session = Session.getInstance(this);
        PushAgent.getInstance(context).onAppStart();
        LogUtils.e("px----width=" + ScreenUtils.getScreenWidth(context) + "---height="
                + ScreenUtils.getScreenHeight(context));
        LogUtils.e("dp----width=" + DensityUtil.px2dip(context, ScreenUtils.getScreenWidth(context)) + "---height="
                + DensityUtil.px2dip(context, ScreenUtils.getScreenHeight(context)));
        // Walle reads the channel from the installed APK. A null result or an empty channel leaves
        // both the analytics channel and the session channel unchanged.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
        if (channelInfo != null) {
            String channel = channelInfo.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                AnalyticsConfig.setChannel(channel);
                session.setChannelName(channel);
            }
        }
        LogUtils.e(AnalyticsConfig.getChannel(context) + "=======channel");
    }

    private void checkPrivacyProtocol() {
        // Only a stored value of exactly 1 counts as consent. The default 0, or any other value,
        // shows the dialog.
        long agree = Session.getInstance(this).getLong("private_protocol", 0L);
        if (agree == 1) {
            // The permission check is left to onStart, which runs right after onCreate for this
            // case.
            initApp();
            return;
        }
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new PrivacyPolicyDialog(this, new PrivacyPolicyDialog.OnOperateListener() {
                @Override
                public void onAgree() {
                    initApp();
                    // onStart ran before the user agreed, so on first consent the permission check
                    // has to start here.
                    checkPermissions();
                }

                @Override
                public void onDisagree() {
                    // Declining closes the screen before initApp runs, so nothing else is set up.
                    finish();
                }
            });
        }
        privacyPolicyDialog.show();
    }

    /**
     * Reads the channel on an io thread and applies it on the main thread. An absent or empty
     * channel completes the stream without onNext, so nothing is set. The method reads context, so
     * initApp must run first.
     */
    public void loadChannel() {
        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onNext(String channel) {
                handleChannel(channel);
            }

            public void handleChannel(String channel) {
                AnalyticsConfig.setChannel(channel);
                session.setChannelName(channel);
            }
        };
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                emitChannel(subscriber);
            }

            public void emitChannel(Subscriber<? super String> subscriber) {
                ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
                if (channelInfo != null) {
                    String channel = channelInfo.getChannel();
                    LogUtils.e(channel + "=======channel");
                    if (!TextUtils.isEmpty(channel)) {
                        subscriber.onNext(channel);
                    } else {
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch the flag is not yet 1 at this point, so nothing happens here. On later
        // starts, including a return from the settings screen, the check runs again.
        long agree = Session.getInstance(this).getLong("private_protocol", 0L);
        if (agree == 1) {
            checkPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time each period the screen is visible.
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
    }

    private void loadLaunchData() {
        localCacheManager = new LocalCacheManager(context);
        final FeedBean feed = SpUtils.getFeedBean(this.context, GsonUtils.getInstance());
        // The surgery date used on the not-logged-in path; the logged-in path uses
        // user.surgeryDate. An empty value sends navigateNext to the choose page.
        final String surgeryDate = session.getString("sugery_date", "");
        LogUtils.e(session.getInfoString());
        // 版本更新后清除视频，以缺陷红点，图片缓存
        if (!session.getString("GUIDE_VERSIONNAME", "0").equals(session.getVersionName())) {
            LogUtils.e("----version name 不一致");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.e("开始移动文件夹-------------");

                    moveSdVideoData();
                    moveCacheVideoData();
                    // The new version name is saved before the deletions below, so the migration
                    // does not run again on the next launch.
                    session.putString("GUIDE_VERSIONNAME", session.getVersionName());
                    String path = AppUtils.getPath(context, StorageFile.file);
                    session.fileStore.removeKey("local_data_time");
                    File dir = new File(path);
                    if (dir.exists()) {
                        String[] files = dir.list();
                        if (files == null || files.length == 0) {
                            return;
                        }
                        for (String fileName : files) {
                            File file = new File(dir, fileName);
                            file.delete();
                        }
                    }
                    // 网络图片缓存
                    LogUtils.e("-------------");
                    // Image cache kept in a folder named volley under the app's cache directory.
                    File file = new File(context.getCacheDir(), "volley");
                    if (file.exists()) {
                        String[] files = file.list();
                        if (files == null || files.length == 0) {
                            return;
                        }
                        for (String fileName : files) {
                            File file2 = new File(file, fileName);
                            file2.delete();
                        }
                    }

                }
            }).start();
        }
        // The guest path is taken when the user is not logged in, or when no UserBean is stored.
        // The stored user info is cleared first.
        if (!CommonUtils.isLogined(context) || SpUtils.getUserBean(this.context, GsonUtils.getInstance()) == null) {
            session.setUserInfo("");
            Observable<String> status = Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    emitStatus(subscriber);
                }

                public void emitStatus(Subscriber<? super String> subscriber) {
                    loadBannerAds();
                    // Only onNext is emitted, never onCompleted, so the completion log below never
                    // fires on this path. loadBannerAds catches IOException itself, and any other
                    // failure reaches onError, which still navigates on.
                    subscriber.onNext("success");
                }
            });

            // The work runs on an io thread and the callbacks run on the main thread, because
            // navigateNext starts activities.
            status.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {

                        @Override
                        public void onCompleted() {
                            LogUtils.e("缓存广告数据完成");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.toString());
                            // Navigation still goes ahead with whatever banners holds, so a
                            // failure here does not stop the launch.
                            navigateNext(feed, surgeryDate, banners);
                        }

                        @Override
                        public void onNext(String s) {
                            handleStatus(s);
                        }

                        public void handleStatus(String status) {
                            navigateNext(feed, surgeryDate, banners);
                        }
                    });
        } else {
            // Not null here, because this branch runs only when the same lookup returned non-null.
            final UserBean user = SpUtils.getUserBean(this.context, GsonUtils.getInstance());
            Observable<FeedBean> newFeed = Observable.create(new Observable.OnSubscribe<FeedBean>() {

                @Override
                public void call(Subscriber<? super FeedBean> subscriber) {
                    emitFeed(subscriber);
                }

                public void emitFeed(Subscriber<? super FeedBean> subscriber) {
                    // The feed is read again on the io thread. handleFeed saves this copy to the
                    // session as JSON and navigates with it.
                    final FeedBean feedBean = SpUtils.getFeedBean(context, GsonUtils.getInstance());
                    loadBannerAds();
                    subscriber.onNext(feedBean);
                }
            });

            newFeed.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FeedBean>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.getMessage() != null) {
                                LogUtils.e(e.getMessage());
                            }
                            LogUtils.e("--------------------1");
                            // On error, navigation falls back to the feed read before the stream
                            // started.
                            navigateNext(feed, user.surgeryDate, banners);
                        }

                        @Override
                        public void onNext(FeedBean feed) {
                            handleFeed(feed);
                        }

                        public void handleFeed(FeedBean feedBean) {
                            session.setFeedBean(new Gson().toJson(feedBean));
                            LogUtils.e("--------------------2");

                            navigateNext(feedBean, user.surgeryDate, banners);
                        }
                    });
        }
    }

    /**
     * Runs on an io thread. It parses the JSON list in bunny_ad under the ad directory into
     * banners. If the file is missing or empty, banners keeps its previous value, which is null
     * until a load succeeds. An IOException is only printed, so callers still navigate.
     */
    private void loadBannerAds() {
        String cacheDir = AppUtils.getPath(context, AppUtils.StorageFile.ad);
        File file = new File(cacheDir, "bunny_ad");
        String result = null;
        try {
            if (file.exists()) {
                result = FileUtils.readFileToString(file);
                LogUtils.e(result);
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<List<Banner>>() {
                    }.getType();
                    banners = GsonUtils.getInstance().fromJson(result, type);
                    if (!CommonUtils.isEmpty(banners)) {
                        // The first banner's time is saved as the session ad time before AdUtils
                        // changes the list.
                        Session.getInstance(context).setAdTime(banners.get(0).time);
                    }
                    // banners is replaced by what AdUtils.cacluateAdisUpdate returns for the ad
                    // directory, and navigateNext uses that result.
                    banners = AdUtils.cacluateAdisUpdate(banners, AppUtils.getPath(context, AppUtils.StorageFile.ad));
                    if (!CommonUtils.isEmpty(banners)) {
                        LogUtils.e(banners.size() + "banner -size");
                    }
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Moves the video download folder from its old location, given by getPathString, into the app
     * folder given by getPath. It acts only when the old folder exists, is a directory and has at
     * least one entry.
     */
    private void moveSdVideoData() {
        File oldVideoSD = new File(AppUtils.getPathString(context, StorageFile.videoDownload));
        if (oldVideoSD.exists() && oldVideoSD.isDirectory() && oldVideoSD.list() != null && oldVideoSD.list().length > 0) {
            LogUtils.e("moveSdkToSdkAndroidData");
            try {
                File newVideoSD = new File(AppUtils.getPath(context, StorageFile.videoDownload));
                File newVideoSDApp = new File(AppUtils.getPath(context, StorageFile.app));
                // Commons IO will not move a directory onto one that already exists, so any folder
                // already at the new location is deleted first, together with its contents.
                if (newVideoSD.exists()) {
                    FileUtils.deleteDirectory(newVideoSD);
                }
                // The true argument lets the move create the app folder if it is missing. The
                // moved folder keeps its own name inside that folder.
                FileUtils.moveDirectoryToDirectory(oldVideoSD, newVideoSDApp, true);
                File fileUtils = new File(AppUtils.getPathString(context, StorageFile.app));
                if (fileUtils.exists()) {
                    LogUtils.e("target.getAbsolutePath()" + fileUtils.getAbsolutePath());
                    try {
                        // The old app folder is then deleted. A failure here is only printed and
                        // does not undo the move.
                        FileUtils.deleteDirectory(fileUtils);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("删除SD卡bunny文件夹");
                }
            } catch (IOException e) {
                LogUtils.e("移动视频缓存失败");
                e.printStackTrace();
            }
        }


    }

    /**
     * Follows the same steps as moveSdVideoData, but takes the source folder and the old app
     * folder from getCachePath.
     */
    private void moveCacheVideoData() {
        //获取旧的StrogeFile.videoDownload缓存目录path
        File oldVideoCache = new File(AppUtils.getCachePath(context, StorageFile.videoDownload));
        // 移动文件夹
        if (oldVideoCache.exists() && oldVideoCache.isDirectory() && oldVideoCache.list() != null && oldVideoCache.list().length > 0) {
            LogUtils.e("moveCacheToSdkAndroidData");
            try {
                //获取新的路径
                File newVideoCache = new File(AppUtils.getPath(context, StorageFile.videoDownload));
                File newVideoCacheApp = new File(AppUtils.getPath(context, StorageFile.app));
                if (newVideoCache.exists()) {
                    FileUtils.deleteDirectory(newVideoCache);
                }
                //把旧的拷贝到新的路径
                FileUtils.moveDirectoryToDirectory(oldVideoCache, newVideoCacheApp, true);
                File fileUtils = new File(AppUtils.getCachePath(context, StorageFile.app));
                if (fileUtils.exists()) {
                    LogUtils.e("target.getAbsolutePath()" + fileUtils.getAbsolutePath());
                    try {
                        FileUtils.deleteDirectory(fileUtils);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("删除SD卡bunny文件夹");
                }
            } catch (IOException e) {
                LogUtils.e("移动视频缓存失败");
                e.printStackTrace();
            }
        }


    }

    /**
     * The choose page is used when any of these holds: bean is null; diseaseId is not above 0 and
     * diseases is empty; hospitalName is empty; surgeryDate is empty; or hospitalId is negative.
     * For example, diseaseId 0 with an empty diseases list goes to the choose page even when the
     * hospital and date are set.
     */
    private void navigateNext(FeedBean bean, String surgeryDate, List<Banner> banners) {
        //没有选择适应症或者用户登录没成功的用户，进入选择适应解决方案
        if (bean == null || !(bean.diseaseId > 0 || !CommonUtils.isEmpty(bean.diseases))
                || TextUtils.isEmpty(bean.hospitalName) || TextUtils.isEmpty(surgeryDate)
                || !(bean.hospitalId >= 0)) {
            // When there are banners, AdLaucherActivity is started instead of the target page,
            // with goTo set to 2 on this branch and 1 on the main-page branch.
            if (CommonUtils.isEmpty(banners)) {
                startPage(SolutionChooseActivity.class);
            } else {
                Bundle bundle = new Bundle();
                // The cast requires banners to be an ArrayList at runtime, with Parcelable
                // elements.
                bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
                bundle.putInt("goTo", 2);
                startPageWithBundle(AdLaucherActivity.class, bundle);
            }

        } else {
            LogUtils.e(bean.toString());
            if (CommonUtils.isEmpty(banners)) {
                startPage(MainActivity2.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
                bundle.putInt("goTo", 1);
                startPageWithBundle(AdLaucherActivity.class, bundle);
            }

        }
        // The launch screen finishes after either branch, so Back from the next screen does not
        // return here.
        finish();
    }

    protected void startPage(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0);
    }

    /**
     * A null bundle starts the page without extras. Only BrowserBigImagesActivity gets the zoom
     * animation; every other page opens with none.
     */
    protected void startPageWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (clazz.equals(BrowserBigImagesActivity.class)) {
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the ActivitiesManager stack that initApp pushed it onto.
        ActivitiesManager.getInstance().popActivity(this);
    }

    /**
     * 检查权限
     */
    protected void checkPermissions() {
        // Both permissions must be granted. If either is missing, both are asked for again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted();
        } else {
            // A rationale is shown when the user has already declined once but has not blocked
            // further requests. In that case the dialog explains instead of asking directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

                showPermissionDialog();
            } else {
                // The result comes back later through onRequestPermissionsResult, which matches it
                // by the code 1005.
                ActivityCompat.requestPermissions(this, PermissionConstants.STORAGE_AND_PHONE_PERMISSIONS, 1005);
            }
        }
    }

    /**
     * 权限申请处理
     */
    protected void onPermissionsGranted() {
        // Launch data is loaded only once both permissions are granted.
        loadLaunchData();
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            if (allGranted(grantResults)) {
                onPermissionsGranted();
            } else {
                // A denial shows the dialog instead of asking again. The user either quits or
                // opens settings, and onStart checks again on return.
                showPermissionDialog();
            }
        }
    }

    /**
     * Returns false on the first PERMISSION_DENIED. An empty array counts as all granted.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    protected void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.permissonmustneed);

        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });

        // Dismissing the dialog by cancelling also finishes the activity, just like Quit.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        permissionDialog = builder.create();

        // Shown only while the activity is not finishing, because a dialog cannot be attached to
        // an activity that is going away.
        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the permission dialog is open cancels it and closes the screen. The key event
        // is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI opens this app's details page in system settings, where the user can
        // grant the permissions by hand.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

}
