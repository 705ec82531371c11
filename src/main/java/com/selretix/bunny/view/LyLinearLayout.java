/*
 * Linear layout that sorts each height change by its size and reports it to a ResizeChangListener,
 * if one is set.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LyLinearLayout extends LinearLayout {

	public LyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LyLinearLayout(Context context) {
		super(context);
	}

	public int dest;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
						  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeChangListener != null) {

			// With d = oldh - h in pixels, |d| above 200 goes to onResizeChangListener, 1 to 200
			// goes to onNavBarShow, and -200 to -1 goes to onNavBarHide; 0 goes nowhere. Each
			// callback gets d with its sign. Example: 1800 to 1000 gives 800, a resize, and 1800
			// to 1680 gives 120, onNavBarShow. The first layout has oldh 0, so a height over 200
			// reports a resize of -h.
			if (Math.abs(oldh - h) > 200) {
				resizeChangListener.onResizeChangListener(oldh - h);
			}
		}

		if (resizeChangListener != null) {

			if ((oldh - h) > 0 && oldh - h <= 200) {
				resizeChangListener.onNavBarShow(oldh - h);
			}
		}

		if (resizeChangListener != null) {

			if ((oldh - h) < 0 && oldh - h >= -200) {
				resizeChangListener.onNavBarHide(oldh - h);
			}
		}
	}

	public interface ResizeChangListener {

		void onResizeChangListener(int h);

		void onNavBarShow(int h);

		void onNavBarHide(int h);
	}

	private ResizeChangListener resizeChangListener;

	public void setResizeChangListener(ResizeChangListener resizeChangListener) {
		this.resizeChangListener = resizeChangListener;
	}

}
