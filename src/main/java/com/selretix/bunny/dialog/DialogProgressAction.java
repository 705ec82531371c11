/*
 * Loading dialog that runs the frame animation of the iv_loading image in loading_content_action
 * while it is showing. super.show comes first in show because on first use it calls onCreate,
 * which assigns animation. dismiss stops a running animation before closing.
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
public class DialogProgressAction extends Dialog {

	ImageView loadingView;
	AnimationDrawable animation;

	public DialogProgressAction(Context context) {
		super(context, R.style.LoadingDialogStyle);
	}

	public DialogProgressAction(Context context, int theme) {
		super(context, R.style.LoadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_content_action);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		// The image's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animation = (AnimationDrawable) loadingView.getDrawable();
	}

	@Override
	public void show() {
		super.show();
		animation.start();
	}

	@Override
	public void dismiss() {
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
		super.dismiss();
	}
}
