/*
 * Pages fragments in a view pager, pairing each fragment with the title at the same index in
 * titles. The page count comes from titles, so the fragments list must hold at least as many
 * entries, or getItem throws for the extra positions.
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

public class TabTrainDataAdapter extends FragmentPagerAdapter {
    public List<Info> infos;
    public LayoutInflater inflater;
    public ImageLoadUtils imageLoader;
    private List<Fragment> fragments;
    private final String[] titles;
    private Context context;

    public TabTrainDataAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // Counts titles rather than fragments, so the two arrays must stay aligned by index.
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
