/*
 * Shows the user's training records as two swipeable tabs. onCreate inflates the layout and binds
 * the views. It then checks the login state: if logged in, it reads the stored UserBean, otherwise
 * it opens LoginActivity and finishes. setData runs afterward in both cases. setData fills a
 * two-fragment list, wraps it in TrainPagerAdapter, and links the TabLayout to the ViewPager. The
 * back image closes the screen.
 */
package com.selretix.bunny.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.fragment.WebLiveTreatFragment;
import com.selretix.bunny.fragment.WebTrainHistoryFragment;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练记录界面，分居家训练和现场治疗两个页签
 */

public class WebviewTrainRecord extends BaseActivity {

    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_chart)
    TabLayout tabChart;
    @BindView(R.id.viewpager_chart)
    ViewPager viewpagerChart;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.activity_webview_train_record)
    LinearLayout activityWebviewTrainRecord;

    /**
     * Filled only in the logged-in branch; otherwise it stays null.
     */
    private UserBean userBean;
    /**
     * Page order is fixed: position 0 is the training history fragment and position 1 is the live
     * treatment fragment.
     */
    private List<Fragment> list;
    /**
     * Indexed by the same position as list, so the two must stay the same length and order. With
     * three fragments and two titles, getPageTitle(2) would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = new String[]{"居家训练", "现场治疗"};
    private TrainPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_train_record);
        // Must follow setContentView, so the ids resolve inside the inflated layout.
        ButterKnife.bind(this);
        //判断是否登录 获取用户信息
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
        } else {
            openActivity(LoginActivity.class);
            finish();
        }
        setData();
    }

    private void setData() {
        list = new ArrayList<>();
        list.add(new WebTrainHistoryFragment());
        list.add(new WebLiveTreatFragment());
        adapter = new TrainPagerAdapter(getSupportFragmentManager());
        viewpagerChart.setAdapter(adapter);
        // Tabs are created from the adapter, and each one is labelled with getPageTitle of its
        // position.
        tabChart.setupWithViewPager(viewpagerChart);
        // The unselected text colour is Color.WHITE, and the selected colour comes from the
        // R.color.white resource.
        tabChart.setTabTextColors(Color.WHITE, getResources().getColor(R.color.white));
    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    /**
     * Also wired by the binder's debounced listener on the back image.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action url) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action url) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action url) {

    }

    /**
     * An inner class, so it reads the activity's list and titles directly. Those fields must be
     * set before the ViewPager asks for pages.
     */
    class TrainPagerAdapter extends FragmentPagerAdapter {
        public TrainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from list alone, so titles needs at least this many entries.
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
