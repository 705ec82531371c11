/*
 * Serves a fixed list of fragments to a ViewPager, with the titles array setting both the page
 * count and each page's tab title.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import com.selretix.bunny.bean.Info;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

public class ChartTabAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private final String[] titles;
    public LayoutInflater inflater;
    public ImageLoadUtils imageLoader;
    public List<Info> infos;

    public ChartTabAdapter(List<Fragment> fragmentList,
                           String[] titles,
                           FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragmentList;
        this.titles = titles;

    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // The page count comes from titles, not from fragments, so fragmentList needs at least
        // titles.length entries or getItem throws IndexOutOfBoundsException.
        return titles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
