/*
 * Lets the user pick up to three labels from a flow layout and hands them back to the caller as an
 * activity result. Labels passed in under DATAS seed the selection. Candidates come from
 * LocalLbleAndInfoCache, or, when that is null, from AppApi.updateLabels, whose onSuccess filters
 * them before binding. The selection is held three ways: `labels` (the result), `lastClicks`
 * (adapter positions of checked tags) and a chip TextView per label in tag_hs_select; the add and
 * remove paths update them together. The finish button returns `labels`; touching the search field
 * opens SearchTagActivity with the selection.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseSearchActivity;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.LocalLbleAndInfoCache;
import com.selretix.bunny.view.FlowLayout;
import com.selretix.bunny.view.TagAdapter;
import com.selretix.bunny.view.TagFlowLayout;
import com.selretix.bunny.view.TagView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class AddTagActivity extends com.selretix.bunny.base.BaseSearchActivity {

    private LinearLayout tag_hs_select;
    private TextView tag_no_select;
    private com.selretix.bunny.view.TagFlowLayout tagFlowLayout;
    /**
     * Adapter positions of checked tags; its size enforces the three-tag limit, and the set
     * ignores a repeated add of the same position.
     */
    private LinkedHashSet<Integer> lastClicks = new LinkedHashSet<>();
    /**
     * Current selection and the activity's result; getIntentDat replaces it with the caller's list
     * when one is supplied.
     */
    private ArrayList<Label> labels = new ArrayList<>();
    public static final String DATAS = "ADD_TAGS";
    public static final int RESULT_CODE=1020;//返回码
    /**
     * Candidates bound to the flow layout.
     */
    ArrayList<Label> datas;
    /**
     * Full label list from the server, before filtering; passed to the search screen.
     */
    ArrayList<Label> allDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        // Must run before setViews, which builds a chip for each passed-in label.
        getIntentDat();
        getViews();
        setViews();
        setListeners();
        if (LocalLbleAndInfoCache.getInstance().labels == null) {
            AppApi.updateLabels(context, "1", this, request_tag);
        } else {
            datas = (ArrayList<Label>) LocalLbleAndInfoCache.getInstance().labels;
            setDataForTagFLow();
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        tag_hs_select = (LinearLayout) findViewById(R.id.tag_hs_select);
        tag_no_select = (TextView) findViewById(R.id.tag_no_select);
        tagFlowLayout = (com.selretix.bunny.view.TagFlowLayout) findViewById(R.id.tag_flowlayout);
    }

    @Override
    public void setViews() {
        super.setViews();
        search_button.setText("完成");
        if (labels != null) {
            for (Label label : labels) {
                setSelectTag(label);
            }
        }
    }

    private void setDataForTagFLow() {
        tagFlowLayout.setAdapter(new TagAdapter(datas) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = new TextView(context);
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setTextSize(15);
                tv.setText(datas.get(position).name);
                tv.setBackgroundResource(R.drawable.select_tag_checked);
                return tv;
            }

            @Override
            public boolean setSelected(int position, Object o) {
                // Pre-checks tags already in the selection and records their positions, so the
                // limit counts them too.
                if (labels != null && labels.contains(datas.get(position))) {
                    lastClicks.add(position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setListeners() {
        super.setListeners();
        search_back.setOnClickListener(this);
        search_button.setOnClickListener(this);
        search_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the search screen only on finger-up. Returning true consumes every touch
                // on the field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("Search_params", labels);
                    bundle.putParcelableArrayList("Search_TAGS", allDatas);
                    openActivity(SearchTagActivity.class, bundle);
                }
                return true;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagView tagView = (TagView) parent.getChildAt(position);
                // A checked view is treated as a new selection, an unchecked one as a deselection
                // of a tracked position.
                if (tagView.isChecked()) {
                    // With positions {0, 4, 7} already held, size is 3, so a fourth tap shows the
                    // toast and unchecks the view again.
                    if (lastClicks.size() < 3) {
                        setSelectTag(datas.get(position));
                        lastClicks.add(position);
                        labels.add(datas.get(position));
                    } else {
                        ShowMessage.showToast(context, "最多选择三个标签");
                        tagView.setChecked(false);
                    }
                } else if (lastClicks.contains(position) && !tagView.isChecked()) {
                    removeSelectTag(datas.get(position));
                    lastClicks.remove(position);
                    labels.remove(datas.get(position));

                }


                return false;
            }
        });


    }

    /**
     * Appends a white chip for the label; tapping the chip removes it and the label, then rebinds
     * the adapter so the matching tag shows unchecked.
     */
    private void setSelectTag(Label label) {
        tag_no_select.setVisibility(View.GONE);
        TextView tv = new TextView(context);
        tv.setTextSize(15);
        tv.setText(label.name);
        tv.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dip2px(context, 10);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundResource(R.drawable.shape_tag_blur);
        tv.setTag(label);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Label label = (Label) v.getTag();
                removeSelectTag(label);
                labels.remove(label);
                if (datas != null) {
                    // Rebinding rebuilds the checked states from `labels` through setSelected.
                    setDataForTagFLow();
                    lastClicks.remove(datas.indexOf(label));
                }
            }
        });
        tag_hs_select.addView(tv);
    }

    /**
     * Finds the chip by comparing its text with the label's name; children hidden with GONE are
     * skipped, so a hidden placeholder is never matched.
     */
    private void removeSelectTag(Label label) {
        int remove = 0;
        for (int i = 0; i < tag_hs_select.getChildCount(); i++) {
            TextView tv = (TextView) tag_hs_select.getChildAt(i);
            if (tv.getVisibility() != View.GONE) {
                if (tv.getText().toString().equals(label.name)) {
                    remove = i;
                    break;
                }
            }
        }

        tag_hs_select.removeViewAt(remove);
        if (tag_hs_select.getChildCount() == 1) {
            tag_no_select.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentDat() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The current `labels` list is replaced only when the extra holds a list.
            ArrayList<Label> labelArrayList = bundle.getParcelableArrayList(DATAS);
            if (labelArrayList != null) {
                labels = bundle.getParcelableArrayList(DATAS);
            }
        }
    }

    @Override
    public void setIcBack() {
       this.finish();
    }

    @Override
    public void setTv_next() {
        chooseTag();
    }
    /**
     * The intent is delivered only through setResult to whichever activity started this one, with
     * the selection under DATAS.
     */
    private void chooseTag() {
        Intent intent=new Intent(context, PublishWriterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATAS,labels);
        intent.putExtras(bundle);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        switch (action) {
            case UPDATE_LABLE:
                allDatas = (ArrayList<Label>) object;
                // Only the filtered list is shown, while allDatas keeps the complete one for the
                // search screen.
                datas = (ArrayList<Label>) new LocalCacheManager(context).filterRecommendedLabels(allDatas);
                setDataForTagFLow();
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        super.onError(action, object);
    }
}
