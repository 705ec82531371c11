package com.selretix.bunny.media.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single video player of the publish and comment screens, paused and resumed with the screen.
 */
public class LyTextureVideoView extends TextureVideo {

    public LyTextureVideoView(Context context) {
        super(context);
    }

    public LyTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void preparePlayback() {
        prepare();
    }

    public void pausePlayback() {
        pause();
    }

    public void pauseVideo() {
        pause();
    }

    /** Opens the file again if the player was released, and plays it. */
    public void resumeVideo() {
        prepare();
        // If the player is not prepared yet, this is remembered and applied in onPrepared.
        start();
    }

    /**
     * The path is kept, so resumeVideo can open the file again.
     */
    public void releasePlayer() {
        reset();
    }
}
