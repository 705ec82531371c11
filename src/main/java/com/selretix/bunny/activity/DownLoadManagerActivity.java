/*
 * Shows one download row per training passed in the intent and lets the user start, pause, cancel
 * or play them, keeping the list in step with the download service. Rows are built twice:
 * rxInitData builds them quickly from the trainings and stored records, then once the service
 * binds, initData runs setListView, which also verifies files on storage by MD5 and adjusts each
 * row's state. Both passes replace downLoadInfos on the single rows thread and hand the list to
 * the adapter on the main thread. Clicks go through downLoadq and goToNextActivity, which also
 * handle warmup videos, and a saved VideoAnchor remembers the furthest row opened.
 */
package com.selretix.bunny.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.FileSizeUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.DownLoadManagerAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.DownLoadInfoMessage;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FileItem;
import com.selretix.bunny.bean.LocationObj;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.VideoAnchor;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.db.DownloadInfo;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.core.download.DownloadManagerService;
import com.selretix.bunny.dialog.DialogAlert;
import com.selretix.bunny.dialog.DialogWiFIDownload;
import com.selretix.bunny.media.video.TrainingVideoActivity;
import com.selretix.bunny.utils.MD5;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the adapter's ShowDialogCallBack, so row buttons can open the detail screen or the
 * alert.
 */
public class DownLoadManagerActivity extends BaseCompatButterActivity implements DownLoadManagerAdapter.ShowDialogCallBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Singleton from DownLoadManager.getInstance, set in rxInitData before any row is built and
     * used for toggling, deleting and clearing listeners.
     */
    DownLoadManager downLoadManager;
    /**
     * Rows shown by the adapter, index-aligned with trainings: row i comes from trainings.get(i).
     * Each rebuild assigns a new list, and the adapter is pointed at it again afterwards.
     */
    List<DownloadInfo> downLoadInfos = new ArrayList<>();
    // rxInitData and setListView both rebuild downLoadInfos; one thread runs them one after the other.
    private static final Scheduler ROWS_THREAD = Schedulers.from(Executors.newSingleThreadExecutor());
    DownLoadManagerAdapter adapter;
    Gson gson = new Gson();
    /**
     * Trainings from the intent extras or, after pullData, from the server; their order defines
     * the row positions.
     */
    List<Training> trainings;
    /**
     * Binder of DownloadManagerService; null until onServiceConnected, so initData and intData
     * must not run before that.
     */
    DownloadManagerService.DMBinder bindService;
    /**
     * Makes onResume bind only once per activity instance, although onResume runs on every return
     * to the screen.
     */
    boolean isFirstBind = true;
    /**
     * Holds the furthest row opened (marks) and a date (nowDate); loaded on first display and
     * saved in onDestroy.
     */
    VideoAnchor anchor;
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListeners();
        initDialogProgress();
        // Registered here and unregistered in onDestroy; onEventMainThread receives the file
        // corruption event.
        EventBus.getDefault().register(this);
        startTime = System.currentTimeMillis();
        LogUtils.e(startTime + "------");
        showloadingDialog();
        // Starting the service before binding to it in onResume keeps it running after this
        // activity unbinds, so downloads can go on when the screen closes.
        startService(new Intent(context, DownloadManagerService.class));
        // First, quick pass; the checked pass follows when the service connects.
        rxInitData();
    }

    /**
     * Builds the first view of the list without the bound service. Rows are built without checking
     * the files on storage, then merged with the stored records on the rows thread, and shown on the
     * main thread.
     */
    public void rxInitData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // With no extras trainings stays null; TraingToDownLoading then returns an empty list,
            // so the screen shows zero rows.
            trainings = bundle.getParcelableArrayList("trains");
            downLoadManager = DownLoadManager.getInstance(context.getApplicationContext());
        }
        // Assigned again outside the null check, so the manager exists even without extras.
        downLoadManager = DownLoadManager.getInstance(context.getApplicationContext());
        LogUtils.e(System.currentTimeMillis() + "---rxInit start");
        startTime = System.currentTimeMillis();

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // isCommon false skips the per-file storage check, which keeps this first pass
                // quick.
                downLoadInfos = TraingToDownLoading(trainings, false);
                initCacheData();
                // Only onCompleted is signalled, never onNext, so the result is applied in
                // onCompleted below; the rows themselves travel through the downLoadInfos field.
                subscriber.onCompleted();
            }
        }).subscribeOn(ROWS_THREAD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        dissMissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.e("缓存本地数据完成");
                        setDataForeListView(trainings);
                        LogUtils.e(System.currentTimeMillis() + "--rxInitend");
                        LogUtils.e((System.currentTimeMillis() - startTime) + "------ rxInit");
                        dissMissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage can be null, so it is only logged when present.
                        if (null != e.getMessage()) {
                            LogUtils.e(e.getMessage());
                        }
                        dissMissDialog();
                        ShowMessage.showToast(context, "初始化数据失败");
                    }
                });
    }

    /**
     * Called from onServiceConnected. It hands the manager to the bound service before rebuilding
     * rows with file checks; without extras nothing happens and the first-pass rows stay.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            trainings = bundle.getParcelableArrayList("trains");
            downLoadManager = DownLoadManager.getInstance(context.getApplicationContext());
            bindService.setManager(downLoadManager);
            setListView(trainings);
        }
    }

    /**
     * Replaces each row with the stored record of the same taskKey, keeping the messages built
     * from the training. remove(i) then add(i) keeps the index, so row order still matches
     * trainings, and rows with no stored record stay as built. For example rows keyed 5 and 7 with
     * a stored record for 7 give [built row 5, stored record 7].
     */
    private void initCacheData() {
        final List<DownloadInfo> downloadInfoList = downLoadManager.dbManager.findAll();
        for (int i = 0; i < downLoadInfos.size(); i++) {
            for (DownloadInfo info : downloadInfoList) {
                if (downLoadInfos.get(i).getTaskKey().equals(info.getTaskKey())) {
                    info.messages = downLoadInfos.get(i).messages;
                    downLoadInfos.remove(i);
                    downLoadInfos.add(i, info);
                    break;
                }
            }
        }
    }

    /**
     * Like initCacheData, but uses the bound service's database and also decides each row's state
     * from the files on storage.
     */
    private void intData() {
        final List<DownloadInfo> downloadInfoList = bindService.getDbManager().findAll();
        for (int i = 0; i < downLoadInfos.size(); i++) {
            for (DownloadInfo info : downloadInfoList) {
                if (downLoadInfos.get(i).getTaskKey().equals(info.getTaskKey())) {
                    // Finished record: checkFiles counts files that exist and match their MD5.
                    // None verified resets the row to STATE_NONE with zero progress; from one up
                    // to size minus two verified marks it STATE_UPDATE; otherwise it stays
                    // finished. With 4 messages, 0 gives NONE, 1 or 2 give UPDATE, 3 or 4 stay
                    // FINISH.
                    if (info.state == DownLoadManager.STATE_FINISH) {
                        // A finished record whose row has no messages does not replace the row, so
                        // the row keeps what TraingToDownLoading built.
                        if (null != downLoadInfos.get(i).messages && downLoadInfos.get(i).messages.size() > 0) {
                            int files = checkFiles(downLoadInfos.get(i).messages);
                            if (files == 0) {
                                info.messages = downLoadInfos.get(i).messages;
                                info.state = DownLoadManager.STATE_NONE;
                                info.progress = 0;
                                downLoadInfos.remove(i);
                                downLoadInfos.add(i, info);
                            } else if (files > 0 && files < downLoadInfos.get(i).messages.size() - 1) {
                                info.messages = downLoadInfos.get(i).messages;
                                info.state = DownLoadManager.STATE_UPDATE;
                                downLoadInfos.remove(i);
                                downLoadInfos.add(i, info);
                            } else {
                                info.messages = downLoadInfos.get(i).messages;
                                downLoadInfos.remove(i);
                                downLoadInfos.add(i, info);
                            }
                        }

                    } else if (info.state == DownLoadManager.STATE_STOP) {
                        if (null != downLoadInfos.get(i).messages && downLoadInfos.get(i).messages.size() > 0) {
                            int files = checkFiles(downLoadInfos.get(i).messages);
                            if (files == 0) {
                                info.messages = downLoadInfos.get(i).messages;
                                info.state = DownLoadManager.STATE_STOP;
                                info.progress = 0;
                                downLoadInfos.remove(i);
                                downLoadInfos.add(i, info);
                            } else {
                                info.messages = downLoadInfos.get(i).messages;
                                downLoadInfos.remove(i);
                                downLoadInfos.add(i, info);
                            }
                        }
                    } else {
                        // Any other state is taken from the database as it is, with the row's
                        // messages carried over.
                        info.messages = downLoadInfos.get(i).messages;
                        downLoadInfos.remove(i);
                        downLoadInfos.add(i, info);
                    }
                    // break stops at the first matching record, so a taskKey stored twice replaces
                    // the row only once.
                    break;
                }
            }

        }
    }

    /**
     * Collects finished rows whose training has needWarmup 0; these serve as the available warmup
     * videos. It reads trainings by the row's index, so dataSource must be in the same order as
     * trainings and no longer than it.
     */
    public List<DownloadInfo> chekWramDownLoadInfos(List<DownloadInfo> dataSource) {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        int count = 0;
        for (DownloadInfo info : dataSource) {
            if (info.state == DownLoadManager.STATE_FINISH) {
                if (trainings.get(count).needWarmup == 0) {
                    downloadInfos.add(info);
                }
            }
            count++;
        }
        return downloadInfos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstBind) {
            // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then fills
            // bindService and starts the checked rebuild.
            bindService(new Intent(context, DownloadManagerService.class), connection, Context.BIND_AUTO_CREATE);
            isFirstBind = false;
        }
    }

    private void stopDownloadService() {
        unbindService(connection);
    }

    private ServiceConnection connection = new ServiceConnection() {

        // Nothing is reset here, so bindService keeps the old binder after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("bindService");
            bindService = (DownloadManagerService.DMBinder) service;
            // initData is the first user of bindService and must run after the assignment above.
            initData();
        }
    };

    @Override
    public void setListeners() {
        super.setListeners();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadInfo item = adapter.dataSource.get(position);
                // && binds tighter than ||, so this branch runs when the state is none of NONE,
                // ERROR, STOP, UPDATE or DELETE, or when the row has no messages at all.
                if (item.state != DownLoadManager.STATE_NONE && item.state != DownLoadManager.STATE_ERROR && item.state != DownLoadManager.STATE_STOP && item.state != DownLoadManager.STATE_UPDATE && item.state != DownLoadManager.STATE_DELETE || null == item.messages) {
                    // Finished rows open the player, a waiting row is cancelled, any other active
                    // row is paused or resumed, and a row without a file list shows the locked
                    // alert.
                    if (item.state == DownLoadManager.STATE_FINISH && null != item.messages && item.messages.size() > 0) {
                        goToNextActivity(position);
                    } else if (item.state == DownLoadManager.STATE_PREPARE && null != item.messages && item.messages.size() > 0) {
                        LogUtils.e("取消下载--------等待改暂停");
                        downLoadManager.deleteDownload(item);
                    } else if (null != item.messages && item.messages.size() > 0) {
                        downLoadManager.toggleDownload(item);
                    } else {
                        showAlertDialog(getString(R.string.alert_nolock));
                    }
                } else if (null != item.messages && item.state != DownLoadManager.STATE_PROGRESS && item.state != DownLoadManager.STATE_PREPARE) {
                    LogUtils.e("下载--------");
                    downLoadq(position);
                }
                MobclickAgentValue.onEvent(context, "videolist_download");
            }
        });
    }

    /**
     * marks is the row position, and the same index picks the training, so rows and trainings must
     * line up.
     */
    private void goToNextActivity(int marks) {
        Training training = trainings.get(marks);
        List<DownloadInfo> warmInfo = chekWramDownLoadInfos(downLoadInfos);
        // Training needs a warmup and none is finished: if none of the first three rows is
        // downloading, a dialog asks and its right button toggles row 0. Reading rows 0 to 2 needs
        // at least three rows.
        if (training.needWarmup == 1 && warmInfo.size() == 0 &&
                downLoadInfos.get(0).state != DownLoadManager.STATE_PROGRESS && downLoadInfos.get(1).state != DownLoadManager.STATE_PROGRESS
                && downLoadInfos.get(2).state != DownLoadManager.STATE_PROGRESS) {
            DialogWiFIDownload download = new DialogWiFIDownload(context, R.style.DialogStyle);
            download.labels = getResources()
                    .getStringArray(R.array.video_needwarm);
            download.setListener(new DialogWiFIDownload.DialogLeftAndRightListener() {
                @Override
                public void leftListener() {
                }

                @Override
                public void rightListener() {
                    downLoadManager.toggleDownload(downLoadInfos.get(0));

                }
            });
            download.show();
            return;
        }
        // When all of the first three rows are downloading, only a toast is shown.
        if (training.needWarmup == 1 && warmInfo.size() == 0 && downLoadInfos.get(0).state == DownLoadManager.STATE_PROGRESS &&
                downLoadInfos.get(1).state == DownLoadManager.STATE_PROGRESS && downLoadInfos.get(2).state == DownLoadManager.STATE_PROGRESS) {
            ShowMessage.showToast(context, "有热身视频正在下载，请耐心等待");
            return;
        }
        Training wramTraing = null;
        // Picks one finished warmup row at random and finds its training by comparing the id as
        // text with taskKey, the key TraingToDownLoading set. If no training matches, wramTraing
        // stays null and is passed on as null.
        if (training.needWarmup == 1) {
            Random random = new Random();
            DownloadInfo info = warmInfo.get(random.nextInt(warmInfo.size()));
            for (Training t : trainings) {
                if (("" + t.id).equals(info.taskKey)) {
                    wramTraing = t;
                    break;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("training", training);
        bundle.putParcelable("wramTraing", wramTraing);
        TrainingVideoActivity.startTrainingVideoActivity(context, bundle);
        // anchor is null until setDataForeListView first runs. It takes today's date and keeps the
        // highest position opened, so opening row 4 after row 7 leaves marks at 7.
        if (null != anchor) {
            String newDate = DateUtil.DateToString(new Date(), DateStyle.YY_MM_DD);
            anchor.nowDate = newDate;
            if (marks > anchor.marks) {
                anchor.marks = marks;
            }
        }

    }

    /**
     * Rebuilds every row from the given trainings, checking the files on storage. The work runs on
     * the rows thread and the result is applied on the main thread.
     */
    public void setListView(final List<Training> trainings) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LogUtils.e(System.currentTimeMillis() + "---traingtoDown start");
                // isCommon true makes each file message check its stored path before intData
                // verifies the files.
                downLoadInfos = TraingToDownLoading(trainings, true);
                LogUtils.e(System.currentTimeMillis() + "---traingtoDown end");
                intData();
                subscriber.onCompleted();
            }
        }).subscribeOn(ROWS_THREAD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        dissMissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.e("缓存本地数据完成");
                        setDataForeListView(trainings);
                        LogUtils.e(System.currentTimeMillis() + "");
                        LogUtils.e((System.currentTimeMillis() - startTime) + "------");
                        dissMissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissMissDialog();
                        ShowMessage.showToast(context, "初始化数据失败");
                    }
                });

    }

    /**
     * The first call creates the adapter and restores the scroll position; later calls only swap
     * in the new rows and refresh. The title shows the row count formatted into
     * manager_download_title.
     */
    private void setDataForeListView(final List<Training> trainings) {
        if (null == adapter) {
            adapter = new DownLoadManagerAdapter(context, downLoadManager,
                    trainings, listview);
            adapter.callBack = this;
            adapter.dataSource = downLoadInfos;
            listview.setAdapter(adapter);
            tvTitle.setText(String.format(getString(R.string.manager_download_title),
                    downLoadInfos.size() + ""));
            // The anchor is read from preferences once, and a new one is created when nothing was
            // saved.
            if (null == anchor) {
                anchor = SpUtils.getVideoAnchor(mSession);
            }
            if (null == anchor) {
                anchor = new VideoAnchor();
            }
            String newDate = (DateUtil.DateToString(new Date(), DateStyle.YY_MM_DD));
            // When the stored date differs from today the list scrolls to the saved row; on the
            // same date marks is set back to 0 instead.
            if (!newDate.equals(anchor.nowDate)) {
                listview.setSelection(anchor.marks);
            } else {

                anchor.marks = 0;
            }
        } else {
            // The adapter reads dataSource directly, so it must point at the new list before
            // notifyDataSetChanged.
            adapter.dataSource = downLoadInfos;
            adapter.notifyDataSetChanged();
            tvTitle.setText(String.format(getString(R.string.manager_download_title),
                    downLoadInfos.size() + ""));
            tvTitle.setText(String.format(getString(R.string.manager_download_title),
                    downLoadInfos.size() + ""));
        }

    }

    private void Locked() {

    }

    public void pullData() {
        // Requests the trainings from the server with values read through SpUtils and the
        // session's device id; the result arrives in onSuccess under TRAINGMY.
        FeedBean feedBean = SpUtils
                .getFeedBean(context, gson);
        int surgeryDate = SpUtils.getSugeryDate(mSession, "");
        String vip = SpUtils.getAngle(mSession);
        String memberID = mSession.getDeviceId();
        AppApi2.getMyTraining(context, feedBean.diseaseId + "", surgeryDate + "", vip, memberID, "", this, true, request_tag);
    }

    @Override
    public int getLayout() {

        return R.layout.activity_down_load_manager;
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // A permission refusal for the trainings request retries pullData; other actions are
        // ignored.
        switch (action) {
            case TRAINGMY:
                pullData();
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // Server errors for TRAINGMY leave the current rows in place.
        switch (action) {
            case TRAINGMY:
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case TRAINGMY:
                break;
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, final Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case TRAINGMY:

                // The server list replaces trainings before setListView, so positions in later
                // clicks refer to the new list once it is shown.
                trainings = (List<Training>) result;
                setListView(trainings);
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object errorEvent) {
        super.onError(action, errorEvent);
        // The loading dialog is closed for any action, not just TRAINGMY.
        dissMissDialog();
        switch (action) {
            case TRAINGMY:

                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners on the shared manager are cleared, so it keeps no callbacks into this screen
        // after it is gone.
        downLoadManager.clearListeners();
        unbindService(connection);
        EventBus.getDefault().unregister(this);
        // anchor is still null if the list never appeared; it is passed to saveVideoAnchor as it
        // is.
        SpUtils.saveVideoAnchor(anchor, mSession);

    }

    public void onEventMainThread(String resultEvent) {
        // Only the "files_corrupted" event triggers a fresh server fetch, which rebuilds every row
        // through onSuccess.
        if ("files_corrupted".equals(resultEvent)) {
            pullData();
        }
    }

    /**
     * Starts a download for a row, asking first when more than this row is pending or when not on
     * Wi-Fi. Without network it only shows a toast, and when no row is pending nothing happens.
     */
    public void downLoadq(final int position) {
        final Training training = trainings.get(position);
        if (!AppUtils.isNetworkAvailable(context)) {
            ShowMessage.showToast(context, getString(R.string.net_error));
            return;
        }
        // Pending rows: not finished, downloading or waiting, and having files.
        final List<DownloadInfo> noDownLoad = checkNoDownLoad(adapter.dataSource);
        boolean wifiNetwork = AppUtils.isWifiNetwork(context);
        LogUtils.e(wifiNetwork + "-------------------");
        final List<DownloadInfo> warmupInfos = chekWramDownLoadInfos(adapter.dataSource);


        // Off Wi-Fi the dialog shows this training's size, plus the first pending row's size when
        // a warmup is needed and none is finished yet.
        if (!wifiNetwork) {
            if (noDownLoad.size() > 1) {
                DialogWiFIDownload download = new DialogWiFIDownload(context, R.style.DialogStyle);
                String[] stringArray = getResources().getStringArray(R.array.video_no_wifi_download);
                if (warmupInfos.size() == 0 && training.needWarmup == 1) {
                    // training.totalSize is scaled by 1024 to match DownloadInfo.totalLength, as in
                    // TraingToDownLoading. For example, 2048 gives 2097152.
                    stringArray[0] = String.format(stringArray[0], FileSizeUtils.FormetFileSize(trainings.get(position).totalSize * 1024 + noDownLoad.get(0).totalLength));
                } else {
                    stringArray[0] = String.format(stringArray[0], FileSizeUtils.FormetFileSize(trainings.get(position).totalSize * 1024));
                }
                download.labels = stringArray;
                // Left downloads every pending row not already running. Right downloads this row,
                // toggling row 0 first as its warmup when the position is 3 or more, no warmup is
                // finished, rows 0 to 2 are not downloading and training 0 needs no warmup.
                download.setListener(new DialogWiFIDownload.DialogLeftAndRightListener() {

                    @Override
                    public void leftListener() {
                        for (DownloadInfo info : noDownLoad) {
                            if (info.state != DownLoadManager.STATE_PROGRESS && info.state != DownLoadManager.STATE_PREPARE) {
                                downLoadManager.toggleDownload(info);
                            }
                        }
                    }

                    @Override
                    public void rightListener() {
                        if (warmupInfos.size() == 0 && position >= 3 && training.needWarmup == 1) {
                            if (adapter.dataSource.get(0).state != DownLoadManager.STATE_PROGRESS && adapter.dataSource.get(1).state != DownLoadManager.STATE_PROGRESS
                                    && adapter.dataSource.get(2).state != DownLoadManager.STATE_PROGRESS && trainings.get(0).needWarmup == 0) {
                                downLoadManager.toggleDownload(adapter.dataSource.get(0));
                            }
                            downLoadManager.toggleDownload(adapter.dataSource.get(position));
                        } else {
                            downLoadManager.toggleDownload(adapter.dataSource.get(position));
                        }
                    }
                });
                download.show();
            } else if (noDownLoad.size() == 1) {
                DialogWiFIDownload download = new DialogWiFIDownload(context, R.style.DialogStyle);

                String[] stringArray = getResources().getStringArray(R.array.video_no_wifi_one_download);
                if (warmupInfos.size() == 0 && training.needWarmup == 1) {
                    stringArray[0] = String.format(stringArray[0], FileSizeUtils.FormetFileSize(trainings.get(position).totalSize * 1024 + noDownLoad.get(0).totalLength));
                } else {
                    stringArray[0] = String.format(stringArray[0], FileSizeUtils.FormetFileSize(trainings.get(position).totalSize * 1024));
                }
                download.labels = stringArray;
                download.setListener(new DialogWiFIDownload.DialogLeftAndRightListener() {
                    @Override
                    public void leftListener() {

                    }

                    @Override
                    public void rightListener() {
                        downLoadManager.toggleDownload(adapter.dataSource.get(position));
                    }
                });
                download.show();
            }
        } else {
            // On Wi-Fi the dialog shows the total size of all pending rows from getTotalSize.
            if (noDownLoad.size() > 1) {
                DialogWiFIDownload download = new DialogWiFIDownload(context,
                        R.style.DialogStyle);
                String[] stringArray = getResources()
                        .getStringArray(R.array.video_wifi_download);
                stringArray[0] = String.format(stringArray[0], FileSizeUtils.FormetFileSize(getTotalSize(noDownLoad)));
                download.labels = stringArray;
                // Here left downloads this row with the same warmup rule as the off-Wi-Fi right
                // button, and right downloads all pending rows.
                download.setListener(new DialogWiFIDownload.DialogLeftAndRightListener() {

                    @Override
                    public void leftListener() {
                        MobclickAgentValue.onEvent(context, "videolist_download_one");
                        if (warmupInfos.size() == 0 && position >= 3 && training.needWarmup == 1) {
                            if (adapter.dataSource.get(0).state != DownLoadManager.STATE_PROGRESS && adapter.dataSource.get(0).state != DownLoadManager.STATE_PROGRESS
                                    && adapter.dataSource.get(1).state != DownLoadManager.STATE_PROGRESS && adapter.dataSource.get(2).state != DownLoadManager.STATE_PROGRESS
                                    && trainings.get(0).needWarmup == 0) {
                                downLoadManager.toggleDownload(adapter.dataSource.get(0));
                            }
                            downLoadManager.toggleDownload(adapter.dataSource.get(position));
                        } else {
                            downLoadManager.toggleDownload(adapter.dataSource.get(position));
                        }
                    }

                    @Override
                    public void rightListener() {
                        MobclickAgentValue.onEvent(context, "videolist_download_all");
                        for (DownloadInfo info : noDownLoad) {
                            if (info.state != DownLoadManager.STATE_PROGRESS && info.state != DownLoadManager.STATE_PREPARE) {
                                downLoadManager.toggleDownload(info);
                            }
                        }
                    }
                });
                download.show();
            } else if (noDownLoad.size() == 1) {
                // A single pending row on Wi-Fi starts without a dialog, still applying the warmup
                // rule.
                if (warmupInfos.size() == 0 && position >= 3 && training.needWarmup == 1) {
                    if (adapter.dataSource.get(0).state != DownLoadManager.STATE_PROGRESS && adapter.dataSource.get(0).state != DownLoadManager.STATE_PROGRESS
                            && adapter.dataSource.get(1).state != DownLoadManager.STATE_PROGRESS && adapter.dataSource.get(2).state != DownLoadManager.STATE_PROGRESS
                            && trainings.get(0).needWarmup == 0) {
                        downLoadManager.toggleDownload(adapter.dataSource.get(0));
                    }
                    downLoadManager.toggleDownload(adapter.dataSource.get(position));
                } else {
                    downLoadManager.toggleDownload(adapter.dataSource.get(position));
                }
            }
        }
    }

    //  获取控件在当前界面的位置
    public void getLocationView(View view, Training training) {
        int[] local = new int[2];
        // getLocationOnScreen fills x then y in screen pixels, which ShowManagerDetialActivity
        // receives in a LocationObj.
        view.getLocationOnScreen(local);
        LocationObj packet = new LocationObj();
        packet.x = local[0];
        packet.y = local[1];
        ShowManagerDetialActivity.openShowManagerDetial(context, packet, training);
    }

    /**
     * 锻炼转下载对象
     */
    public List<DownloadInfo> TraingToDownLoading(List<Training> trainings, boolean isCommon) {

        // Each training becomes one row in the same order, so index i of the result matches
        // trainings.get(i). Null or empty input gives an empty list.
        List<DownloadInfo> infos = new ArrayList<>();
        if (null != trainings && trainings.size() > 0) {
            for (Training t : trainings) {
                DownloadInfo info = new DownloadInfo();
                // taskKey is the training id as text; initCacheData, intData and goToNextActivity
                // match on it.
                info.taskKey = t.id + "";
                // totalSize is multiplied by 1024 into totalLength; for example 500 becomes
                // 512000.
                info.totalLength = t.totalSize * 1024;
                // A training with no file list keeps messages null, which the click handler treats
                // as locked.
                if (null != t.filelist && t.filelist.size() > 0) {
                    List<DownLoadInfoMessage> downLoadInfoMessages = new ArrayList<>();
                    for (FileItem item : t.filelist) {
                        DownLoadInfoMessage message = new DownLoadInfoMessage();
                        message.fileSize = item.size;
                        message.md5 = item.digest;
                        message.url = item.filename;
                        if (isCommon) {
                            message.isStorePathExit(context);
                        }
                        downLoadInfoMessages.add(message);
                    }
                    info.messages = downLoadInfoMessages;
                }
                infos.add(info);
            }
        }
        return infos;
    }

    public int checkFiles(List<DownLoadInfoMessage> list) {
        // Counts messages whose file exists at storePath and whose MD5 equals the stored digest.
        // An exception while comparing, including a null digest, leaves that file uncounted. For
        // example three files with one missing and one altered return 1.
        int count = 0;
        for (DownLoadInfoMessage messages :
                list) {
            File file = new File(messages.storePath);
            if (file.exists()) {
                try {
                    String md5 = messages.md5;
                    if (md5.equals(MD5.getFileMD5String(file))) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    @Override
    public void openDetial(int position, View view) {
        // Uses the adapter's own trainings list, the one it received when created.
        Training t = adapter.trainings.get(position);
        getLocationView(view, t);
    }

    public List<DownloadInfo> checkNoDownLoad(List<DownloadInfo> dataSource) {
        // Any state other than FINISH, PROGRESS or PREPARE qualifies, as long as the row has
        // files.
        List<DownloadInfo> infos = new ArrayList<>();
        for (DownloadInfo info : dataSource) {
            if (info.state != DownLoadManager.STATE_FINISH && info.state != DownLoadManager.STATE_PROGRESS
                    && info.state != DownLoadManager.STATE_PREPARE && null != info.messages && info.messages.size() > 0) {
                infos.add(info);
            }
        }
        return infos;
    }

    public long getTotalSize(List<DownloadInfo> infos) {
        // Sums totalLength over the rows into a long; for example 1024 and 2048 give 3072.
        long totalSize = 0;
        for (DownloadInfo info : infos) {
            totalSize += info.totalLength;
        }
        return totalSize;
    }

    @Override
    public void showAlertDialog(String msg) {
        // Skips the dialog while the activity is finishing, when its window may already be going
        // away.
        if (isFinishing()) {
            return;
        }
        DialogAlert alert = new DialogAlert(context, R.style.updateDialogStyle);
        alert.show();

    }

    public void initFFmpeg() {
        // Loads the FFmpeg binary and, once loaded, re-encodes one fixed file under the app's
        // download folder to H.264 baseline level 3.0 with the ultrafast preset, overwriting the
        // output because of -y. Each step only logs its outcome; nothing is returned to the
        // caller.
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                    LogUtils.e("ffmpeg 执" +
                            "行 onStart");

                }

                @Override
                public void onFailure() {

                    LogUtils.e("ffmpeg 执行 失败");


                }

                @Override
                public void onSuccess() {

                    String prefix = "/mnt/sdcard/Android/data/com.selretix.bunny/files/bunny/videodownload/90/";
                    String aim = prefix + "001_video.mp4";
                    String org = prefix + "QJC_XL_001_video.mp4";
                    String[] comand = {"-i", org, "-c:v", "libx264", "-x264-params", "profile=baseline:level=3.0", "-preset", "ultrafast", "-y", aim};
                    try {
                        // execute throws when another FFmpeg command is still running; that case
                        // is only printed.
                        FFmpeg.getInstance(context).execute(comand, new FFmpegExecuteResponseHandler() {
                            @Override
                            public void onSuccess(String message) {
                                LogUtils.e(message);
                            }

                            @Override
                            public void onProgress(String message) {
                                LogUtils.e(message);
                            }

                            @Override
                            public void onFailure(String message) {
                                LogUtils.e(message);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFinish() {
                    LogUtils.e("ffmpeg 执行 onFinish");

                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }


    }

}
