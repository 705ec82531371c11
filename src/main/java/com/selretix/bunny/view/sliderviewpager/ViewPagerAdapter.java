package com.selretix.bunny.view.sliderviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are plain views made by getView.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

    /**
     * Called for each page that is instantiated. The view is added to the container, so it must
     * not already have a parent.
     */
    public abstract View getView(LayoutInflater layoutInflater, int position);

    /**
     * The dot of the indicator that stands for a page.
     */
    public int getPositionForIndicator(int position) {
        // One dot per page by default. Override to fold several pages onto one dot.
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity is the test.
        return view == object;
    }
}
