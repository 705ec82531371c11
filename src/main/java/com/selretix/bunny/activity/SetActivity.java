/*
 * Settings screen that shows the version and storage sizes, clears caches, checks for updates,
 * opens the about and feedback screens and logs out. onCreate binds views, reads the feedback
 * count from the intent, then registers on EventBus so posted strings can toggle the feedback
 * badge. File work runs on RxJava's computation scheduler, and results return on the main thread
 * to update the size labels. Update and logout requests go through AppApi, and their outcomes come
 * back through onSuccess, onError and the deial callbacks. Each of the four result callbacks
 * handles logout with the same local sign-out and finish.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.FileSizeUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogUpdate;
import com.selretix.bunny.service.UpdateService;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetActivity extends BaseActivity {
    private LinearLayout ll_update;
    private LinearLayout ll_clean;
    private LinearLayout ll_about;
    private TextView tv_clean;
    private TextView tv_verson;
    private TextView set_tv_size;

    /**
     * Set by the ViewBinder when ButterKnife.bind runs in onCreate, not by getViews, so it must be
     * bound before setData or changeUI touch it.
     */
    @BindView(R.id.iv_feedback_red)
    ImageView ivFeedbackRed;
    private TextView test;
    private LinearLayout ll_feedBacl;
    /**
     * Feedback badge counter: above zero shows the badge, zero hides it. It is set from the intent
     * extra, set to 1 or 0 by EventBus strings and reset to 0 when feedback is opened.
     */
    private int count;

    private LinearLayout ll_clean_video;
    private TextView set_tv_size_video;
    private TextView tv_login_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding comes before setData, which reads ivFeedbackRed. getViews must run before
        // setViews and setListeners because both use the views it looks up.
        ButterKnife.bind(this);
        getViews();
        setViews();
        getData();
        setData();
        setListeners();
        // Registered last and paired with unregister in onDestroy. Posted strings then arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void setData() {
        if (count>0){
            changeUI();
        }
        // A negative count matches neither branch and leaves the badge as the layout declares it.
        // Zero hides it at once rather than through a posted Runnable.
        if (count==0){
            ivFeedbackRed.setVisibility(View.INVISIBLE);

        }

    }

    private void getData() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without the feedback extra
        // starts with the badge hidden.
        count = extras.getInt("feedback");


    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        ll_update = (LinearLayout) findViewById(R.id.set_ll_update);
        ll_clean = (LinearLayout) findViewById(R.id.set_ll_clean);
        ll_about = (LinearLayout) findViewById(R.id.set_ll_about);
        tv_clean = (TextView) findViewById(R.id.set_tv_clean);
        tv_verson = (TextView) findViewById(R.id.versionName);
        set_tv_size = (TextView) findViewById(R.id.set_tv_size);
        test = (TextView) findViewById(R.id.test);
        ll_feedBacl = (LinearLayout) findViewById(R.id.set_feedBack);
        ll_clean_video = (LinearLayout) findViewById(R.id.set_ll_cleanvideo);
        set_tv_size_video = (TextView) findViewById(R.id.set_tv_size_video);
        tv_login_out = (TextView) findViewById(R.id.menu_left_exit);
        initDialogProgress();
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("设置");
        // Modes 1 and 2 show a prefixed label with the build tag. For example, version 2.0 in mode
        // 2 gives 测试v2.0- followed by Config.buildTag. Any other mode shows only the release
        // prefix and the version.
        if (Config.envMode == 1) {
            tv_verson.setText("开发v" + mSession.getVersionName() + "-" + Config.buildTag);
        } else if (Config.envMode == 2) {
            tv_verson.setText("测试v" + mSession.getVersionName() + "-" + Config.buildTag);
        } else {
            tv_verson.setText("帮你" + mSession.getVersionName());
        }
        // Starts the asynchronous size computations; the labels keep their layout text until
        // results arrive.
        setTvSize();

        // The logout entry is shown only while logged in. GONE also removes its space from the
        // layout.
        if (CommonUtils.isLogined(context)) {
            tv_login_out.setVisibility(View.VISIBLE);
        }else {
            tv_login_out.setVisibility(View.GONE);
        }
    }
    /**
     * Receives every String posted on the default EventBus, delivered on the main thread. Strings
     * other than the two feedback markers are ignored, including the loginout event this screen
     * posts itself.
     */
    public void onEventMainThread(String string){
        if ("feedback_red".equals(string)){
            count=1;
            changeUI();
        }
        if ("feedback_nored".equals(string)){
            count=0;
            changeUI();
        }
    }

    private void changeUI() {
            // The Handler is created on the calling thread, which is the main thread for both
            // callers. The Runnable runs later on that thread and reads count at run time, so when
            // events arrive quickly the last value set wins.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (count>0){
                        ivFeedbackRed.setVisibility(View.VISIBLE);
                        ivFeedbackRed.setImageResource(R.drawable.wo_shu_one);
                    }else {
                        ivFeedbackRed.setVisibility(View.INVISIBLE);
                    }
                }
            });

    }

    private void setTvSize() {
        // First pipeline sums the cache and video cache folders, so one label covers both folders
        // that cleanCache empties.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                computeCacheSize((Subscriber<? super String>) o);
            }

            public void computeCacheSize(Subscriber<? super String> subscriber) {
                String file1 = AppUtils.getPath(context, AppUtils.StorageFile.cache);
                long autoFileOrFilesSizeNoformat1 = FileSizeUtils.getAutoFileOrFilesSizeNoformat(file1);
                String file2 = AppUtils.getPath(context, AppUtils.StorageFile.videoCache);
                long autoFileOrFilesSizeNoformat2 = FileSizeUtils.getAutoFileOrFilesSizeNoformat(file2);
                // The byte counts are added before formatting, so a 1000-byte folder and a
                // 500-byte folder produce one label for 1500 bytes.
                subscriber.onNext(FileSizeUtils.FormetFileSize(autoFileOrFilesSizeNoformat1 + autoFileOrFilesSizeNoformat2));

            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped here, and the label keeps its previous text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                setCacheSizeText((String) o);
            }

            public void setCacheSizeText(String cacheSize) {
                set_tv_size.setText(cacheSize);
            }
        });

        // Second pipeline runs independently and measures only the video download folder, the one
        // cleanCacheVideo deletes. The two pipelines may finish in either order.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                computeVideoDownloadSize((Subscriber<? super String>) o);
            }

            public void computeVideoDownloadSize(Subscriber<? super String> subscriber) {
                String file2 = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload);
                long autoFileOrFilesSizeNoformat2 = FileSizeUtils.getAutoFileOrFilesSizeNoformat(file2);
                subscriber.onNext(FileSizeUtils.FormetFileSize(autoFileOrFilesSizeNoformat2));

            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                setVideoSizeText((String) o);

            }

            public void setVideoSizeText(String cacheSize) {
                set_tv_size_video.setText(cacheSize);

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cases are keyed on the clicked view's id. Ids not listed here do nothing after
        // super.onClick.
        switch (v.getId()) {
            case R.id.set_ll_update:
                // The result returns asynchronously to onSuccess under CHECK_UPDATE, which passes
                // it to checkUpdate.
                AppApi.checkUpdate(context, this, request_tag);
                break;

            case R.id.set_ll_clean:
                cleanCache();
                break;

            case R.id.set_ll_about:
                openActivity(AboutAndUserProctolActivity.class);
                break;

            case R.id.test:


                break;
            case R.id.set_feedBack://意见反馈

            // The badge is cleared before feedback opens, so it stays hidden on return unless a
            // feedback_red event sets it again.
            count=0;
                ivFeedbackRed.setVisibility(View.INVISIBLE);

                openActivity(FeedbackChatActivity.class);




                break;
            case R.id.set_ll_cleanvideo:
                cleanCacheVideo();
                break;
            case R.id.menu_left_exit:

                loginOut();

                break;


        }
    }

    /**
     * Asks for confirmation first, with dialog texts taken from the exit_login string array. Only
     * the right button acts: it shows the loading dialog and sends the logout request, whose
     * result reaches onSuccess, onError or the deial callbacks.
     */
    private void loginOut() {
        DialogGiveUpPublish giveUpPublish = new DialogGiveUpPublish(context, R.style.DialogStyle);
        giveUpPublish.texts = getResources().getStringArray(R.array.exit_login);
        giveUpPublish.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {

            }

            @Override
            public void rightListener() {
                showloadingDialog();
                AppApi.logout(context, SetActivity.this, request_tag);
            }
        });
        giveUpPublish.show();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_clean.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        test.setOnClickListener(this);
        ll_feedBacl.setOnClickListener(this);
        ll_clean_video.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
    }

    /**
     * Removes each session entry whose key is listed in Constants.CLEAN_KEYS.
     */
    public void clean() {
        for (String tag : Constants.CLEAN_KEYS) {
            mSession.remove(tag);
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // Reissues the same request for the two actions this screen sends; any other action is
        // ignored.
        switch (action) {
            case CHECK_UPDATE:
                AppApi.checkUpdate(context, this, request_tag);
                break;

            case LOGIN_LOGOUT:

                AppApi.logout(context, this, request_tag);

                break;


            default:
                break;
        }
    }


    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // A server error on logout still signs out locally: toast, clear the saved login info,
        // post loginout, drop the draft and close. onSuccess, onError and deialOnIntentError
        // repeat these steps, so a change must be made in all four.
        switch (action) {
            case LOGIN_LOGOUT:

                ShowMessage.showToast(context, "退出登录成功");
                //清空登录信息
                SpUtils.cleanLoginInfo(mSession);
                //发送退出登录的广播
                EventBus.getDefault().post("loginout");
                DraftUtils.getInstance(context).removeDraft();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

        // Handled like a server error, so the local sign-out does not depend on reaching the
        // server.
        switch (action) {
            case LOGIN_LOGOUT:

                //清空登录信息
                ShowMessage.showToast(context, "退出登录成功");
                SpUtils.cleanLoginInfo(mSession);

                //发送退出登录的广播
                EventBus.getDefault().post("loginout");
                DraftUtils.getInstance(context).removeDraft();
                finish();


                break;

            default:
                break;
        }
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        // The base handler runs first; only the two actions this screen sends are handled here.
        super.onSuccess(action, result);
        switch (action) {
            case CHECK_UPDATE:
                checkUpdate(result);
                break;

            case LOGIN_LOGOUT:

                //清空登录信息
                dissMissloadingDialog();
                ShowMessage.showToast(context, "退出登录成功");
                // Login info is cleared before loginout is posted, so subscribers that read the
                // session while handling the event find it already cleared.
                SpUtils.cleanLoginInfo(mSession);
                //发送退出登录的广播
                EventBus.getDefault().post("loginout");
                DraftUtils.getInstance(context).removeDraft();
                finish();


                break;
            default:
                break;
        }

    }

    private void checkUpdate(Object result) {
        // The result is expected to be an UpdateInfo. A null or empty url counts as no update, as
        // does a NO type from Tools.getType, which compares the info with the installed version
        // name; both cases show the same up-to-date toast.
        final UpdateInfo info = (UpdateInfo) result;
        if (!TextUtils.isEmpty(info.url)) {
            DialogUpdate.UpdateType type = Tools.getType(info, mSession.getVersionName());
            if (type != DialogUpdate.UpdateType.NO) {
                DialogUpdate dialogUpdate = new DialogUpdate(context, type, info, true);
                dialogUpdate.setUpdateButtonListener(new DialogUpdate.UpdateButtonListener() {
                    @Override
                    public void updateListener() {
                        // The download runs in UpdateService, which gets the url under the
                        // updateUrl extra. info is final so the listener can capture it.
                        Intent intent = new Intent(context, UpdateService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUrl", info.url);
                        intent.putExtras(bundle);
                        startService(intent);
                    }
                });
                dialogUpdate.show();
            } else {
                ShowMessage.showToast(context, "当前已是最新版本");
            }
        } else {
            ShowMessage.showToast(context, "当前已是最新版本");
        }
    }

    @Override
    public void onError(AppApi.Action action, Object errorEvent) {
        super.onError(action, errorEvent);
        // The loading dialog is dismissed for every failed action, not just logout.
        dissMissloadingDialog();
        switch (action) {
            // A failed logout request is still treated as a successful sign-out on this device.
            case LOGIN_LOGOUT:


                ShowMessage.showToast(context, "退出登录成功");
                //清空登录信息
                SpUtils.cleanLoginInfo(mSession);

                //发送退出登录的广播
                EventBus.getDefault().post("loginout");
                DraftUtils.getInstance(context).removeDraft();
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void detialMoreClient() {
        super.detialMoreClient();
        // The screen closes after the base handling.
        finish();
    }



    /**
     * Empties the general cache and the video cache off the main thread, then resets the combined
     * size label to 0KB.
     */
    public void cleanCache( ){
        dissMissloadingDialog();
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                clearCacheFiles((Subscriber<? super String>) o);
            }

            public void clearCacheFiles(Subscriber<? super String> subscriber) {
                String file = AppUtils.getPath(context, AppUtils.StorageFile.cache);
                File dir = new File(file);
                // A missing cache folder is skipped. Otherwise each direct entry is deleted with
                // File.delete and its result is ignored, so a non-empty subfolder stays.
                if (dir.exists()) {
                    String[] children = dir.list();
                    // If the cache folder cannot be listed, it is treated as empty and the video
                    // cache is still cleared.
                    if (children == null) {
                        children = new String[0];
                    }
                    for (String child : children) {
                        new File(dir, child).delete();
                    }
                }
                String videoCache = AppUtils.getPath(context, AppUtils.StorageFile.videoCache);
                File videoCacheDir = new File(videoCache);
                // The video cache folder is removed recursively, folder included, and the boolean
                // result is ignored.
                deleteDir(videoCacheDir);
                // 0KB is emitted no matter what was actually deleted, since no deletion result is
                // checked. An exception thrown above reaches onError instead.
                subscriber.onNext("0KB");
            }
        })
                .subscribeOn(Schedulers.computation())//计算线程上运行
                .observeOn(AndroidSchedulers.mainThread())//发射结果的线程
                .subscribe(new Subscriber() {//异步方式得到
                    @Override
                    public void onCompleted() {
                        dissMissloadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissMissloadingDialog();
                        ShowMessage.showToast(context, "清除缓存失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        showCleanCacheResult((String) o);
                    }

                    public void showCleanCacheResult(String s) {
                        dissMissloadingDialog();
                        ShowMessage.showToast(context, "清除缓存成功");
                        // Only the combined label is reset. The video download label is untouched
                        // because that folder is not cleared here.
                        set_tv_size.setText(s);
                    }
                });
    }


    public void cleanCacheVideo() {
        // The dialog opened here is dismissed in onNext or onError.
        showloadingDialog();
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                clearCache((Subscriber<? super String>) o);
            }

            public void clearCache(Subscriber<? super String> subscriber) {
                String downloadAdress = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload);
                File videoCacheDir2 = new File(downloadAdress);
                deleteDir(videoCacheDir2);
                subscriber.onNext("0KB");
            }
        })
                .subscribeOn(Schedulers.computation())//计算线程上运行
                .observeOn(AndroidSchedulers.mainThread())//发射结果的线程
                .subscribe(new Subscriber() {//异步方式得到
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dissMissloadingDialog();
                        ShowMessage.showToast(context, "清除缓存失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        showCleanVideoResult((String) o);
                    }

                    public void showCleanVideoResult(String s) {
                        dissMissloadingDialog();
                        ShowMessage.showToast(context, "清除视频缓存成功");
                        set_tv_size_video.setText(s);
                        // Download records are deleted on the main thread, and only after the
                        // folder deletion finished without throwing. If it throws, onError runs
                        // and the records remain.
                        DownLoadManager.getInstance(context).dbManager.deleteAllDownloads();
                    }
                });
    }



    //递归删除文件夹
    private boolean deleteDir(File dir) {

        // Works depth first, deleting each child before its parent. The first failure returns
        // false at once, leaving later siblings and every parent in place. For example, with
        // folder a holding file b, b is deleted first, then a.delete() runs on the now empty
        // folder. A plain file or a missing path skips the loop and returns File.delete's result,
        // which is false for a missing path.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to, and
        // referencing, this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
