/*
 * Records each take with the system MediaRecorder on the base class's camera. startRecord unlocks
 * the camera and configures the recorder in the order MediaRecorder requires. stopRecord stamps
 * the take's end time and stops the recorder. releaseRecorder frees the recorder and locks the
 * camera again. mRecording guards against double starts and stops, and recorder errors end the
 * take before the listener hears of them.
 */
package com.selretix.bunny.media.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.selretix.api.utils.LogUtils;

import java.io.IOException;

/**
 * Records each take with the system MediaRecorder into an mp4 file, with sound when the app may
 * use the microphone.
 */
public class MediaRecorderSystem extends MediaRecorderBase implements MediaRecorder.OnErrorListener {

    /**
     * 1.5 Mbit/s video.
     */
    private static final int VIDEO_BITRATE = 1500 * 1000;

    private final Context mContext;
    private MediaRecorder mMediaRecorder;
    /**
     * True only between a successful start and the next stop.
     */
    private boolean mRecording;

    public MediaRecorderSystem(Context context) {
        mContext = context;
    }

    /** Starts a new take; null when it could not start (the error listener is told). */
    @Override
    public MediaObject.MediaPart startRecord() {
        // Needs prepare() and setOutputDirectory() first, and refuses to start while already
        // recording.
        if (mRecording || mCamera == null || mMediaObject == null) {
            return null;
        }
        // Checked again for each take, so granting permission later takes effect on the next take.
        boolean audio = mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        MediaObject.MediaPart part = mMediaObject.buildMediaPart();
        mMediaRecorder = new MediaRecorder();
        try {
            // The camera is handed to MediaRecorder here and taken back by lock() in
            // releaseRecorder.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setOnErrorListener(this);
            // MediaRecorder needs its sources set before setOutputFormat and its encoders after
            // it, so these steps cannot be reordered.
            if (audio) {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            mMediaRecorder.setVideoEncodingBitRate(VIDEO_BITRATE);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // Only a playback rotation tag in the file; the frames themselves are not rotated.
            mMediaRecorder.setOrientationHint(ORIENTATION);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setOutputFile(part.mediaPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("record start failed: " + e);
            releaseRecorder();
            onVideoError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            return null;
        }
        mRecording = true;
        // Recording still goes ahead without sound, and the listener learns of this through
        // onAudioError with what 0.
        if (!audio && mOnErrorListener != null) {
            mOnErrorListener.onAudioError(0, "no permission to record audio");
        }
        return part;
    }

    @Override
    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // End time is taken before stop(), so the take's duration excludes the time stop() itself
        // takes.
        mMediaObject.getCurrentPart().endTime = System.currentTimeMillis();
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then unusable.
            LogUtils.e("record stop failed: " + e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // The listener is removed first so no error callback arrives for a recorder that is
            // being released.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Gives the camera back to the app so preview and focus work again.
                mCamera.lock();
            } catch (RuntimeException e) {
                LogUtils.e("camera lock failed: " + e);
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // stopRecord runs first so the recorder is freed and mRecording is cleared before the
        // listener reacts.
        stopRecord();
        onVideoError(what, extra);
    }
}
