/*
 * Shows Info items as list rows with a thumbnail, a title, a colored tag and a read count, reusing
 * each row's holder through the convertView tag. The data list, inflater, image loader and context
 * come from BaseListViewAdapter.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.view.TextViewTag;

public class ChartTabChildAdapter extends BaseListViewAdapter<Info> {

    public ChartTabChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        Info info = dataSource.get(position);
        // Rows are held by InfoAdapter.ViewHolder, so the tag on a recycled view must be of that
        // type.
        InfoAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.info_item_layout1,
                    null);
            viewHolder = new InfoAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InfoAdapter.ViewHolder) convertView.getTag();
        }
        // 设置图片
        utils.loadPicture(viewHolder.ivImage, info.image,
                DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.zhanwei, R.drawable.zhanwei);

        // 设置内容标题
        viewHolder.tvTitle.setText(info.title);

        // 设置内容标签
        if (info.label != null) {
            viewHolder.tvTag.setText(info.label);
            viewHolder.tvTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space, so titles stay aligned when a row has no label.
            viewHolder.tvTag.setVisibility(View.INVISIBLE);
        }

        if (info.termColor != null) {
            String color = info.termColor;
            // The first two characters of termColor are dropped and a # is prefixed, so "aabbccdd"
            // becomes "#bbccdd". A value shorter than two characters throws, and one that
            // Color.parseColor cannot read throws IllegalArgumentException.
            color = "#" + color.substring(2, color.length());
            viewHolder.tvTag.setTagCol(Color.parseColor(color));
            viewHolder.tvTag.setTextColor(Color.parseColor(color));
        } else {
            // Both the tag outline and its text fall back to the same default color when no term
            // color is given.
            viewHolder.tvTag.setTagCol(Color.parseColor("#ff2d55"));
            viewHolder.tvTag.setTextColor(Color.parseColor("#ff2d55"));
        }

        // 设置阅读数
        viewHolder.tvReadNum.setText(info.viewCount + "阅读");

        return convertView;
    }

    /**
     * Its fields are filled by ChartTabChildAdapter$ViewHolder$$ViewBinder when ButterKnife.bind
     * runs.
     */
    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_tag)
        TextViewTag tvTag;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
