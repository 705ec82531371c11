/*
 * Shows a list of strings as drop-down rows. The selected row gets the selected text color on the
 * check background, and every other row gets the unselected color on white. The selection starts
 * at 0, the first row. setSelectedPosition stores a new index and asks the list to redraw, and
 * getView recycles rows through a ButterKnife-bound ViewHolder kept in the tag.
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

import java.util.List;

public class ListDropDownAdapter extends BaseAdapter {

    /**
     * A value of -1 skips the color and background updates in bindView, so each row keeps whatever
     * colors it already had.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<String> items;

    public ListDropDownAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged makes the list call getView again, so every visible row is
        // repainted for the new selection.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder in the tag; only new rows are inflated and bound
        // through ButterKnife.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.mText.setText(items.get(position));
        // The text is always set, but highlighting is applied only while some position is
        // selected.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                holder.mText.setBackgroundResource(R.color.check_bg);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.color.white);
            }
        }
    }



    static class ViewHolder {
        @BindView(R.id.text) TextView mText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
