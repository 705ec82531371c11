package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown from the base seconds, shown as mm:ss (hh:mm:ss from one hour on). It ticks once a
 * second while started, keeps the seconds already counted when paused, and resumes from there;
 * each tick reports the seconds left, down to 0, where it stops.
 */
public class ChronometerView extends TextView {

    public interface OnTickChangeListener {
        void onTickChanged(ChronometerView cv, long time);
    }

    private long baseSeconds;
    private long elapsedSeconds;
    private boolean running;
    private OnTickChangeListener onTickChangeListener;

    /**
     * Counts one second, then either reposts itself or stops at 0. The text is updated before the
     * listener is called, so the listener also sees the final 00:00.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives after pause does not count a second.
            if (!running) {
                return;
            }
            elapsedSeconds++;
            // Clamped at 0 because setBaseSeconds can lower the base below the seconds already
            // counted.
            long left = Math.max(0, baseSeconds - elapsedSeconds);
            updateText();
            if (left == 0) {
                running = false;
            } else {
                postDelayed(this, 1000);
            }
            if (onTickChangeListener != null) {
                onTickChangeListener.onTickChanged(ChronometerView.this, left);
            }
        }
    };

    public ChronometerView(Context context) {
        super(context);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChronometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the length of the countdown; seconds already counted stay counted. */
    public void setBaseSeconds(int baseSeconds) {
        this.baseSeconds = baseSeconds;
        updateText();
    }

    public void start() {
        // Returns if already running, since a second post would tick twice a second, or if no
        // seconds are left.
        if (running || baseSeconds - elapsedSeconds <= 0) {
            return;
        }
        running = true;
        updateText();
        postDelayed(tick, 1000);
    }

    public void pause() {
        running = false;
        removeCallbacks(tick);
    }

    public void setOnTickChangeListener(OnTickChangeListener onTickChangeListener) {
        this.onTickChangeListener = onTickChangeListener;
    }

    private void updateText() {
        long left = Math.max(0, baseSeconds - elapsedSeconds);
        // For example, 3725 seconds left shows 01:02:05 and 125 shows 02:05.
        long hours = left / 3600;
        long minutes = left % 3600 / 60;
        long seconds = left % 60;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted ticks when the view leaves the window. Counted seconds stay, so start
        // resumes from them.
        pause();
    }
}
