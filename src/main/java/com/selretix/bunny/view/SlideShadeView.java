/*
 * Shows a guide overlay that inflates slide_shadow and slides its image back and forth
 * horizontally without end. init sets the travel distance from the screen width minus a 50dp
 * margin on each side. onFinishInflate then starts the animation, which only happens when the view
 * is inflated from XML; a view created in code needs start() called on it. onLayout records the
 * size, which is only used in the log line.
 */
package com.selretix.bunny.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.utils.ScreenUtils;

/**
 * 滑动引导遮罩
 */

public class SlideShadeView extends RelativeLayout {

    private RelativeLayout relativeLayout;
    int height, width;
    private ImageView imageView;
    public int margin, toX;

    public SlideShadeView(Context context) {
        super(context);
        init(context);
    }

    public SlideShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideShadeView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.slide_shadow, this);
        imageView = (ImageView) findViewById(R.id.sldie_index);
        // Example: on a 1080 px wide screen at density 3, margin is 150 px and toX is 1080 - 300 =
        // 780 px.
        margin = DensityUtil.dpToPx(context, 50);
        toX = ScreenUtils.getScreenWidth(context) - margin * 2;
    }

    public void start() {
        LogUtils.e("width=" + width + "toX=" + toX);
        // With one target value, the animator starts from the image's current translationX,
        // normally 0. It moves to toX minus 45dp, which is 780 - 135 = 645 px in the example
        // above, and each pass takes 1.5 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", toX - DensityUtil.dpToPx(getContext(), 45)).setDuration(1500);
        animator.setRepeatCount(Integer.MAX_VALUE);//无限循环
        // REVERSE makes every other repeat run backwards, so the image moves right and then left
        // again. Each call to start builds a new animator and does not keep it in a field.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        start();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When start runs from onFinishInflate, layout has not happened yet, so the logged width
        // is still 0.
        width = getWidth();
        height = getHeight();
    }
}
