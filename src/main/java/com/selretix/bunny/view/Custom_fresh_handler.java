/*
 * Pull-to-refresh header view that follows a PtrFrameLayout's refresh callbacks by showing,
 * animating and hiding a single loading image. Every constructor ends in init, which inflates the
 * layout into this frame and loads the animation once, so the callbacks can reuse the same image
 * and animation on every refresh. The frame sets the order: reset hides the image, prepare shows
 * it, begin starts the animation and complete stops it. Pull position changes are ignored.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrUIHandler;
import com.selretix.bunny.view.pullrefresh.indicator.PtrIndicator;

public class Custom_fresh_handler extends FrameLayout implements PtrUIHandler {


    ImageView imageView;

    Animation animation;



    public Custom_fresh_handler( Context context) {
        super(context);
        init(context);
    }

    public Custom_fresh_handler( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Custom_fresh_handler( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Custom_fresh_handler( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }



    private  void init(Context context){
       LayoutInflater.from(context).inflate(R.layout.custom_refresh_header,this);
        imageView= (ImageView) findViewById(R.id.anim_loading_header);
        animation= AnimationUtils.loadAnimation(context,R.anim.anim_load_ptr_circle);
        // A linear interpolator keeps the animation at constant speed, with no easing at the start
        // or end of each cycle.
        animation.setInterpolator(new LinearInterpolator());

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtils.e("onUIReset");
        imageView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtils.e("onUIRefreshPrepare");
        imageView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtils.e("onUIRefreshBegin");
        imageView.startAnimation(animation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtils.e("onUIRefreshComplete");
        // This only stops the animation; the image stays visible until the frame calls onUIReset.
        imageView.clearAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
