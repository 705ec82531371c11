/*
 * Sizes the list from the public dataSource and sends every getView call to the subclass, which
 * builds the row; context, inflater and list are open fields that subclasses read directly.
 */
package com.selretix.bunny.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

/**
 * List adapter over dataSource; callers set dataSource and utils, subclasses build each row in
 * getListView.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    public Context context;
    public LayoutInflater mLayoutInflater;
    public List<T> dataSource;
    public ImageLoadUtils utils;

    public BaseListViewAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null dataSource counts as an empty list, so the adapter can be attached to its list
        // before any data is set.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount there is no null check here, and a position outside dataSource throws.
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so a row's id changes when items are added or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getListView(position, convertView, parent);
    }

    protected abstract View getListView(int position, View convertView, ViewGroup parent);
}
