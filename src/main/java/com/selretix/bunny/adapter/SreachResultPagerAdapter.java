/*
 * Serves a given list of search fragments in a ViewPager, with page titles taken by position from
 * the string array resource sreach_title. When the pager asks getItem for a page, the current
 * search key is handed to that fragment. A key changed with setSearchKey only reaches fragments
 * requested afterwards.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selretix.bunny.R;
import com.selretix.bunny.fragment.BaseSearchFragment;

import java.util.List;

/**
 * 搜索结果的viewpager的适配器
 */
public class SreachResultPagerAdapter extends FragmentStatePagerAdapter {
	private String searchKey;
	private String[] titles;
	private Context context;
	private List<BaseSearchFragment> fragments;
	private List<String> keywords;

	public SreachResultPagerAdapter(FragmentManager fm,
			List<BaseSearchFragment> fragments, Context context) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		// The titles array must hold at least as many entries as the fragment list, or
		// getPageTitle throws for the extra positions.
		titles = context.getResources().getStringArray(R.array.sreach_title);
	}

	@Override
	public Fragment getItem(int position) {
		// 这里设置搜索关键字，然后在子类Fragment里面加载数据
		return fragments.get(position).setSearchKey(searchKey);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		// A null fragment list gives an empty pager.
		return fragments == null ? 0 : fragments.size();
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
