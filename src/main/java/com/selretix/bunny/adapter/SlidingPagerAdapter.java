/*
 * Supplies a ViewPager with one fragment per PageAdapterTab value, and the fragments are fixed
 * once in the constructor. initFragments searches the fragment manager's existing fragments for an
 * instance of each tab's class and reuses the first match; otherwise it creates one reflectively.
 * Each fragment is stored at its tab's index. getItem and getFragment return these stored
 * instances, record each in the position map from getHolderByPosition, and pass on the scroll tab
 * holder. setScrollTabHolder therefore has to be called before pages are requested for the holder
 * to reach them.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import com.selretix.bunny.fragment.ScrollTabHolder;
import com.selretix.bunny.fragment.ScrollTabHolderFragment;

import java.util.Iterator;
import java.util.List;

public class SlidingPagerAdapter extends FragmentPagerAdapter {

	protected final Context context;
	/**
	 * Sized to the number of tabs and indexed by each tab's tabIndex, so every tabIndex must lie
	 * in 0..length-1; a tab whose fragment could not be created leaves its slot unset.
	 */
	protected final ScrollTabHolderFragment[] fragments = new ScrollTabHolderFragment[PageAdapterTab.values().length];
	private SparseArrayCompat<ScrollTabHolder> holderByPosition;

	private ScrollTabHolder scrollTabHolder;

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public SlidingPagerAdapter(FragmentManager fragmentManager, Context context,
			ViewPager viewPager) {
		super(fragmentManager);
		this.context = context;
		this.holderByPosition = new SparseArrayCompat<>();
		this.initFragments(fragmentManager);
	}

	public int getTabCount() {
		return PageAdapterTab.values().length;
	}

	/**
	 * Reuses fragments already known to the manager, creating the missing ones.
	 */
	private void initFragments(final FragmentManager fm) {
		for (final PageAdapterTab value : PageAdapterTab.values()) {
			ScrollTabHolderFragment fragment = null;
			try {
				final List<Fragment> allFragments = fm.getFragments();
				if (allFragments != null) {
					for (final Fragment f : allFragments) {
						// Exact class comparison, so a subclass of the tab's class is not reused;
						// the first matching fragment wins.
						if (f.getClass() == value.clazz) {
							fragment = (ScrollTabHolderFragment) f;
							break;
						}
					}
				}
				if (fragment == null) {
					fragment = (ScrollTabHolderFragment) value.clazz
							.newInstance();
				}
				this.fragments[value.tabIndex] = fragment;

			} catch (final InstantiationException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		this.scrollTabHolder = scrollTabHolder;
	}

	public ScrollTabHolderFragment getFragment(int position) {
		final ScrollTabHolderFragment fragment = this.fragments[position];
		// The same position is recorded again on each call, overwriting the earlier entry for that
		// key.
		this.holderByPosition.put(position, fragment);
		if (this.scrollTabHolder != null) {
			fragment.setScrollTabHolder(this.scrollTabHolder);
		}
		return fragment;
	}

	public SparseArrayCompat<ScrollTabHolder> getHolderByPosition() {
		return holderByPosition;
	}

	@Override
	public int getCount() {
		return PageAdapterTab.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		final PageAdapterTab tab = PageAdapterTab.fromTabIndex(position);
		final int resId = tab != null ? tab.resId : 0;
		// Falls back to an empty title when no tab has this index or the tab's resource id is 0.
		return resId != 0 ? this.context.getText(resId) : "";
	}

}
