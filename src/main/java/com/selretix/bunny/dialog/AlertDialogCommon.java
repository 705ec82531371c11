/*
 * Shows a dialog with two tappable texts. Each one closes the dialog and then opens
 * WebviewRecoverActivity with a different "type" extra, or opens LoginActivity when CommonUtils
 * reports no login. The views are looked up in onCreate, so the click wiring in initListeners
 * depends on setContentView running first. Every activity is started from the context passed to
 * the constructor.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.WebviewRecoverActivity;
import com.selretix.bunny.utils.CommonUtils;

public class AlertDialogCommon extends Dialog {
	@BindView(R.id.tv_ding_dan)
	TextView tvDingDan;
	@BindView(R.id.tv_fu_wu)
	TextView tvFuWu;

	/**
	 * Kept from the constructor; every login check and activity launch in this class goes through
	 * it.
	 */
	private Context context;
	private int flag;

	public AlertDialogCommon(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_common);
		// Both fields must be set before initListeners, which attaches the click handlers to them.
		tvDingDan = (TextView) findViewById(R.id.tv_ding_dan);
		tvFuWu = (TextView) findViewById(R.id.tv_fu_wu);

		initListeners();
		setCanceledOnTouchOutside(true);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	private void initListeners() {
		tvFuWu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialogCommon.this.dismiss();
				// tvFuWu sends type 3 and tvDingDan sends type 2. The dialog is dismissed before
				// this check, so it also closes when the user is sent to the login screen.
				if (CommonUtils.isLogined(context)) {
					Intent i = new Intent(context, WebviewRecoverActivity.class);
					i.putExtra("type", 3);
					context.startActivity(i);
				} else {
					startActivity(LoginActivity.class, null);
				}
			}
		});
		tvDingDan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialogCommon.this.dismiss();
				if (CommonUtils.isLogined(context)) {
					Intent i = new Intent(context, WebviewRecoverActivity.class);
					i.putExtra("type", 2);
					context.startActivity(i);
				} else {
					startActivity(LoginActivity.class, null);
				}
			}
		});
	}

	protected void startActivity(Class<?> c, Bundle bundle) {
		Intent i = new Intent(context, c);
		if (null != bundle) {
			i.putExtras(bundle);
		}
		context.startActivity(i);
	}
}
