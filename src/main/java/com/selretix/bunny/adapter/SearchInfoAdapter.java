/*
 * Shows search messages one per row, each in a single text view; the row text is the message's
 * prebuilt spannableString, so any highlighting comes from the data rather than from this adapter.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.SearchMsg;

public class SearchInfoAdapter extends BaseListViewAdapter<SearchMsg<String>> {

    public SearchInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        SearchMsg msg = dataSource.get(position);
        ViewHolder viewHolder;
        // Inflates and binds a holder only for a fresh row; recycled rows reuse the holder stored
        // in their tag, which is where the text view reference is kept.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_search_info, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemSearchInfo.setText(msg.spannableString);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_search_info)
        TextView itemSearchInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
