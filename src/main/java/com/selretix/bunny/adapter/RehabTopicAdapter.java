/*
 * Binds RehabTopicBean items from the inherited dataSource to rows showing a cover image, a title
 * and an instruction text. ButterKnife looks up each row's views once in ViewHolder, and the
 * holder is reused through the row tag.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.RehabTopicBean;

public class RehabTopicAdapter extends BaseListViewAdapter {
    public RehabTopicAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        RehabTopicBean bean = (RehabTopicBean) dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tab_home_topic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the cover through the inherited utils helper at 350 by 80 dp, converted to pixels
        // for this context, with R.drawable.zhanwei passed for both of the last two arguments.
        utils.loadPicture(viewHolder.ivImage, bean.coverUrl, DensityUtil.dpToPx(context,350), DensityUtil.dpToPx(context,80), R.drawable.zhanwei, R.drawable.zhanwei);
        viewHolder.tvTopicTitle.setText(bean.title);
        viewHolder.tvTopicInstruction.setText(bean.instruction);
        return convertView;
    }



    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_topic_title)
        TextView tvTopicTitle;
        @BindView(R.id.tv_topic_instruction)
        TextView tvTopicInstruction;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
