/*
 * Shows one exercise action. After a login check it requests the action's details, fills a title
 * and an always-expanded module list, and then either downloads and loops a local video on a
 * SurfaceView or shows a cover picture. One MediaPlayer field is shared by the download path, the
 * surface callbacks, the lifecycle methods and this activity's prepared, completion and error
 * callbacks. The surface callbacks record whether a surface exists and the position to resume
 * from, and onResume restarts the video from the beginning once a surface exists. Leaving through
 * the back key or the second back button deletes the downloaded video directory off the main
 * thread.
 */
package com.selretix.bunny.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ActionDetailsAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.ActionEntityBean;
import com.selretix.bunny.bean.Module;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.VideoDowloadUtils;
import com.selretix.bunny.dialog.DialogProgressAction;
import com.selretix.bunny.media.video.TextureVideo;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.MyScrollView;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the player's prepared, completion and error listener; setListeners registers it on the
 * player created in onCreate.
 */
public class ActionDetailsActivity extends BaseCompatButterActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    /**
     * These fields are filled by the generated view binder and set back to null when it unbinds,
     * so they must stay visible within the package.
     */
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_action_name)
    TextView tvActionName;
    @BindView(R.id.action_pic)
    ExpandableListView actionPic;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.activity_action_details)
    RelativeLayout activityActionDetails;
    @BindView(R.id.iv_action_share)
    ImageView ivActionShare;
    @BindView(R.id.activity_action_content)
    MyScrollView activityActionContent;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.iv_pic)
    ImageView ivPic;


    /**
     * Read from the launching intent's extras in getData; it stays null when no extras were passed
     * and is then sent to the request as null.
     */
    private String actionId;
    private List<Module> moduleList;
    private ActionDetailsAdapter actionDetailsAdapter;
    private ActionEntityBean actionEntityBean;
    private ShareCustomPop pop;
    protected DialogProgressAction dialogProgressAction;

    private TextureVideo mTextureVideoView;
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    /**
     * Last non-zero size reported by the size-changed listener; changeVideoSize reads the player
     * directly instead of these.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Captured in surfaceCreated. In landscape the view's height is stored as the width and vice
     * versa, and changeVideoSize swaps them back when it computes its ratio.
     */
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;
    /**
     * True when the cover picture is shown in place of the video.
     */
    private boolean isHasPic;
    private String videoUrl;
    private VideoDowloadUtils downDowloadUtils;
    /**
     * Local file path set by checkMp4VideoHas; play does nothing while it is empty.
     */
    private String videoPath;
    /**
     * Directory holding that file; cleanCacheVideo deletes it recursively.
     */
    private String cleanVideoPath;
    /**
     * Position saved by surfaceDestroyed when the player was playing; the next surfaceCreated
     * resumes from it and then resets it to 0.
     */
    private int currentPosition;


    //播放视频准备工作
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener=new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            // A zero side means the size is not yet known, so the layout is left as it is.
            if(width == 0 || height == 0){
                return ;
            }

            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
            LogUtils.e("mVideoWidth"+mVideoWidth+"--mVideoHeight"+mVideoHeight);
            if(mVideoWidth != 0){
                int curr_height = mVideoHeight;
            }
            changeVideoSize();
        }
    };

    /**
     * Fits the video inside the surface while keeping its aspect ratio. The divisor is the larger
     * of video/surface width and video/surface height, so both scaled sides stay within the
     * surface. Example in portrait with a 1280x720 video and a 1080x500 surface: the ratios are
     * 1.185 and 1.44, so 1.44 is used and the result is 889x500.
     */
    public void changeVideoSize() {
        //原始视频的宽高
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        float widthRatio;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthRatio = Math.max((float) videoWidth / (float) mSurfaceViewWidth,
                    (float) videoHeight / (float) mSurfaceViewHeight);
        } else {
            widthRatio = Math.max((float) videoWidth / (float) mSurfaceViewHeight,
                    (float) videoHeight / (float) mSurfaceViewWidth);
        }
        //计算视频的实际宽高
        videoWidth = (int) Math.ceil((float) videoWidth / widthRatio);
        videoHeight = (int) Math.ceil((float) videoHeight / widthRatio);

        // A fresh RelativeLayout.LayoutParams carries only the size, so no layout rules from the
        // previous params are kept.
        mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible, on top of the surface
        // holder's own keep-screen-on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The downloader must exist before getData, because a successful response starts a
        // download through it.
        downDowloadUtils = VideoDowloadUtils.getInstance(context);
        dialogProgressAction = new DialogProgressAction(this.context);

        // initView must run before setListeners, which dereferences the surface view that initView
        // looks up.
        initView();

        boolean isLogine = CommonUtils.isLogined(context);

        // The player is created here, so setListeners below has one even when the user is not
        // logged in and getData never runs.
        mMediaPlayer = new MediaPlayer();
        if (isLogine) {
            getData();
        } else {
            // Without a login the details are not requested and stay keeps its default of 0; this
            // screen is not finished here.
            openActivity(LoginActivity.class);
        }
        // Runs in both branches, so the surface callback and the player listeners are always
        // registered.
        setListeners();
    }

    /**
     * Shows the content, fills the title and module list, then picks the media. A non-empty video
     * URL wins over the cover URL; if both are empty, the visibility of neither container is
     * changed.
     */
    private void setData(ActionEntityBean actionEntityBean) {
        dynamicBox.showContentView();
        this.actionEntityBean = actionEntityBean;
        tvActionName.setText(actionEntityBean.actName);

        setDataforExpandableListView(actionEntityBean.modules);
        videoUrl = actionEntityBean.videoUrl;
        if(videoUrl != null && !videoUrl.isEmpty()){
            isHasPic = false;
            rlVideo.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
            // Playback only starts once the download callback reports success. On failure, the
            // video is left unplayed and the download is not retried.
            downDowloadUtils.downloadToActionDirectory(videoUrl, new VideoDowloadUtils.Callback() {
                @Override
                public void onSuccess(String localFileUrl) {
                    LogUtils.e("下载回调 完成 url=" + localFileUrl);
                    // Passes the remote URL rather than localFileUrl; checkMp4VideoHas works out
                    // the local path again from it.
                    checkMp4VideoHas(videoUrl);
                }

                @Override
                public void onError(String finalUrl) {
                    LogUtils.e("下载视频失败");
                }

                @Override
                public void onSuccess(View content, String localFileUrl) {

                }
            }, 1);
        }else if(actionEntityBean.coverUrl!=null && !actionEntityBean.coverUrl.isEmpty()){
            isHasPic = true;
            rlVideo.setVisibility(View.GONE);
            rlPic.setVisibility(View.VISIBLE);
            ImageLoadUtils.getInstance(context).loadPicture(ivPic, actionEntityBean.coverUrl);
        }


    }

    /**
     * Installs a new adapter on every call and expands every group; because setListeners consumes
     * group clicks, the groups cannot be collapsed by tapping.
     */
    private void setDataforExpandableListView(List<Module> modules) {
        moduleList = modules;
        actionDetailsAdapter = new ActionDetailsAdapter(this);
        actionDetailsAdapter.setModules(moduleList);
        actionPic.setAdapter(actionDetailsAdapter);

        // Read right after setting the adapter, while every group is collapsed, so the count
        // equals the number of groups. It is captured once, so rows added by expanding do not
        // change the loop bound.
        int groupCount = actionPic.getCount();
        if (groupCount < 0) {
            return;
        }
        for (int i = 0; i < groupCount; i++) {
            actionPic.expandGroup(i);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_action_details;
    }


    @Override
    public void setListeners() {
        super.setListeners();

        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgentValue.onEvent(ActionDetailsActivity.this.context, "movements_detail_video");

            }
        });
        actionPic.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups stay expanded.
                return true;
            }
        });

        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Retrying after a network failure requests the details again; getData does not
                // create a second player because one already exists.
                getData();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            // The callback runs on every surface creation, including after the screen returns from
            // the background.
            public void surfaceCreated(SurfaceHolder holder) {
                isSurfaceCreated = true;
                // currentPosition is positive only after surfaceDestroyed caught the player while
                // it was playing; play then also attaches this holder itself.
                if (currentPosition > 0 && videoPath != null) {
                    play(currentPosition);
                    currentPosition = 0;
                }
                try {
                    // setDisplay throws IllegalStateException on a released player; the catch lets
                    // the callback still record the surface size below.
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {

                }
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    mSurfaceViewWidth = mSurfaceView.getWidth();
                    mSurfaceViewHeight = mSurfaceView.getHeight();
                }else{
                    mSurfaceViewWidth = mSurfaceView.getHeight();
                    mSurfaceViewHeight = mSurfaceView.getWidth();
                }

            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder != null) {
                    // Pins the buffer to the stored width and a height of 500 pixels, whatever
                    // size is passed in.
                    holder.setFixedSize(mSurfaceViewWidth,500);
                }
            }

            // ReleasePlayer sets the field to null, so a surface destroyed after onDestroy gets a
            // new idle player here instead of a null dereference.
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreated = false;
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    // Only a playing player records its position and is stopped and released; a
                    // paused one, as onPause leaves it, is kept unchanged.
                    if (mMediaPlayer.isPlaying()) {
                        currentPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.stop();
                        try {
                            mMediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }
        });
        // These listeners attach to the player that existed at this moment. A player created later
        // by surfaceDestroyed does not get them.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);

    }


    /**
     * Returns the container's MIME type read by MediaMetadataRetriever, or text/plain when the
     * path is null or the retriever throws any runtime exception. extractMetadata itself can still
     * return null when the key is absent.
     */
    public static String getMimeType(String filePath) {
        String type = "text/plain";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (filePath != null)
            try {
                retriever.setDataSource(filePath);
                type = retriever.extractMetadata(retriever.METADATA_KEY_MIMETYPE);
            } catch (IllegalStateException e) {
                return "text/plain";
            } catch (IllegalArgumentException e) {
                return "text/plain";
            } catch (RuntimeException e) {
                return "text/plain";
            }
        return type;
    }


    /**
     * Resolves the local file for the URL inside the action video download directory. If the file
     * exists, it records the file and its directory, then after 200 ms loads the file into the
     * player with looping on. Returns true only when the file exists.
     */
    private boolean checkMp4VideoHas(String videoUrlString) {

        boolean videoExist = false;
        String videoPathDir = AppUtils.getPath(context, AppUtils.StorageFile.videoActionDownload);
        if (!TextUtils.isEmpty(videoUrlString)) {
            File file = new File(downDowloadUtils.getFilePathIn(videoUrlString, videoPathDir));
            if (file.exists()) {
                String type = getMimeType(downDowloadUtils.getFilePathIn(videoUrlString, videoPathDir));
                LogUtils.e("video+++++" + type);
                videoPath = downDowloadUtils.getFilePathIn(videoUrlString, videoPathDir);
                cleanVideoPath = downDowloadUtils.getDirectoryIn(videoUrlString, videoPathDir);
                LogUtils.e("videoPath+++++" + videoPath);
                LogUtils.e("cleanVideoPath+++++" + cleanVideoPath);

                // new Handler() binds to the looper of the thread running this method, so that
                // thread must have one, and the delayed load runs on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(!TextUtils.isEmpty(videoPath) && mMediaPlayer!=null) {
                            try {
                                mMediaPlayer.setDataSource(videoPath);
                                mMediaPlayer.setLooping(true);
                                // prepareAsync returns at once; when loading finishes, onPrepared
                                // starts playback and hides the placeholder image.
                                mMediaPlayer.prepareAsync();


                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, 200);

                videoExist = true;
            }
        }
        return videoExist;
    }

    /**
     * Server errors leave the screen as it is.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }


    /**
     * Looks up the two video views the binder does not handle and makes dynamicBox show the scroll
     * content, with an empty-state text and image set up for later.
     */
    private void initView() {
        mTextureVideoView = (TextureVideo) findViewById(R.id.texture_activity_training);
        mSurfaceView = (SurfaceView) findViewById(R.id.action_video);
        dynamicBox.setContentView(activityActionContent);
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.xunlianshuju_qx);
        dynamicBox.showContentView();
    }

    /**
     * Reads actionId and stay from the launching intent. When stay is 1, the screen closes on an
     * empty result, an error or a forbidden response. A player is created only if none exists
     * yet.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            actionId = bundle.getString("actionId");
            stay = bundle.getInt("stay");
        }
        // The stored user bean is dereferenced without a check, so a logged-in user record must
        // exist here.
        UserBean userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
        AppApi2.actionDetails(context, userBean.id + "", actionId, this, request_tag);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void onSuccess(AppApi.Action method, Object resultObj) {
        super.onSuccess(method, resultObj);
        // Only the action details request is handled; any other action passes through unchanged.
        switch (method) {
            case ACTIONDETAILS:
                if (resultObj != null) {
                    actionEntityBean = (ActionEntityBean) resultObj;
                    setData(actionEntityBean);
                    LogUtils.e("ActionEntityBean++++" + actionEntityBean);
                } else {
                    // A null result finishes the screen only when it was launched with stay equal
                    // to 1; otherwise the current content stays.
                    if(stay==1){
                        finish();
                    }

                }

                break;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action method) {
        if(stay==1){
            finish();
        }
    }

    @Override
    public void onError(AppApi.Action method, Object resultObj) {
        super.onError(method, resultObj);
        if(stay==1){
            finish();
        }
    }

    /**
     * A connection failure switches dynamicBox to its no-network view, whose retry click calls
     * getData again.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action method) {
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    /**
     * Both back buttons close the screen, but only the second deletes the downloaded video first;
     * share logs an analytics event and opens the share popup.
     */
    @Override
    @OnClick({R.id.iv_action_back, R.id.iv_action_share, R.id.iv_action_back_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.iv_action_back_2:
                cleanCacheVideo();
                finish();
                break;
            case R.id.iv_action_share:
                MobclickAgentValue.onEvent(ActionDetailsActivity.this.context, "movements_detail_sharing");
                shareWebview();

                break;

        }
    }

    /**
     * Back deletes the downloaded video and finishes, then still passes the key on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cleanCacheVideo();
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the video directory on a computation thread and delivers a fixed string to the main
     * thread, where nothing is done with it. The delete result is not reported, and onCompleted is
     * never signalled. When no video was downloaded, cleanVideoPath is null, File's constructor
     * throws, and the exception ends in the empty onError.
     */
    public void cleanCacheVideo() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                cleanCache(subscriber);
            }

            public void cleanCache(final Subscriber<? super String> subscriber) {
                File file = new File(cleanVideoPath);
                boolean isSuccess = deleteDir(file);
                String result = "0KB";
                subscriber.onNext(result);

            }

        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            public void onCompleted() {

            }

            public void onError(Throwable e) {

            }

            public void onNext(String s) {
                onCleaned(s);
            }

            public void onCleaned(String result) {

            }
        });
    }

    /**
     * Deletes depth first, children before their directory, and stops at the first failure, so
     * part of the tree can remain. A plain file is deleted directly, and a missing path makes
     * delete return false.
     */
    private boolean deleteDir(File dir) {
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

    /**
     * The popup is created once and reused; the click listener reads actionEntityBean when a
     * platform is tapped, so details that loaded after the popup opened are still shared.
     */
    private void shareWebview() {
        if (pop == null) {
            pop = new ShareCustomPop(context);

        }
        pop.setClickListener(new ShareCustomPop.ShareClickListener() {
            @Override
            public void shareClickerListener(ShareCustomPop.PlatForm platform) {
                String shareUrl = "";
                String title = "";
                String description = "";
                UMImage umImage = null;
                // Before details load, the link, title and text stay empty and the image null.
                // After that, the title falls back to a fixed text when actName is empty, the
                // image to the app icon when coverUrl is empty, and the text to the first module's
                // title or the same fixed text.
                if (actionEntityBean != null) {
                    shareUrl = actionEntityBean.shareUrl;
                    if (!TextUtils.isEmpty(actionEntityBean.actName)) {
                        title = actionEntityBean.actName;
                    } else {
                        title = "帮你-您身边的康复师";
                    }
                    if (!TextUtils.isEmpty(actionEntityBean.coverUrl)) {
                        umImage = new UMImage(ActionDetailsActivity.this, actionEntityBean.coverUrl);
                    } else {
                        umImage = new UMImage(ActionDetailsActivity.this, R.drawable.icon);
                    }

                    if (actionEntityBean.modules != null && actionEntityBean.modules.size() > 0) {
                        if (!TextUtils.isEmpty(actionEntityBean.modules.get(0).title)) {
                            description = actionEntityBean.modules.get(0).title;
                        } else {
                            description = "帮你-您身边的康复师";
                        }

                    } else {
                        description = "帮你-您身边的康复师";
                    }
                }
                LogUtils.e("share------------" + description + title + shareUrl);
                LogUtils.e("share------------url" + shareUrl);
                // The three platforms send the same title, text, image, link and result listener;
                // any other platform value shares nothing.
                switch (platform) {
                    case qq:

                        new ShareAction(ActionDetailsActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(umImage)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                    case wx:

                        new ShareAction(ActionDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(umImage)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                    case wxCircle:

                        new ShareAction(ActionDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(umImage)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                }
            }
        });
        PopWindowUtils.Show(pop, context, ivActionShare);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every platform gets the same success toast through the default branch.
            switch (platform) {


                default:
                    ShowMessage.showToast(context, getString(R.string.share_success));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers the surface callback again only when no surface currently exists.
        if (!isSurfaceCreated) {
            CreateSurface();
        }
    }

    /**
     * Scans the running processes for one named after this package with foreground importance;
     * returns false when the process list is unavailable.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked after 10 ms: if a surface exists by then, play restarts the video from position
        // 0; otherwise playback waits for surfaceCreated, which only resumes a saved position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSurfaceCreated) {
                    play(0);
                }
            }
        }, 10);

    }


    private SurfaceHolder surfaceHolder;
    private boolean isAppon = true;
    /**
     * Set by the surface callbacks and read by onResume and onRestart.
     */
    private boolean isSurfaceCreated = false;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int stay = 0;

    /**
     * Adds a second holder callback; the one added in setListeners stays registered, so both run
     * on each surface event. This one also sets the audio stream to music and re-registers the
     * prepared and completion listeners, but not the error listener.
     */
    private void CreateSurface() {
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                isSurfaceCreated = true;
                if (currentPosition > 0 && videoPath != null) {
                    play(currentPosition);
                    currentPosition = 0;
                }
                try {
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {

                }

            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder != null) {
                    holder.setFixedSize(mSurfaceViewWidth,500);
                }
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreated = false;
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    if (mMediaPlayer.isPlaying()) {
                        currentPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.stop();
                        try {
                            mMediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }
        });
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);

    }

    @Override
    protected void onPause() {
        // Pauses without saving currentPosition; onResume later calls play(0), which resets the
        // player and starts from the beginning.
        super.onPause();

        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After release the field is null; getData and surfaceDestroyed create a new player if
        // they run later.
        ReleasePlayer();
    }

    /**
     * Only logs; returning true marks the error as handled, so the platform does not call
     * onCompletion for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            LogUtils.e("Media Error,Server Died" + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            LogUtils.e("Media Error,Error Unknown " + extra);
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mMediaPlayer.start();
        ivVideo.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer.start();
        ivVideo.setVisibility(View.GONE);
    }

    /**
     * stop throws IllegalStateException if the player was already released in surfaceDestroyed or
     * never prepared; that is caught so the player is still released.
     */
    private void ReleasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Sizes the surface to the full screen width and a fixed height of 500 pixels, the same height
     * surfaceChanged pins the buffer to.
     */
    private void setSurfaceLayout(int width, int height) {
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        viewLayoutParams.width = ScreenUtils.getScreenWidth(context);
        viewLayoutParams.height = 500;

        mSurfaceView.setLayoutParams(viewLayoutParams);
        LogUtils.e("mSurfaceViewWidth"+ScreenUtils.getScreenWidth(context)+"--mSurfaceHeight"+height);

    }

    /**
     * Reloads the file synchronously. prepare blocks the calling thread until the file is ready,
     * and any exception, including a bad path, is printed while playback does not start. From here
     * on, the player's prepared listener is the seek listener rather than this activity.
     */
    private void play(final int currentPosition) {

        if(!TextUtils.isEmpty(videoPath)) {

            try {
                // reset returns the player to idle, so setDataSource is allowed even when
                // checkMp4VideoHas already loaded a source.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(videoPath);
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(currentPosition));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Starts playback, then jumps to the saved position; a position of 0 seeks to the start.
     */
    private final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private int seekPosition;

        public SeekOnPreparedListener(int seekPosition) {
            this.seekPosition = seekPosition;
        }

        public void onPrepared(MediaPlayer mp) {


            mMediaPlayer.start();

            if(seekPosition>=0){
                mMediaPlayer.seekTo(seekPosition);
            }
        }
    }

}
