/*
 * Shows one video file across the full screen width, plays it in a loop, and lets the user close
 * it or discard it. openVideoActivity passes the path and a type flag as intent extras, and
 * onCreate reads them, creates the MediaPlayer, sizes the SurfaceView and registers the surface
 * callbacks. Playback waits until the surface exists: surfaceCreated sets the data source and
 * prepares without blocking, onPrepared starts the video, and onCompletion starts it again. The
 * surface height is first estimated from a 335:480 ratio and then corrected when the player
 * reports the real video size.
 */
package com.selretix.bunny.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class VideoviewActivity extends BaseCompatButterActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public final static String Type = "type";
    public final static String params = "videoPath";
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private String videoPath;
    private int mVideoHeight;
    private Toolbar mToolbar;
    private int type;
    private int currentPosition;
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;
    private TextView btnDelete;
    private TextView btnCancle;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.avtivity_videoview_toolbar)
    Toolbar avtivityVideoviewToolbar;
    @BindView(R.id.activity_videoview)
    RelativeLayout activityVideoview;

    /**
     * context must be an Activity, because it is cast so that overridePendingTransition(0, 0) can
     * turn off the opening animation.
     */
    public static void openVideoActivity(Context context, String videoPath,int type){
        Intent intent = new Intent(context, VideoviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VideoviewActivity.params, videoPath);
        bundle.putInt(Type, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Behaves like the three-argument form with type 0, which leaves the toolbar visible.
     */
    public static void openVideoActivity(Context context, String videoPath){
        Intent intent = new Intent(context, VideoviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VideoviewActivity.params, videoPath);
        bundle.putInt(Type, 0);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters: initView finds the views that setData and setListener use, initData
        // creates the player that setListener configures, and setData uses the sizes that initData
        // computes.
        initView();
        initData();
        setData();
        setListener();
        // Any nonzero type hides the toolbar; type 0 keeps it.
        if (type != 0) {
            avtivityVideoviewToolbar.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, videoPath stays null and type stays 0.
        if (bundle != null) {
            videoPath = bundle.getString(VideoviewActivity.params);
            type = bundle.getInt(Type);
        }
        mMediaPlayer = new MediaPlayer();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSurfaceViewWidth = ScreenUtils.getScreenWidth(context);
        // For example, a screen 1080 px wide gives 1080*335/480 = 753, because integer division
        // drops the .75.
        mSurfaceViewHeight = (mSurfaceViewWidth * 335) / 480;
    }

    /**
     * 初始化事件
     */
    private void setListener(){
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // currentPosition is nonzero only when surfaceDestroyed saved it during playback,
                // so a recreated surface resumes from that point; resetting it to zero afterwards
                // makes the next surface start from the beginning.
                if (currentPosition > 0 && videoPath != null){
                    play(currentPosition);
                    currentPosition = 0;
                }
                try {
                    // The display is attached before preparing, so frames have a surface to draw
                    // on; prepareAsync returns at once, and onPrepared starts playback.
                    mMediaPlayer.setDisplay(holder);
                    LogUtils.e(videoPath);
                    mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                    mMediaPlayer.setDataSource(videoPath);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder != null) {
                    holder.setFixedSize(width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    if (mMediaPlayer.isPlaying()) {
                        // The position is saved only if the player was playing when the surface
                        // went away.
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
    protected void onDestroy() {
        // Any exception from stopping or releasing is logged, so super.onDestroy still runs.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void setData(){
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The up arrow is hidden, and leaving the screen is handled by iv_back instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setSurfaceLayout(mSurfaceViewWidth, mSurfaceViewHeight);
    }


    private void setSurfaceLayout(int surfaceViewWidth, int surfaceViewHeight) {
        // Both sizes are in pixels, and the surface is centred in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
    }

    private void initView(){
        mSurfaceView = (SurfaceView) findViewById(R.id.activity_videoview_video);
        mToolbar = (Toolbar) findViewById(R.id.avtivity_videoview_toolbar);
    }

    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (width != 0 && height != 0) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                LogUtils.e("mVideoWidth" + mVideoWidth + "--mVideoHeight" + mVideoHeight);
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    // The width stays the screen width and the height follows the video's aspect
                    // ratio; for example, a 640x360 video on a surface 1080 px wide gives
                    // 1080*360/640 = 607.
                    mVideoHeight = mSurfaceViewWidth * mVideoHeight / mVideoWidth;
                    setSurfaceLayout(mSurfaceViewWidth, mVideoHeight);
                }
            }

        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Starting again on completion makes the video loop until the screen closes.
        mMediaPlayer.start();
    }

    /**
     * Server, permission and intent errors are ignored on this screen.
     */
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
    public int getLayout() {
        return R.layout.activity_videoview;
    }

    /**
     * 内部类，用于处理play()
     */
    private final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private int msec;

        public SeekOnPreparedListener(int msec) {
            this.msec = msec;
        }

        @Override
        public void onPrepared(MediaPlayer mPlayer) {
            // The player starts first and then seeks when msec is positive; zero or a negative
            // value plays from the beginning.
            mMediaPlayer.start();
            if (msec > 0) {
                mMediaPlayer.seekTo(msec);
            }
        }
    }
    @OnClick({R.id.rl_delete, R.id.iv_back,R.id.activity_videoview})
    @Override
    public void onClick(View v) {
        // A tap on the background layout or on the back icon closes the screen, while the delete
        // area asks for confirmation first.
        switch (v.getId()) {
            case R.id.rl_delete:
                showDialog();
                break;
            case R.id.activity_videoview:
            case R.id.iv_back:
               finish();
                break;
        }
    }

    private void showDialog() {
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        // The dialog text comes from the video_delete array; the left button deletes and the right
        // button only closes.
        dialog.texts = getResources().getStringArray(R.array.video_delete);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                deleteVideo();
            }

            @Override
            public void rightListener() {
                finish();
            }
        });
        dialog.show();
    }

    private void deleteVideo(){
        // The "reset" string goes to the default EventBus for any subscriber that handles String
        // events, and then this screen closes.
        EventBus.getDefault().post("reset");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // isPlaying throws IllegalStateException when the player's state does not allow the
            // call; the exception is logged and the pause is skipped.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Playback resumes whenever the screen comes back, and any state error is only logged.
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     *
     * @param msec    播放初始位置
     */
    private void play(final int msec) {
        try {
            // reset puts the player back to idle so a new data source can be set; prepare blocks
            // until the player is ready, and any failure is only logged.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(msec));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
