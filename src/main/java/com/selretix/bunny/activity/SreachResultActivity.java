/*
 * Search-result screen with four tabs backed by a ViewPager of four fragments in the same order.
 * initData creates tab entries and the fragment list. setView then builds the pager adapter from
 * that list, links the tabs to the pager and selects the first tab. Back finishes the activity.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.SreachResultPagerAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.fragment.BaseSearchFragment;
import com.selretix.bunny.fragment.SreachMessageFragment;
import com.selretix.bunny.fragment.SreachResultAllFragment;
import com.selretix.bunny.fragment.SreachResultFeelFragment;
import com.selretix.bunny.fragment.SreachResultUserFragment;

import java.util.ArrayList;
import java.util.List;

public class SreachResultActivity extends BaseCompatButterActivity {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Set in setView by findViewById on the same id that Butter Knife binds to viewpager, so both
     * fields refer to the same pager.
     */
    private ViewPager viewPager;

    protected List<BaseSearchFragment> mFragments;
    private SreachResultPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because setView hands mFragments to the adapter.
        initData();
        setView();


    }

    private void setView() {

        mAdapter = new SreachResultPagerAdapter(getSupportFragmentManager(), mFragments,context);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tab list from the adapter's page titles. The visible tab
        // titles therefore come from SreachResultPagerAdapter, not from the tabs added in
        // initData.
        tabs.setTabsFromPagerAdapter(mAdapter);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setupWithViewPager(viewPager);
        tabs.getTabAt(0).select();
    }

    private void initData() {
        mFragments = new ArrayList<>();
        // This local list shadows the tabs field, which is why the TabLayout is reached through
        // this.tabs below.
        List<String> tabs = new ArrayList<String>();
        tabs.add("全部");
        tabs.add("资讯");
        tabs.add("感受");
        tabs.add("用户");

        this.tabs.addTab(this.tabs.newTab().setText(tabs.get(0)));
        this.tabs.addTab(this.tabs.newTab().setText(tabs.get(1)));
        this.tabs.addTab(this.tabs.newTab().setText(tabs.get(2)));
        this.tabs.addTab(this.tabs.newTab().setText(tabs.get(3)));



        // Index i picks the fragment for tab i, so the order must match the titles: all, news,
        // feelings, users.
        for (int i = 0; i < tabs.size(); i++) {
            switch (i){
                case 0:
                    mFragments.add(new SreachResultAllFragment());
                    break;
                case 1:
                    mFragments.add(new SreachMessageFragment());
                    break;
                case 2:
                    mFragments.add(new SreachResultFeelFragment());
                    break;
                case 3:
                    mFragments.add(new SreachResultUserFragment());
                    break;
            }

        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_sreach_result;
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called, then the event still goes on to the default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
