/*
 * Shows a list of topic suggestions and returns the one the user taps to the caller. The default
 * list has two groups: hot labels passed in the intent and recently used labels read from SpUtils,
 * with each name formatted through the talkLabel string. Each edit of the search box sends a
 * search request with the text; onSuccess swaps in a result list, and emptying the box swaps the
 * default list back. A tap finishes with RESULT_CODE and the tapped name.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.SearchHotTalkAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.HotTalk;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearcheHotTalkActivity extends BaseCompatActivity {

	public static final String DATAS = "datas";
	/**
	 * Result code passed to setResult when a suggestion is chosen.
	 */
	public static final int RESULT_CODE = 1055;

	@BindView(R.id.search_back) ImageView searchBack;
	@BindView(R.id.search_content) EditText searchContent;
	@BindView(R.id.ib_clear_text) ImageButton ibClearText;
	@BindView(R.id.search_button) TextView searchButton;
	@BindView(R.id.lv_hot) PinnedHeaderListView lvHot;
	@BindView(R.id.ll_root1) LinearLayout llRoot1;

	/**
	 * hotTalks is the default list, and searchTalks holds rows built from the latest search
	 * result.
	 */
	List<HotTalk> hotTalks = new ArrayList<>();
	List<Label> hotLabel = new ArrayList<>();
	List<String> lastUseLabel = new ArrayList<>();
	List<HotTalk> searchTalks = new ArrayList<>();

	SearchHotTalkAdapter hotTalkAdapter;

	/**
	 * Last text sent to the server; it is reused when retrying and as the final result row.
	 */
	String keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searche_hot_talk);
		ButterKnife.bind(this);
		getDataFromIntent();
		setViews();
		setListeners();

	}

	private void getDataFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			hotLabel = bundle.getParcelableArrayList(DATAS);
		}
		lastUseLabel = SpUtils.getLastUseLabel(mSession);
		// The stored recent labels are shown in the reverse of their stored order.
		Collections.reverse(lastUseLabel);
	}

	@Override
	public void setViews() {
		super.setViews();
		for (int i = 0; i < hotLabel.size(); i++) {
			HotTalk talk = new HotTalk();
			talk.type = 1;
			// Only the first row of each group is flagged isFirst, and all rows of a group share
			// typeName; for example, three hot labels give types 1, 1, 1 with isFirst set only on
			// the first.
			if (i == 0) {
				talk.isFirst = true;
			}
			talk.name = String.format(getString(R.string.talkLabel), hotLabel.get(i).name);
			talk.typeName = "热门推荐";
			hotTalks.add(talk);
		}

		for (int i = 0; i < lastUseLabel.size(); i++) {
			HotTalk talk = new HotTalk();
			talk.type = 2;
			if (i == 0) {
				talk.isFirst = true;
			}
			talk.typeName = "最近历史纪录";
			talk.name = String.format(getString(R.string.talkLabel), lastUseLabel.get(i));
			hotTalks.add(talk);
		}
		hotTalkAdapter = new SearchHotTalkAdapter(context);
		// The adapter also serves as the scroll listener of the pinned-header list.
		hotTalkAdapter.dataSource = hotTalks;
		lvHot.setOnScrollListener(hotTalkAdapter);
		lvHot.setAdapter(hotTalkAdapter);
		lvHot.setVisibility(View.INVISIBLE);
		lvHot.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		searchContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtils.e("onTextChanged");
				// The clear button shows only while the box holds text.
				if (s.length() > 0) {
					ibClearText.setVisibility(View.VISIBLE);
				} else {
					ibClearText.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// A toast appears when the text reaches exactly 20 characters.
				if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 20) {
					ShowMessage.showToast(context, "搜索内容不能超过20字");
				}

				if (searchTalks.size() > 0) {
					searchTalks = new ArrayList<>();
				}
				// A request is sent on every non-empty change, and an empty box restores the
				// default list without a request.
				if (!TextUtils.isEmpty(s)) {                        //当搜索框不为空才调用接口
					keyWord = s.toString();
					AppApi2.searchHotTalk(context, keyWord, SearcheHotTalkActivity.this, request_tag);
				} else {
					hotTalkAdapter.dataSource = hotTalks;
					hotTalkAdapter.notifyDataSetChanged();
				}
			}
		});

		lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes whichever list the adapter currently shows, default or
				// search result.
				finishReturn(hotTalkAdapter.dataSource.get(position));
			}
		});
	}

	private void finishReturn(HotTalk hotTalk) {
		Intent intent = new Intent(this, PublishWriterActivity.class);
		// The chosen name is returned with a leading space.
		intent.putExtra("hotTalk", " " + hotTalk.name);
		setResult(RESULT_CODE, intent);
		this.finish();
	}

	@Override
	public void setIcBack() {
	}

	@Override
	public void setTv_next() {
	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		switch (action) {
			case SEARCH_HOTTALK:
				// Resends the search with the stored keyWord.
				AppApi2.searchHotTalk(context, keyWord, SearcheHotTalkActivity.this, request_tag);
				break;
			default:
		}
	}

	@Override
	@OnClick({R.id.search_back, R.id.search_button, R.id.ib_clear_text})
	public void onClick(View view) {
		// Only back and clear have cases; clearing the text triggers afterTextChanged, which
		// restores the default list.
		switch (view.getId()) {
			case R.id.search_back:
				this.finish();
				break;
			case R.id.ib_clear_text:
				searchContent.setText("");
				break;
		}
	}

	@Override
	public void onSuccess(AppApi.Action action, Object object) {
		super.onSuccess(action, object);
		switch (action) {
			case SEARCH_HOTTALK:
				List<Label> labels = (List<Label>) object;
				searchTalks = new ArrayList<>();
				for (Label label : labels) {
					HotTalk talk = new HotTalk();
					talk.type = 3;
					talk.isFirst = false;
					talk.name = String.format(getString(R.string.talkLabel), label.name);
					talk.typeName = "";
					searchTalks.add(talk);
				}
				// The typed keyword is always appended as the last row; for example, two matching
				// labels give three rows with the keyword last.
				HotTalk talk = new HotTalk();
				talk.type = 3;
				talk.isFirst = false;
				talk.name = String.format(getString(R.string.talkLabel), keyWord);
				talk.typeName = "";
				searchTalks.add(talk);
				hotTalkAdapter.dataSource = searchTalks;
				hotTalkAdapter.notifyDataSetChanged();
				// Reassigning the same layout params requests a new layout of the list.
				lvHot.setLayoutParams(lvHot.getLayoutParams());
				break;
		}
	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {
	}
}
