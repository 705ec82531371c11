/*
 * Records a short video while the record button is held and hands the file path back to the caller
 * as the activity result. Pressing the button starts the recorder and a 6-second countdown timer
 * that fills the progress bar. Dragging outside the button shows cancel hints, and releasing there
 * closes with empty paths. Releasing inside checks the clip's length and either returns it, or
 * asks about a re-take if the shake listener fired. onResume prepares the recorder and registers
 * the sensors, and onPause restores audio, releases everything and finishes the activity.
 */
package com.selretix.bunny.media.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.PublishWriterActivity;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.view.PercentRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MediaRecorderActivity extends BaseActivity implements
		MediaRecorderBase.OnErrorListener {

    /**
     * Message codes dispatched by RecorderHandler.handleMessage: one hides the focus indicator,
     * the other calls handleRecordStart.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 101;
    private static final int HANDLE_RECORD_START = 103;

    private SurfaceView mSurfaceView;
    private ImageView mFocusImage;
    private TextView recodrerButton;

    /**
     * Created on the first onResume by initMediaRecorder and re-prepared on later resumes; the
     * preview touch listener treats null as "not ready" and does not consume the event.
     */
    private MediaRecorderSystem mMediaRecorder;

    /**
     * Side length in pixels of both the focus rectangle sent to the camera and the on-screen
     * indicator, converted from 64 dp in onCreate.
     */
    private int mFocusWidth;
    private Animation mFocusAnimation;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the record button; on each tick
     * the countdown timer reads it and stops the recording once it turns false.
     */
    private boolean isTouch;

    /**
     * Two hint labels that the touch handling keeps mutually exclusive: this one carries the
     * move-up-to-cancel text, the second one the release-to-cancel and too-short messages.
     */
    private TextView tv_des_cancle;
    private TextView tv_des_cancle_two;

    private DialogProgress dialogProgress;
    private DialogGiveUpPublish dialogRestRecord;
    private ProgressBar progressBar;
    @SuppressWarnings("unused")
    private static final int second = 6;

    /**
     * A fresh timer is built on every press in handleRecordStart, so this stays null until the
     * first press.
     */
    private RecordCountdownTimer timeTask;

    private RecorderHandler handler;
    private TextView tv_move;//晃动提示
    /**
     * Set just before the clip is handed to upLoadVideoFile; while true, ACTION_UP neither stops
     * the recorder nor hands off a second time.
     */
    boolean isFinish = false;//是否录制完成
    /**
     * Set by startRecord and cleared by stopRecord and reset; the shake callback only shows the
     * hint while it is true.
     */
    boolean isRecording = false;//录制是否开始
    /**
     * 录制开始
     */
    boolean started;
    /**
     * Screen width, used to keep the focus indicator's left and top margins inside a
     * width-by-width area.
     */
    private int mWindowWidth;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private MySensorEventListener listener;
    private FrameLayout shadow;
    private Sensor head;
    private Sensor gyro;
    /**
     * Set by the shake callback whether or not a recording is running, and cleared only by reset;
     * recodrerFinish uses it to choose between handing the clip off and showing the re-take
     * dialog.
     */
    boolean isSheake;

    /**
     * Checks that the file exists, then derives sibling paths by replacing every "mp4" substring,
     * e.g. "/v/1.mp4" gives "/v/1.gif" and "/v/1.jpg". If the file is missing, it only shows a
     * toast and the activity stays open.
     */
    public void upLoadVideoFile(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            ShowMessage.showToast(context,"视频文件不存在");
            return;
        }
        String gifFileName = fileName.replace("mp4", "gif");
        String imageName = fileName.replace("mp4", "jpg");
        backFinish(fileName,gifFileName,imageName);
    }
    /**
     * Returns result code 1038 with an intent whose only extra is the "mp4" path. It unregisters
     * and releases the sensor listener before finishing, so the later onPause finds it null and
     * skips that step. A cancel passes empty strings, giving the caller an empty path.
     */
    public  void backFinish(String fileName,String gifFileName,String imageName){
        Intent data = new Intent(MediaRecorderActivity.this,PublishWriterActivity.class);

        data.putExtra("mp4",fileName);
        setResult(1038,data);
        // The null checks matter because onPause or an earlier call may already have released and
        // nulled the listener.
        if (sensorManager!=null&&listener!=null){
            sensorManager.unregisterListener(listener);
        }
        if (listener!=null){
            listener.release();
            listener =null;
        }

        finish();
    }

    /**
     * Deletes any existing file and encodes the bitmap as JPEG at quality 100 into memory before
     * writing it out. On a write failure it returns false and leaves the bitmap alive. On success
     * it recycles the bitmap, so the caller must not draw it after a true result.
     */
    public boolean compressBmpToFile(Bitmap bmp, String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (bmp!=null)
        bmp.recycle();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first because the shake callback and the too-short hint post
        // delayed runnables to it.
        handler = new RecorderHandler(this);
        setContentView(R.layout.activity_recorder);
        mFocusImage = (ImageView) findViewById(R.id.record_focusing);
        mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
        recodrerButton = (TextView) findViewById(R.id.record_controller);
        mFocusWidth = DensityUtil.dpToPx(this,64);
        mWindowWidth = DeviceUtils.getScreenWidth(this);
        tv_des_cancle=(TextView) findViewById(R.id.tv_des_cancle);
        tv_des_cancle_two=(TextView) findViewById(R.id.tv_des_cancle_two);
        tv_des_cancle_two.setVisibility(View.INVISIBLE);
        dialogProgress = new DialogProgress(context);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        // Three sensors feed the shake listener; getDefaultSensor returns null when a device lacks
        // that type, and registration happens in onResume rather than here.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        head =sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        gyro =sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        tv_move= (TextView) findViewById(R.id.tv_move);
        listener = new MySensorEventListener(this);
        shadow = (FrameLayout) findViewById(R.id.shadow);


        // Shows the shake hint for 2 seconds only while recording, but marks isSheake on every
        // shake.
        listener.setOnShakeListener(new MySensorEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                if (isRecording){
                    tv_move.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_move.setVisibility(View.GONE);
                        }
                    },2000);
                }
                isSheake=true;
            }
        });

        initView();
    }
    /**
     * Saved alarm, DTMF, notification and ring volumes, at indexes 0 to 3, captured by
     * setMuteRecord before API 23 and written back in the same order by resSetMuteRecord.
     */
    private int[] oldAudioVolume= new int[4];
    /**
     * Only the pre-23 branch of setMuteRecord sets this, and resSetMuteRecord returns at once
     * while it is false.
     */
    private boolean mAudioMuted;

    @SuppressWarnings("deprecation")
    private void setMuteRecord(){
        AudioManager mod=(AudioManager) getApplicationContext().getSystemService(
                AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT <23){

            mod.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            mod.setStreamMute(AudioManager.STREAM_MUSIC, true);
            oldAudioVolume[0]=mod.getStreamVolume(AudioManager.STREAM_ALARM);
            oldAudioVolume[1]=mod.getStreamVolume(AudioManager.STREAM_DTMF);
            oldAudioVolume[2]=mod.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            oldAudioVolume[3]=mod.getStreamVolume(AudioManager.STREAM_RING);
            mAudioMuted = true;

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 23 && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                //opens the system setting Activity for do not disturb access
                startActivity(new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));

            }

        }

    }
    /**
     * With Do Not Disturb access on API 23+, it switches the ringer to silent. Without access, it
     * opens the access settings screen with request code 2018, whose result onActivityResult
     * passes straight to the superclass.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp(){
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                //turn ringer silent mode on
                audioManager. setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE);
            }
        }
    }

    private int ON_DO_NOT_DISTURB_CALLBACK_CODE = 2018;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //恢复让铃声打开
    private void resSetMuteRecord(){
        if (!mAudioMuted) {
            return;
        }
        mAudioMuted = false;
        AudioManager mod=(AudioManager) getApplicationContext().getSystemService(
                AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT <23){
            mod.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            mod.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mod.setStreamVolume(AudioManager.STREAM_ALARM, oldAudioVolume[0], 0);
            mod.setStreamVolume(AudioManager.STREAM_DTMF,oldAudioVolume[1], 0);
            mod.setStreamVolume(AudioManager.STREAM_NOTIFICATION,oldAudioVolume[2], 0);
            mod.setStreamVolume(AudioManager.STREAM_RING,oldAudioVolume[3], 0);
            LogUtils.e("adsfhasdk"+ mod.getStreamVolume(AudioManager.STREAM_SYSTEM)+mod.getStreamVolume(AudioManager.STREAM_MUSIC)+mod.getStreamVolume(AudioManager.STREAM_ALARM)
                    +mod.getStreamVolume(AudioManager.STREAM_DTMF)+mod.getStreamVolume(AudioManager.STREAM_NOTIFICATION)+mod.getStreamVolume(AudioManager.STREAM_RING));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(android.os.Build.VERSION.SDK_INT>=23){
                NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager.isNotificationPolicyAccessGranted()) {
                    //turn ringer silent mode off
                    mod.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }

        }
}
    /**
     * Sizes the placeholder to a 4:3 box from the screen width, e.g. 1080 px wide gives 810 px
     * high. It then wires the preview and record-button touch handling.
     */
    private void initView(){
        int screenWidth = DeviceUtils.getScreenWidth(this);
        PercentRelativeLayout percentY = (PercentRelativeLayout) findViewById(R.id.percent_zhanwei);
        percentY.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenWidth*3/4));
        progressBar = (ProgressBar) findViewById(R.id.progress); // 进度条
        progressBar.setMax(100);
        mSurfaceView.getHolder().setKeepScreenOn(true);
        // 预览界面监听
        if (DeviceUtils.hasIceCreamSandwich()) {
            mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
        }

        MediaRecorderBase.init();
        DeviceUtils.checkFeatures(getPackageManager());
        // Decoding the focus drawable can run out of memory; catching the error keeps the activity
        // running with an empty indicator.
        try {
            mFocusImage.setImageResource(R.drawable.focus);
        } catch (OutOfMemoryError tr) {
            LogUtils.e(tr.getMessage());
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        // Event coordinates are relative to the button, so a negative value or one beyond its
        // width or height means the finger has left it.
        recodrerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                float x = ev.getX();
                float y = ev.getY();
                LogUtils.e("x="+x+"y="+y);
                LogUtils.e(ev.getAction()+"------------");
                switch (ev.getAction()) {
                    // Every press starts a new recording and a new 6-second timer, and resets the
                    // hint to the move-up-to-cancel text.
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        handleRecordStart();
                        tv_des_cancle_two.setVisibility(View.INVISIBLE);
                        tv_des_cancle.setText("上移取消");
                        recodrerButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,context.getResources().getDrawable(R.drawable.ps_camera_press));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Outside the button, the red progress drawable, the shadow overlay and
                        // the release-to-cancel label warn that letting go will discard the take.
                        // Moving back restores the normal look.
                        if (y < 0 || y > recodrerButton.getHeight() || x < 0 || x > recodrerButton.getWidth()) {

                            tv_des_cancle_two.setVisibility(View.VISIBLE);
                            tv_des_cancle.setVisibility(View.INVISIBLE);
                            tv_des_cancle_two.setText("松手取消");
                            progressBar
                                    .setProgressDrawable(getResources().getDrawable(R.drawable.progress_red)); // 切换进度条样式

                            shadow.setVisibility(View.VISIBLE);
                        }else{
                            tv_des_cancle_two.setVisibility(View.INVISIBLE);
                            tv_des_cancle.setVisibility(View.VISIBLE);
                            tv_des_cancle.setText("上移取消");
                            tv_des_cancle.setTextColor(getResources().getColor(R.color.color_ff5912));
                            progressBar
                                    .setProgressDrawable(getResources().getDrawable(R.drawable.progress)); // 还原进度条样式
                            shadow.setVisibility(View.GONE);
                        }
                        break;
                    // A system-cancelled gesture stops the recorder, cancels the timer and clears
                    // progress and flags, but keeps the activity open for another attempt.
                    case MotionEvent.ACTION_CANCEL:
                        shadow.setVisibility(View.GONE);
                        isTouch = false;
                        stopRecord();
                        timeTask.cancel();
                        reset();
                        break;
                    case MotionEvent.ACTION_UP:
                        shadow.setVisibility(View.GONE);
                        recodrerButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,context.getResources().getDrawable(R.drawable.ps_camera_press));
                        // Releasing outside discards the take and closes the activity through
                        // backFinish with empty paths. Releasing inside stops the recorder and
                        // runs the duration check. Both are skipped once isFinish is set.
                        if ((y < 0 || (y > recodrerButton.getHeight())) || (x < 0 || (x > recodrerButton.getWidth()))) {
                            if (!isFinish){
                                stopRecord();
                                timeTask.cancel();
                                backFinish("","","");
                            }
                        } else {
                            if (!isFinish){
                                stopRecord();
                                handlerRecordFinish();
                            }
                        }
                        tv_des_cancle.setText("");
                        isTouch = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        initSurfaceView();

    }

    /**
     * The current time in milliseconds serves as a key for the recording and as the last part of
     * its output directory under the video cache path, e.g. key "123456" gives that cache path
     * plus "123456". The recorder is then bound to the preview surface and prepared.
     */
    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorderSystem(context);// 视频录制
        mMediaRecorder.setOnErrorListener(this);
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key, AppUtils.getPath(context, AppUtils.StorageFile.videoCache)+key);
        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());// 视频输出的容器
        mMediaRecorder.prepare();// 准备录制环境
    }

    /**
     * Mutes audio and sets isRecording even when the recorder does not exist yet; a null part from
     * the recorder ends the method without further effect.
     */
    private void startRecord() {
        setMuteRecord();
        isRecording=true;
        if (mMediaRecorder != null) {
            LogUtils.e("start record");
            MediaObject.MediaPart part = mMediaRecorder.startRecord();
            if (part == null)
                return;
        }
    }
    private MediaObject mMediaObject;
    /**
     * Reached from button release, cancel, every timer tick after the finger lifts, the timer's
     * finish and onPause, so it can run several times for one take.
     */
    private void stopRecord() {
        isRecording=false;
        if (mMediaRecorder != null) {
            LogUtils.e("stop record");
            mMediaRecorder.stopRecord();
        }
    }

    /**
     * Checked before releasing the recorder in onPause and then set to false.
     */
    private volatile boolean mReleased;

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mMediaRecorder.prepare();// 准备录制环境
        }

        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(listener, head, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(listener,gyro,SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();

        resSetMuteRecord();
        stopRecord();

        if (!mReleased&&mMediaRecorder!=null) {
            mMediaRecorder.release();
        }
        mReleased = false;
        if (listener!=null){
            listener.release();
            sensorManager.unregisterListener(listener);
            listener=null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Computes a preview height of four thirds of the screen width, e.g. 1080 px wide gives 1440
     * px.
     */
    private void initSurfaceView() {
        int previewHeight = DeviceUtils.getScreenWidth(this) * 4 / 3;
    }

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean checkCameraFocus(MotionEvent event) {
        mFocusImage.setVisibility(View.GONE);
        float x = event.getX();

        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();
        Rect touchRect = new Rect((int) (x - mFocusWidth / 2), (int) (y - mFocusWidth / 2),(int) (x + mFocusWidth / 2), (int) (y + mFocusWidth / 2));
        if (touchRect.right> 1000) {
            touchRect.right = 1000;
        }
        if (touchRect.bottom > 1000) {
            touchRect.bottom = 1000;
        }
        if (touchRect.left < 0) {
            touchRect.left = 0;
        }
        if(touchRect.right<0){
        	touchRect.right=0;
        }
        // An empty rectangle is rejected, e.g. a touch at x 1100 with a width of 128 gives left
        // 1036 and right clamped to 1000, so no focus is requested and false is returned.
        if (touchRect.left < touchRect.right && touchRect.top < touchRect.bottom) {
            ArrayList<Area> focusAreas = new ArrayList<Area>();
            focusAreas.add(new Area(touchRect, 1000));
            // The whole square is sent as a single focus area with weight 1000; a successful
            // autofocus callback hides the indicator.
            if (mMediaRecorder.manualFocus(new AutoFocusCallback() {
				
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if(success){
						mFocusImage.setVisibility(View.GONE);
					}
					
				}
			}, focusAreas) == false){
                mFocusImage.setVisibility(View.GONE);
            }
            
            
            RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) mFocusImage
                    .getLayoutParams();
            int left = touchRect.left;
            int top = touchRect.top;
            // The indicator reuses the rectangle's corner but is kept inside the screen width
            // horizontally; top is bounded by the same width value.
            if (left < 0) {
                left = 0;
            } else if (left + mFocusWidth > mWindowWidth) {
                left = mWindowWidth - mFocusWidth;
            }
            if (top + mFocusWidth > mWindowWidth) {
                top = mWindowWidth - mFocusWidth;
            }
            p.leftMargin = left;
            p.topMargin = top;
            mFocusImage.setLayoutParams(p);
            mFocusImage.setVisibility(View.VISIBLE);
            if (mFocusAnimation == null)
                mFocusAnimation = AnimationUtils.loadAnimation(this, R.anim.record_focus);
            mFocusImage.startAnimation(mFocusAnimation);
            // The indicator is hidden after 3.5 seconds through the handler even if the focus
            // callback never reports success.
            handler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
            return true;
        }
        return false;
    }

    /**
     * Only ACTION_DOWN attempts a focus; whatever checkCameraFocus returns, control ends in the
     * default branch, so every event is consumed once the recorder exists.
     */
    private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mMediaRecorder == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (checkCameraFocus(event))
                        return true;
                default:
                    return true;
            }
        }
    };

    @Override
    public void onVideoError(int what, int extra) {
        LogUtils.e("录制视频失败");
        ShowMessage.showToast(context,"请同意帮你摄像头和麦克风使用权限");
        finish();
    }

    @Override
    public void onAudioError(int what, String message) {
    }

    @Override
    public void finish(){
        super.finish();
    }

    /**
     * Clears progress and the shake and recording flags but does not stop the recorder; callers
     * that need that call stopRecord themselves.
     */
    public void reset(){
        progressBar.setProgress(0);
        isSheake=false;
        isRecording=false;
    }

    /**
     * The dialog is only built while the activity is not finishing. The left button accepts the
     * shaken clip and hands off the current part's path. The right button resets for a new take.
     */
    private void isReRecord(){
        if (!isFinishing())

        {
            dialogRestRecord = new DialogGiveUpPublish(context, R.style.DialogStyle);
            dialogRestRecord.texts = getResources().getStringArray(R.array.record_reset);
            dialogRestRecord.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
                @Override
                public void leftListener() {
                    isFinish = true;

                    upLoadVideoFile(mMediaObject.getCurrentPart().mediaPath);
                }

                @Override
                public void rightListener() {
                    reset();
                }
            });
            dialogRestRecord.show();
        }
        }

    /**
     * The duration defaults to "500" when metadata cannot be read or comes back null, so an
     * unreadable file always counts as too short. Exceptions from the retriever are swallowed.
     */
    private void recodrerFinish(){
        File file = new File(mMediaObject.getCurrentPart().mediaPath);
        String duration="500";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mMediaObject.getCurrentPart().mediaPath);
            String extracted = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (extracted != null) {
                duration = extracted;
            }
        } catch (Exception e) {
        }
        LogUtils.e(duration);
        // A clip is rejected if either the recorder's part duration is under 1000 ms or the file's
        // metadata is at most 1000 ms; metadata "1000" is rejected, while "1001" passes if the
        // part also reports at least 1000.
        if (mMediaObject.getCurrentPart().getDuration() < 1000||Double.parseDouble(duration)<=1000)
        {
            tv_des_cancle_two.setText("请不要松开手指，时间过短");
            tv_des_cancle_two.setVisibility(View.VISIBLE);
            tv_des_cancle.setVisibility(View.INVISIBLE);
            // The too-short message replaces the move-up hint for 2 seconds, then the runnable
            // swaps them back.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_des_cancle.setVisibility(View.VISIBLE);
                    tv_des_cancle_two.setVisibility(View.INVISIBLE);
                }
            },2000);

            reset();
            return;
        }else{
            if (isSheake){
                isReRecord();
            }else{
                isFinish = true;
                upLoadVideoFile(mMediaObject.getCurrentPart().mediaPath);
            }
        }
    }
    /**
     * Cancelling the timer first stops further ticks from touching progress or the recorder while
     * the clip is checked.
     */
    private void handlerRecordFinish(){
        started = false;
        timeTask.cancel();
        recodrerFinish();

    }

    /**
     * A 6000 ms timer ticking every 60 ms gives about 100 ticks, roughly one progress percent
     * each; the weak reference keeps the timer from holding the activity.
     */
    private void handleRecordStart(){
        started = true;
        startRecord();
        timeTask =new RecordCountdownTimer(6000,60,new WeakReference<MediaRecorderActivity>(this));
        timeTask.start();

    }


    @Override
    protected void deialOnIntentError(AppApi.Action action) {
    }

    @Override
    public void setIcBack() {
    }

    @Override
    public void setTv_next() {
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    /**
     * Static and weakly referencing the activity, so a pending delayed message does not keep a
     * finished activity alive; messages arriving after it is collected are ignored.
     */
    private static class RecorderHandler extends Handler {
        public WeakReference<MediaRecorderActivity> activityRef;

        public RecorderHandler(MediaRecorderActivity activity) {
            activityRef = new WeakReference<MediaRecorderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_HIDE_RECORD_FOCUS:
                    if (activityRef.get() != null) {
                        activityRef.get().mFocusImage.setVisibility(View.GONE);
                    }
                    break;
                case HANDLE_RECORD_START:
                    if (activityRef.get() != null) {
                        activityRef.get().handleRecordStart();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drives the progress bar while the button is held and stops the recording when the finger
     * lifts or the full duration passes.
     */
    static class RecordCountdownTimer extends CountDownTimer {
        public WeakReference<MediaRecorderActivity> activityRef;
        private long durationMs;
        public RecordCountdownTimer(long millisInFuture, long countDownInterval, WeakReference<MediaRecorderActivity> activity) {
            super(millisInFuture, countDownInterval);
            activityRef = activity;
            durationMs = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.e(millisUntilFinished+"--------");
            if (activityRef.get() != null) {
                // Once the finger is up, every remaining tick resets state and stops the recorder
                // again until the timer is cancelled or runs out.
                if (!activityRef.get().isTouch){
                    activityRef.get().reset();
                    activityRef.get().stopRecord();
                }else{
                    // Progress is elapsed time as a percentage plus one, e.g. with 6000 ms total
                    // and 4500 ms left: 1500 * 100 / 6000 = 25, shown as 26.
                    float result = (float) ((durationMs - millisUntilFinished) * 100);
                    float v1 = result / durationMs;
                    activityRef.get().progressBar.setProgress((int)v1+1);
                }
            }
        }

        @Override
        public void onFinish() {
            if (activityRef.get() != null) {
                activityRef.get().progressBar.setProgress(100);
                activityRef.get().stopRecord();
                activityRef.get().handlerRecordFinish();
            }
        }
    }
}
