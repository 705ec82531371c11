/*
 * Lists JointSortBean names as selectable text rows and marks one selected position with its own
 * text color and background. setSelectedPosition stores the choice and redraws the list, and
 * bindHolder applies the styling as each row is bound.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.JointSortBean;

import java.util.List;

public class ConstellationAdapter extends BaseAdapter {

    private Context context;
    private List<JointSortBean> items;
    /**
     * Row 0 starts selected, and -1 turns off the selected and unselected styling.
     */
    private int selectedPosition = 0;

    public void setItems(List<JointSortBean> items) {
        // Does not redraw, so call notifyDataSetChanged after replacing the items.
        this.items = items;
    }

    public ConstellationAdapter(Context context, List<JointSortBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null when the list asks for its count.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Text and styling are applied again on every call because convertView may be a recycled
        // row that showed another position.
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, ViewHolder holder) {

        holder.mText.setText(items.get(position).getName());

        // With -1 neither style is set, so a recycled row keeps whatever colors it had before.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.mText.setBackgroundResource(R.drawable.check_bg);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.drawable.uncheck_bg);
            }
        }
    }

    /**
     * Its text field is filled by ConstellationAdapter$ViewHolder$$ViewBinder when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.text)
        TextView mText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
