/*
 * Shows a two-button tip dialog with an invite code field, which callers read through
 * getInviteCodeView. onCreate takes its texts from the public texts array: index 0 is the tip, 1
 * the sure label and 2 the no label. Sure closes the dialog before calling leftListener. No calls
 * rightListener and leaves the dialog open, so that listener decides whether to close it.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selretix.bunny.R;

/**
 * 放弃发布
 */
public class DialogGiveUpPublishInvite extends Dialog implements View.OnClickListener {

	public String[] texts;
	private DialogLeftAndRightListener listener;
	private Context context;
	private TextView noView;
	private TextView sureView;
	private TextView tipView;
	private EditText inviteCodeView;

	public DialogGiveUpPublishInvite(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Null until onCreate runs on the first show, since the view is looked up there.
	 */
	public EditText getInviteCodeView() {
		return inviteCodeView;
	}

	public TextView getNoView() {
		return noView;
	}

	public TextView getSureView() {
		return sureView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diolog_exitpublish_invite);
		noView = (TextView) findViewById(R.id.no);
		sureView = (TextView) findViewById(R.id.sure);
		tipView = (TextView) findViewById(R.id.tv_tip);
		inviteCodeView = (EditText) findViewById(R.id.tv_invite_code);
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
		case R.id.no:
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
