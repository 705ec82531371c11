/*
 * Shows the "contact us" screen: the app version, plus a list of official contact entries fetched
 * from the server each time the screen resumes. The request goes out through AppApi2.officialInfo
 * and the reply comes back in onSuccess, which fills the list. A DynamicBoxView wraps the content
 * and switches between the list, an empty-data view and a no-network view. Tapping retry on the
 * no-network view sends the same request again.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.OffocialInfoAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.OfficialInfoBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.view.DynamicBoxView;

import java.util.List;

/**
 * 联系我们
 */
public class AboutActivity extends BaseActivity {

	private TextView versionName;
	private DynamicBoxView dynamicBoxView;
	private LinearLayout ll_content;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so returning to this screen always refetches
		// the contact list.
		AppApi2.officialInfo(context,this, request_tag);
	}

	@Override
	public void getViews() {
		super.getViews();
		initTitleBar();
		iv_back.setOnClickListener(this);
		tv_title.setText("联系我们");
		versionName = (TextView) findViewById(R.id.versionName);
		listView =(ListView) findViewById(R.id.listview);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		dynamicBoxView = (DynamicBoxView) findViewById(R.id.dynamic_box);
		versionName.setText("v" + mSession.getVersionName());
		// The box must be given ll_content before any show call, because showContentView and
		// showEmptyView toggle that view.
		dynamicBoxView.setContentView(ll_content);
		dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_lianxi), R.drawable.comment_qx);
		dynamicBoxView.showContentView();
		LogUtils.e(""+DensityUtil.px2dip(context, ScreenUtils.getScreenWidth(context)));
	}

	@Override
	public void setListeners() {
		super.setListeners();
		dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
			@Override
			public void dynamicNoNetWorkClickListener() {
				reload();
			}

			@Override
			public void dynamicNoDataClickListener() {
				
			}
		});
	}

	/**
	 * Repeats the onResume request; the result arrives through the same onSuccess path.
	 */
	private void reload() {
		AppApi2.officialInfo(context,this, request_tag);
	}

	@Override
	public void onSuccess(AppApi.Action action, Object obj) {
		super.onSuccess(action, obj);
		switch (action) {
		case OFFICIALINFO:
			setDataForListView(obj);
			break;
		default:
			break;
		}
	}

	private List<OfficialInfoBean> officials;
	OffocialInfoAdapter adapter;
	/**
	 * Each reply builds a fresh adapter over the returned list. Only a non-null empty list shows
	 * the empty view; a null reply falls to the else branch and shows the content view with a null
	 * data source.
	 */
	private void setDataForListView(Object obj) {
		this.officials = (List<OfficialInfoBean>) obj;
		adapter = new OffocialInfoAdapter(context);
		adapter.dataSource = officials;
		listView.setAdapter(adapter);
		isRefresh = false;
		if (officials != null && officials.size() == 0) {
			dynamicBoxView.showEmptyView();
		} else {
			dynamicBoxView.showContentView();
		}
	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {
		// Guards against a network error arriving before getViews has found the box.
		if (dynamicBoxView != null) {
			dynamicBoxView.showNoIntentNetView();
		}
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {
	}

	@Override
	public void setTv_next() {
	}

	@Override
	public void setIcBack() {
		this.finish();
	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
	}
}
