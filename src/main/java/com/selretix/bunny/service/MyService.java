package com.selretix.bunny.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.selretix.api.utils.LogUtils;

/**
 * Plays the training's sound files (voice cues, the video's sound) for TrainingVideoActivity, one
 * at a time.
 */
public class MyService extends Service {

    private final MyBinder binder = new MyBinder();
    private MediaPlayer mediaPlayer;
    private boolean paused;

    public class MyBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops what is playing and plays the file at path from its start.
     */
    public void play(String path) {
        // Releases any earlier player first, so only one sound plays at a time and no MediaPlayer
        // is left unreleased.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous: it blocks the calling thread until the file is ready to
            // start.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e("MyService cannot play " + path + ": " + e);
            // A failed player is released and nulled, so later pause and resume calls find nothing
            // to act on.
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /**
     * Goes on only with a sound that pause() stopped, so a finished cue is not played again.
     */
    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stop() {
        // Cleared even when there is no player, so a later resume never restarts anything.
        paused = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
