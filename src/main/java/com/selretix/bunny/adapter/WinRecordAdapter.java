/*
 * Lists prize win records in a ListView, one row per RecordListBean from the base adapter's
 * dataSource. Rows are reused through convertView, and each row's ViewHolder is stored as its tag,
 * so views are looked up only when a row is first inflated. Each bind writes the record's time and
 * prize name.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.WinLotteryRecordBean;

public class WinRecordAdapter extends BaseListViewAdapter<WinLotteryRecordBean.RecordListBean> {

    public WinRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        WinLotteryRecordBean.RecordListBean recordListBean = dataSource.get(position);
        ViewHolder holder;
        // A null convertView means no row to reuse; the new holder goes into the tag so later
        // passes skip the lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lucky_record_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty time or name clears the text, so a recycled row does not show the
        // previous record's value.
        if (!TextUtils.isEmpty(recordListBean.getTime())) {
            holder.recordTime.setText(recordListBean.getTime());
        } else {
            holder.recordTime.setText("");
        }
        if (!TextUtils.isEmpty(recordListBean.getPrizeName())) {
            holder.recordName.setText(recordListBean.getPrizeName());
        } else {
            holder.recordName.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.record_time)
        TextView recordTime;
        @BindView(R.id.record_name)
        TextView recordName;

        /**
         * ButterKnife.bind fills the two annotated fields through
         * WinRecordAdapter$ViewHolder$$ViewBinder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
