/*
 * Lets the user pick labels from a searchable list and carry the picks on to the publishing
 * screen. onCreate reads the full label list (from a shared cache, else from the intent) and the
 * already chosen labels, builds one removable chip per chosen label in a horizontal strip, then
 * fills the RecyclerView. Typing filters the list through LocalCacheManager.findMatches, and
 * clearing the box restores the full list. Taps in the list arrive through tagClickListener and
 * add or remove chips, and the finish button sends the chosen labels onward under DATAS.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.SearchTagAdapter;
import com.selretix.bunny.base.BaseSearchActivity;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.LocalLbleAndInfoCache;
import com.selretix.bunny.view.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchTagActivity extends BaseSearchActivity implements SearchTagAdapter.TagClickListener {

    /**
     * Intent key for the labels already chosen; DATAS is the key for the full list on entry and
     * for the chosen list on exit.
     */
    public static final String PARAMS = "Search_params";
    public static final String DATAS = "Search_TAGS";

    private LinearLayout tag_hs_select;
    private TextView tag_no_select;
    private RecyclerView tag_recycle;
    /**
     * Chosen labels; getIntentDat replaces this with the intent extra, which may be null if that
     * extra is absent, hence the null check in setViews.
     */
    private ArrayList<Label> labels = new ArrayList<>();
    private SearchTagAdapter adapter;

    /**
     * Full label list that the search box filters.
     */
    List<Label> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);
        // Order matters: setViews needs datas and labels from the intent, and setListeners needs
        // the adapter built in setViews.
        getIntentDat();
        getViews();
        setViews();
        setListeners();
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        tag_hs_select = (LinearLayout) findViewById(R.id.tag_hs_select);
        tag_no_select = (TextView) findViewById(R.id.tag_no_select);
        tag_recycle = (RecyclerView) findViewById(R.id.tag_recycle);
    }

    @Override
    public void setViews() {
        super.setViews();
        search_button.setText("完成");

        // Rebuilds one chip per preselected label before the list appears.
        if (labels != null) {
            for (Label label : labels) {
                setSelectTag(label);
            }
        }

        adapter = new SearchTagAdapter(context, datas);
        // The adapter gets the chosen labels so it can show their selected state.
        adapter.setSelectedTags(labels);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        tag_recycle.setLayoutManager(manager);
        tag_recycle.addItemDecoration(new LinearDividerItemDecoration(this, 1));
        tag_recycle.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        search_back.setOnClickListener(this);
        search_button.setOnClickListener(this);
        adapter.setClickListener(this);

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e(s.toString() + "--" + start + "--" + before + "--" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e(s.toString());
                // An empty query shows the whole list again, and any other text shows only the
                // matches; for example, typing a word swaps in the filtered list, and deleting it
                // swaps datas back.
                if (TextUtils.isEmpty(s.toString())) {
                    adapter.setTags(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    List<Label> searchTags = LocalCacheManager.findMatches(datas, s.toString());
                    adapter.setTags(searchTags);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setIcBack() {
        this.finish();
    }

    /**
     * 选择的列表添加一项
     */
    private void setSelectTag(Label tag) {
        // Hides the empty placeholder and appends a chip for the label; the label object is stored
        // as the view tag so the click handler can recover which one to drop.
        tag_no_select.setVisibility(View.GONE);
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setText(tag.name);
        textView.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A right margin of 10dp is converted to pixels for the current density, spacing the chips
        // apart.
        lp.rightMargin = DensityUtil.dip2px(context, 10f);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(R.drawable.shape_tag_blur);
        textView.setTag(tag);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip removes it, drops the label from the chosen list and refreshes
                // the list rows.
                Label tag = (Label) v.getTag();
                removeSelectTag(tag);
                labels.remove(tag);
                adapter.notifyDataSetChanged();
            }
        });
        tag_hs_select.addView(textView);
    }

    /**
     * 选择列表移除一项
     */
    private void removeSelectTag(Label tag) {
        int pos = 0;
        // Finds the first visible child whose text equals the label name; hidden children are
        // skipped.
        for (int i = 0; i < tag_hs_select.getChildCount(); i++) {
            TextView tv = (TextView) tag_hs_select.getChildAt(i);
            if (tv.getVisibility() == View.GONE) continue;
            if (tv.getText().toString().equals(tag.name)) {
                pos = i;
                break;
            }
        }
        tag_hs_select.removeViewAt(pos);
        // When only one child is left, the placeholder text is shown again.
        if (tag_hs_select.getChildCount() == 1) {
            tag_no_select.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentDat() {
        // The cached list wins; the intent's DATAS list is used only when the cache holds none.
        datas = LocalLbleAndInfoCache.getInstance().labels;
        if (datas == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                labels = bundle.getParcelableArrayList(PARAMS);
                datas = bundle.getParcelableArrayList(DATAS);
            }
        }
        // PARAMS is read again whatever the cache held, so the chosen labels come from the intent
        // whenever extras exist.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            labels = bd.getParcelableArrayList(PARAMS);
        }
    }

    @Override
    public void setTv_next() {
        chooseTag();
    }

    private void chooseTag() {
        // Hands the chosen labels to PublishWriterActivity under DATAS and closes this screen.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATAS, labels);
        openActivity(PublishWriterActivity.class, bundle);
        finish();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
    }

    @Override
    public void tagClickListener(int pos, boolean select, Object object) {
        Label tag = (Label) object;
        // A true select adds a chip for the tapped label and false removes its chip; the chosen
        // list itself is not changed here.
        if (select) {
            setSelectTag(tag);
        } else {
            removeSelectTag(tag);
        }
    }
}
