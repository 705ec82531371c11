/*
 * The camera side of recording follows a fixed order. init() picks the camera id. setSurfaceHolder
 * registers this object for surface callbacks, and setOutputDirectory creates the session's
 * MediaObject. prepare() opens and configures the camera. Preview starts from whichever of
 * prepare() and surfaceCreated() comes second, tracked by mSurfaceCreated. Failures are logged and
 * reported through onVideoError; release() stops any recording before closing the camera.
 */
package com.selretix.bunny.media.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.selretix.api.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The camera side of a recorder: opens the back camera, shows its preview on the given surface
 * and focuses on touch. Subclasses record the takes.
 */
public abstract class MediaRecorderBase implements SurfaceHolder.Callback {

    /**
     * Subclasses report recorder failures through this listener too.
     */
    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    /** 4:3, the shape of the preview area. */
    protected static final int VIDEO_WIDTH = 640;
    protected static final int VIDEO_HEIGHT = 480;
    /**
     * Degrees applied to both the preview display and the recorder's orientation hint, which gives
     * a portrait picture.
     */
    protected static final int ORIENTATION = 90;

    /**
     * Static, so one init() call applies to every instance.
     */
    private static int sCameraId;

    protected Camera mCamera;
    protected SurfaceHolder mSurfaceHolder;
    protected MediaObject mMediaObject;
    protected OnErrorListener mOnErrorListener;
    /**
     * Lets prepare() and surfaceCreated() each start the preview only once the other step has
     * happened.
     */
    private boolean mSurfaceCreated;

    /** Picks the back camera for the recorders made after it. */
    public static void init() {
        // Reset first, so with no back camera the camera at index 0 is used.
        sCameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                sCameraId = i;
                break;
            }
        }
    }

    public abstract MediaObject.MediaPart startRecord();

    public abstract void stopRecord();

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** The takes of this session go into the folder at path, which is made if missing. */
    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        holder.addCallback(this);
    }

    /** Opens the camera, and starts its preview once the surface exists. */
    public void prepare() {
        // A second prepare() does not reopen the camera; it only retries the preview start.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(sCameraId);
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                if (sizes != null) {
                    for (Camera.Size size : sizes) {
                        // 640x480 is set only when the camera lists it; otherwise the camera's
                        // default preview size stays.
                        if (size.width == VIDEO_WIDTH && size.height == VIDEO_HEIGHT) {
                            parameters.setPreviewSize(VIDEO_WIDTH, VIDEO_HEIGHT);
                        }
                    }
                }
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Continuous-video focus is used only where supported, so devices without it keep
                // their default mode.
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(ORIENTATION);
            } catch (RuntimeException e) {
                LogUtils.e("camera open failed: " + e);
                releaseCamera();
                onVideoError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                return;
            }
        }
        if (mSurfaceCreated) {
            startPreview();
        }
    }

    /** Focuses on the given areas; false when the camera cannot focus on areas. */
    public boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // A maximum of 0 means the camera cannot focus on areas.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return false;
            }
            // Any running focus is cancelled before the mode changes. The camera stays in auto
            // mode after this.
            mCamera.cancelAutoFocus();
            parameters.setFocusAreas(focusAreas);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(parameters);
            mCamera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            LogUtils.e("focus failed: " + e);
            return false;
        }
    }

    public void release() {
        // Recording stops first because the recorder is using the camera.
        stopRecord();
        releaseCamera();
    }

    protected void onVideoError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onVideoError(what, extra);
        }
    }

    private void startPreview() {
        try {
            // Needs an existing surface, which both callers check before calling.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("preview failed: " + e);
            onVideoError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open and the preview restarts on the next
        // surfaceCreated.
        mSurfaceCreated = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
