/*
 * Fragment tab host that logs each attach to the window and wraps the parent's onAttachedToWindow
 * in a try. Any Exception it throws is printed and swallowed instead of propagated.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.selretix.api.utils.LogUtils;

public class LyFragmentTabHost extends FragmentTabHost {
    public LyFragmentTabHost(Context context) {
        super(context);
    }

    public LyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        LogUtils.e("onAttachedToWindow()---tabhost");
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
