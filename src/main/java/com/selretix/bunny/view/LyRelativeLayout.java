package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports how its height changes: a large shrink is the soft keyboard
 * showing (its height, above 0), a large growth the keyboard hiding (0 or below), and a small one
 * the navigation bar showing or hiding.
 */
public class LyRelativeLayout extends RelativeLayout {

    public interface ResizeChangListener {
        void onResizeChangListener(int resize);

        void onNavBarShow(int navHeight);

        void onNavBarHide(int navHeight);
    }

    /** Height changes up to this many dp are taken for the navigation bar, larger ones for the keyboard. */
    private static final int NAV_BAR_MAX_DP = 100;

    private ResizeChangListener resizeChangListener;

    public LyRelativeLayout(Context context) {
        super(context);
    }

    public LyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizeChangListener(ResizeChangListener resizeChangListener) {
        this.resizeChangListener = resizeChangListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh 0), any width change, and changes that leave the height as
        // it was.
        if (resizeChangListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        // Positive when the layout shrinks, negative when it grows.
        int shrink = oldh - h;
        // At density 3 this is 300px, so a 700px shrink is taken as the keyboard and a 130px one
        // as the navigation bar.
        int navBarMax = Math.round(NAV_BAR_MAX_DP * getResources().getDisplayMetrics().density);
        if (Math.abs(shrink) > navBarMax) {
            resizeChangListener.onResizeChangListener(shrink);
        } else if (shrink > 0) {
            resizeChangListener.onNavBarShow(shrink);
        } else {
            resizeChangListener.onNavBarHide(-shrink);
        }
    }
}
