/*
 * Supplies the tab views for a FangWeightView from two parallel arrays: labels in texts and
 * drawable ids in icons. getCount follows texts, and getView indexes both arrays by position, so
 * icons needs at least as many entries as texts. Each tab view is a freshly inflated item_home_tab
 * carrying its icon and label.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.view.FangWeightView;

public class WeigtAdapter implements FangWeightView.FangWeightViewAdapter {
    LayoutInflater inflater;
    /**
     * The default constructor reads these labels from the tab_texts resource and pairs them with
     * four selector drawables.
     */
    public String[] texts;
    public int[] icons;


    public WeigtAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        texts = context.getResources().getStringArray(R.array.tab_texts);
        icons = new int[]{
                R.drawable.selector_tab1,
                R.drawable.selector_tab2,
                R.drawable.selector_tab3,
                R.drawable.selector_tab4,

        };
    }

    public WeigtAdapter(Context context, String[] texts, int[] icons) {
        inflater = LayoutInflater.from(context);
        this.texts = texts;
        this.icons = icons;

    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public View getView(int position, ViewGroup vg) {
        View view = inflater.inflate(R.layout.item_home_tab, vg, false);
        ImageView img = (ImageView) view.findViewById(R.id.tab_icon);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        img.setImageResource(icons[position]);
        tv.setText(texts[position]);

        return view;
    }

    /**
     * Returns placeholders, because the icon and label already sit inside the view built by
     * getView.
     */
    @Override
    public int getDrawable(int position) {
        return 0;
    }

    @Override
    public String getString(int position) {
        return null;
    }




}
