package com.selretix.bunny.media.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selretix.bunny.media.video.TextureVideo;

/**
 * The video player of a feed row, started and stopped as the row becomes the active one; the
 * feed adapters call it under several names.
 */
public class TextureVideoView extends TextureVideo {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These three names only open the file when no player exists; a player that is already
     * preparing is not restarted.
     */
    public void openVideo() {
        prepare();
    }

    public void prepareVideo() {
        prepare();
    }

    public void preparePlay() {
        prepare();
    }

    /**
     * Before the player is prepared, this is remembered and applied in onPrepared.
     */
    public void startVideo() {
        start();
    }

    public void startPlay() {
        start();
    }

    /**
     * Clears the target state, so after this a start() only remembers the request until a prepare
     * call opens the file again.
     */
    public void stopVideo() {
        reset();
    }

    public void stopPlay() {
        reset();
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }
}
