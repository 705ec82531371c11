/*
 * Shows a message dialog with one confirm button and reports the tap to a
 * DialogLeftAndRightListener after closing. texts must be set before the first show, because
 * onCreate copies texts[0] into the tip and texts[1] into the button only once. A null array keeps
 * the layout's own texts.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

/**
 * 带消息文本的提示窗
 */
public class DialogAlert extends Dialog implements View.OnClickListener {

	public String[] texts;
	private DialogLeftAndRightListener listener;
	private Context context;
	private TextView sureView;
	private TextView tipView;

	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	public DialogAlert(Context context) {
		super(context);
		this.context = context;
	}

	public DialogAlert(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected DialogAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public TextView getSureView() {
		return sureView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert);
		sureView = (TextView) findViewById(R.id.sure);
		tipView = (TextView) findViewById(R.id.tv_tip);
		// A non-null array needs at least two entries: index 0 is the message and index 1 is the
		// confirm label.
		if (texts != null) {
			sureView.setText(texts[1]);

			tipView.setText(texts[0]);

		}
		sureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			cancel();
			if (listener != null) {
				listener.rightListener();
			}
			break;
		// cancel runs before the callback, so any OnCancelListener on the dialog also fires. With
		// no listener set, the tap only closes the dialog.
		case R.id.sure:
			cancel();
			if (listener != null) {
				listener.leftListener();
			}
			break;
		}
	}

	public DialogLeftAndRightListener getListener() {
		return listener;
	}

	public void setListener(DialogLeftAndRightListener listener) {
		this.listener = listener;
	}

	public interface DialogLeftAndRightListener {
		void leftListener();

		void rightListener();
	}
}
