/*
 * Shows the add-project screen: it inflates the layout, sets up the title bar, and sets the title
 * text. The back action closes the screen. The next action and the three error handlers do
 * nothing.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;

public class ProjectAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before getViews, setViews and setListeners run, because they work on
        // its views.
        this.setContentView(R.layout.activity_project_add);
        getViews();
        setViews();
        setListeners();
    }

    @Override
    public void getViews() {
        super.getViews();
        // Runs during getViews so the title bar is ready before setViews writes the title into
        // tv_title.
        initTitleBar();
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("添加项目");
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    public void setIcBack() {
        // The title bar's back action simply closes this screen, with no result set.
        finish();
    }

    @Override
    public void setTv_next() {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action tag) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action tag) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action tag) {

    }
}
