/*
 * Shows a loading dialog whose image runs an AnimationDrawable while the dialog is showing. The
 * layout's iv_loading image must hold an AnimationDrawable, or the cast in onCreate throws
 * ClassCastException.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.selretix.bunny.R;

/**
 * 有动画的提示窗
 */
public class DialogProgress extends Dialog {

	ImageView loadingView;
	AnimationDrawable animation;

	public DialogProgress(Context context) {
		super(context, R.style.LoadingDialogStyle);
	}

	public DialogProgress(Context context, int theme) {
		super(context, R.style.LoadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_content);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		animation = (AnimationDrawable) loadingView.getDrawable();
	}

	@Override
	public void show() {
		super.show();
		animation.start();
	}

	@Override
	public void dismiss() {
		// When dismiss runs before the first show, onCreate has not run and animation is still
		// null; the check keeps that path from throwing.
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
		super.dismiss();
	}
}
