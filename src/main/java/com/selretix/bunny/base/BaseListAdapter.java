/*
 * Deprecated list adapter base that keeps a context, a layout inflater and the shared image
 * loader, all set by initAdapter.
 */
package com.selretix.bunny.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.selretix.bunny.utils.ImageLoadUtils;

@Deprecated
public abstract class BaseListAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater mLayoutInflater;
	public ImageLoadUtils loadUtils;

	/**
	 * All three fields stay null until this is called.
	 */
	public void initAdapter(Context context) {
		this.loadUtils = ImageLoadUtils.getInstance(context);
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
}
