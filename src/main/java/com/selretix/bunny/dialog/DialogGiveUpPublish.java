/*
 * Shows a tip with two buttons; either button closes the dialog and then reports the choice to a
 * DialogLeftAndRightListener. The public texts array supplies the tip at index 0, the sure label
 * at 1 and the no label at 2, and onCreate reads it once.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

/**
 * 放弃发布
 */
public class DialogGiveUpPublish extends Dialog implements View.OnClickListener {

	public String[] texts;
	private DialogLeftAndRightListener listener;
	private Context context;
	private TextView noView;
	private TextView sureView;
	private TextView tipView;

	public DialogGiveUpPublish(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public TextView getNoView() {
		return noView;
	}

	public TextView getSureView() {
		return sureView;
	}

	/**
	 * Only replaces an entry of an existing array and never touches tipView, so it changes the
	 * shown tip only when called before the first show.
	 */
	public void setTipText(String text) {
		if (texts != null) {
			this.texts[0] = text;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diolog_exitpublish);
		noView = (TextView) findViewById(R.id.no);
		sureView = (TextView) findViewById(R.id.sure);
		tipView = (TextView) findViewById(R.id.tv_tip);
		if (texts != null) {
			noView.setText(texts[2]);
			sureView.setText(texts[1]);

			tipView.setText(texts[0]);

		}
		noView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The no button maps to rightListener and the sure button to leftListener. setListener
		// must be called first, since both cases call the listener directly.
		case R.id.no:
			cancel();
			listener.rightListener();
			break;
		case R.id.sure:
			cancel();
			listener.leftListener();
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
