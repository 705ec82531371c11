/*
 * Shows the "about" menu with the app name and version, and routes taps to the contact screen, the
 * user agreement page or the privacy policy page. onCreate first finds the views, then fills the
 * version text, then attaches click listeners, so each step relies on the one before. The server
 * error callbacks are empty because this screen makes no requests.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;

public class AboutAndUserProctolActivity extends BaseActivity {

	private TextView about_us, about_protocl, about_version,about_private_protocl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_proctol);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		super.getViews();
		initTitleBar();
		iv_back.setOnClickListener(this);
		tv_title.setText("关于帮你");
		about_us = (TextView) findViewById(R.id.about_us);
		about_protocl = (TextView) findViewById(R.id.about_proctol);
		about_version = (TextView) findViewById(R.id.versionName);
		about_private_protocl = (TextView) findViewById(R.id.about_private_proctol);
	}

	@Override
	public void setViews() {
		super.setViews();
		// Produces text like "AppName v1.2.3", taking the name from resources and the version from
		// the session.
		about_version.setText(getResources().getString(R.string.app_name) + " v" + mSession.getVersionName());
	}

	@Override
	public void setListeners() {
		super.setListeners();
		about_us.setOnClickListener(this);
		about_protocl.setOnClickListener(this);
		about_private_protocl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The user agreement opens WebViewActivity with no extras, while the privacy policy goes
		// through startWebViewActivity with code 4, which picks the page to load.
		switch (v.getId()) {
		case R.id.about_us:
			openActivity(AboutActivity.class);
			break;
		case R.id.about_proctol:
			openActivity(WebViewActivity.class);
			break;
			case R.id.about_private_proctol:
				WebViewActivity.startWebViewActivity(AboutAndUserProctolActivity.this,4);
				break;
		default:
			break;
		}
	}

	@Override
	public void setTv_next() {

	}

	@Override
	public void setIcBack() {
		finish();
	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {

	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {

	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
	}
}
