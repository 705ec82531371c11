/*
 * Shows a list of strings, one per row, each drawn in black in a reused group_item_view row. A
 * GroupViewHolder stored as the row's tag keeps the TextView, so recycled rows only set the text.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selretix.bunny.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	public GroupAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is read on every call, so later changes to it show after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
			viewHolder = new GroupViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.itemText = (TextView) convertView.findViewById(R.id.groupItem);

		} else {

			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		// The color is set on every bind, so any color a recycled row had is replaced.
		viewHolder.itemText.setTextColor(Color.BLACK);

		viewHolder.itemText.setText(items.get(position));

		return convertView;
	}

	static class GroupViewHolder {

		TextView itemText;
	}

}
