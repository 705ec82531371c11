/*
 * Shows the lucky-draw rules as an image. It inflates the rule layout, binds icon, sets up the
 * title bar and loads the picture whose address arrives in the launching Intent's ruleUrl extra.
 * getViews runs after binding because it loads that picture into icon.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;

/**
 * 幸运大抽奖的规则
 */

public class LuckyRuleActivity extends BaseActivity{
    @BindView(R.id.icon)
    ImageView icon;
    private TextView versionName;
    String url;
    private String ruleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_rule);
        ButterKnife.bind(this);
        getViews();
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        // getExtras() is null when the Intent has no extras, so the launching code must pass a
        // Bundle containing ruleUrl; getViews has already read the same value.
        ruleUrl = intent.getExtras().getString("ruleUrl");
        LogUtils.e("LuckyRule"+ruleUrl);
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        iv_back.setOnClickListener(this);
        tv_title.setText("活动规则");
        Intent intent = getIntent();
        ruleUrl = intent.getExtras().getString("ruleUrl");
        LogUtils.e("LuckyRule"+ruleUrl);
        ImageLoadUtils.getInstance(context).loadPicture(icon,ruleUrl);
    }

    @Override
    public void setIcBack() {
        // Going back only finishes this screen; no result is set.
        finish();
    }

    @Override
    public void setTv_next() {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }
}
