/*
 * Plays one file through a MediaPlayer drawn on this TextureView, keeping two states:
 * mCurrentState, what the player has reached, and mTargetState, what callers last asked for.
 * open() builds a player and prepares it asynchronously; onPrepared then applies a seek held in
 * mSeekWhenPrepared and starts playback if the target is playing. The surface comes and goes with
 * the view: when it appears it is attached to the player, or the file is reopened if playback was
 * wanted, and when it is destroyed the player is released but the target kept. Errors release the
 * player and set both states to STATE_ERROR.
 */
package com.selretix.bunny.media.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.selretix.api.utils.LogUtils;

import java.io.IOException;

/**
 * A VideoView-like TextureView over MediaPlayer. Calls made before the player is prepared
 * (start, pause, seekTo) are remembered and applied once it is.
 */
public class TextureVideo extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Ordered so that one comparison with STATE_PREPARED in isInPlaybackState covers prepared,
     * playing and paused, and leaves out error, idle and preparing.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mSeekWhenPrepared;
    private boolean mLoopPlay;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    public TextureVideo(Context context) {
        this(context, null);
    }

    public TextureVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /** Sets the file to play and starts preparing it. */
    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        open();
    }

    public String getPath() {
        return mPath;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setLoopPlay(boolean loopPlay) {
        mLoopPlay = loopPlay;
        // Only a live player is updated here; open() applies mLoopPlay to every new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loopPlay);
        }
    }

    /** Opens the current file again when the player was reset or released. */
    public void prepare() {
        // Does nothing while a player exists, even one still preparing; after reset, a surface
        // loss or an error the player is null, so the kept path is opened again.
        if (mMediaPlayer == null) {
            open();
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Set even when not yet prepared, so onPrepared starts playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // Overrides a pending start, so a player still preparing will not start when ready.
        mTargetState = STATE_PAUSED;
    }

    public boolean canPause() {
        return isInPlaybackState();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Example: seekTo(5000) while preparing stores 5000, and onPrepared calls seekTo(5000)
            // again, which then seeks and clears it; seekTo(0) here means no seek.
            mSeekWhenPrepared = msec;
        }
    }

    /** Releases the player back to idle; the path is kept so prepare() can open it again. */
    public void reset() {
        release(true);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED;
    }

    private void open() {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // release(false) keeps the target state, so a start asked for before the reopen still
        // happens in onPrepared.
        release(false);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setLooping(mLoopPlay);
        // Without a surface yet, onSurfaceTextureAvailable attaches one later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogUtils.e("Unable to open " + mPath + ": " + e);
            // Same path as a player error: the player is dropped and both states become
            // STATE_ERROR.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mCurrentState = STATE_PREPARED;
        // The listener runs before the pending seek and start.
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e("video error " + what + "," + extra + " " + mPath);
        release(false);
        // Setting the target to error also keeps onSurfaceTextureAvailable from reopening the
        // file.
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // Returning true tells MediaPlayer the error is handled, so no completion callback
        // follows.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        } else if (mTargetState == STATE_PLAYING) {
            open();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release(false);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
