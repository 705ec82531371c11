/*
 * Lists OfficialInfoBean items from the inherited dataSource, showing each title in a TextView and
 * each content in an EditText set up as display-only text. Row views are recycled through an
 * ItemViewHolder stored in the tag. Each bind logs the title and content.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.OfficialInfoBean;

public class OffocialInfoAdapter extends BaseListViewAdapter {
    public OffocialInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        OfficialInfoBean bean = (OfficialInfoBean) dataSource.get(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.offocoial_info_item, null);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        itemViewHolder.titleView.setText(bean.title);
        // Single-line mode, no focus and a hidden cursor make the EditText act as a read-only
        // label, and they leave focus with the list rather than the field.
        itemViewHolder.contentView.setSingleLine(true);
        itemViewHolder.contentView.setFocusable(false);
        itemViewHolder.contentView.setCursorVisible(false);
        itemViewHolder.contentView.setText(bean.content);
        LogUtils.e("title"+bean.title);
        LogUtils.e("content"+bean.content);

        return convertView;
    }

    static class ItemViewHolder {
        TextView titleView;
        EditText contentView;

        public ItemViewHolder(View view) {
            contentView = (EditText) view.findViewById(R.id.tv_official_content);
            titleView = (TextView) view.findViewById(R.id.tv_official_title);
        }
    }
}
