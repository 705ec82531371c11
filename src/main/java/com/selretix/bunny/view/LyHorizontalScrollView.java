/*
 * Horizontal scroll view that calls MobclickAgentValue.onEvent with the key community_tag_drag
 * whenever a touch sequence ends. The event is then handed to the parent unchanged.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selretix.bunny.common.MobclickAgentValue;

public class LyHorizontalScrollView extends HorizontalScrollView {

	public LyHorizontalScrollView(Context context) {
		super(context);
	}

	public LyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only ACTION_UP counts, once per gesture as the last finger lifts. A cancelled gesture
        // reports nothing, and a tap without any drag still reports.
        if (ev.getAction()==MotionEvent.ACTION_UP){
            MobclickAgentValue.onEvent(getContext(),"community_tag_drag");
        }

        return super.onTouchEvent(ev);
    }

}
