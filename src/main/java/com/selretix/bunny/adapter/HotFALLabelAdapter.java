/*
 * Builds each row of a feed list from a FeedBean. getListView recycles rows through a ViewHolder
 * kept in the view tag. It takes the left image either from the feed's first picture or from a
 * drawable chosen by a numeric id, then fills in nickname, view count, tip, group icon, avatar and
 * text. Three click targets open other screens through AdapterHelper.startActivity and pass the
 * feed as a Parcelable: the user area opens PerserInfoActivity, and both the content area and the
 * view count open CommentActivity. The label id list given at construction picks the placeholder
 * drawable for feeds that have pictures.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HotFALLabelAdapter extends BaseListViewAdapter {

    /**
     * Only the first element is read, so the list must be non-empty whenever a feed with pictures
     * is shown, or get(0) throws.
     */
    private List<Long> labelIds;//标签id
    /**
     * Holds the jointId of the most recently drawn feed without pictures; each such call
     * overwrites it and reads it only within that call.
     */
    private int jointId;

    /**
     * labelIds is kept by reference, so later changes the caller makes to the list are seen on the
     * next bind.
     */
    public HotFALLabelAdapter(Context context, List<Long> labelIds) {
        super(context);
        this.labelIds = labelIds;
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {

        // dataSource entries must be FeedBean instances; the variable is final so the click
        // listeners below can capture it.
        final FeedBean feed = (FeedBean) dataSource.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_hot_feeds, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A feed with at least one picture loads images.get(0) at 80 by 60 dp; a null or empty
        // list falls through to a fixed drawable instead.
        if (feed.images != null && feed.images.size() > 0) {
            viewHolder.ivLabelPic.setClickable(false);
            // labelIds.get(0) is unboxed and compared with each power of two from 1 to 4096, and
            // the matching branch uses its drawable as both placeholder and error image. For
            // example, a first id of 8 loads the picture with zhou behind it. A value outside
            // these thirteen starts no load, and this block leaves the view unchanged.
            if (labelIds.get(0) == 1) {
                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.xi, R.drawable.xi);
            }
            if (labelIds.get(0) == 2) {
                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.huai, R.drawable.huai);
            }
            if (labelIds.get(0) == 4) {
                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.jian, R.drawable.jian);
            }
            if (labelIds.get(0) == 8) {
                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.zhou, R.drawable.zhou);
            }
            if (labelIds.get(0) == 16) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.wan, R.drawable.wan);
            }
            if (labelIds.get(0) == 32) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.yao, R.drawable.yao);
            }
            if (labelIds.get(0) == 64) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.kuan, R.drawable.kuan);
            }
            if (labelIds.get(0) == 128) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.zu, R.drawable.zu);
            }
            if (labelIds.get(0) == 256) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.qvgangu, R.drawable.qvgangu);
            }
            if (labelIds.get(0) == 512) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.shangzhi, R.drawable.shangzhi);
            }
            if (labelIds.get(0) == 1024) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.xiazhi, R.drawable.xiazhi);
            }
            if (labelIds.get(0) == 2048) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.jingzhui, R.drawable.jingzhui);
            }
            if (labelIds.get(0) == 4096) {

                utils.loadPicture(viewHolder.ivLabelPic,feed.images.get(0).url, DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 60), R.drawable.chanhou, R.drawable.chanhou);
            }
        } else {
            // Without pictures the image comes from feed.jointId instead of labelIds, through the
            // same table that maps each value to a drawable.
            viewHolder.ivLabelPic.setClickable(false);
            jointId = feed.jointId;
            // Each if is tested on its own, and because the values are distinct at most one
            // matches; for example, jointId 256 sets qvgangu. Any other value sets no image.
            if (jointId == 1) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.xi);
            }
            if (jointId == 2) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.huai);
            }
            if (jointId == 4) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.jian);
            }
            if (jointId == 8) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.zhou);
            }
            if (jointId == 16) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.wan);
            }
            if (jointId == 32) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.yao);
            }
            if (jointId == 64) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.kuan);
            }
            if (jointId == 128) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.zu);
            }
            if (jointId == 256) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.qvgangu);
            }
            if (jointId == 512) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.shangzhi);
            }
            if (jointId == 1024) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.xiazhi);
            }
            if (jointId == 2048) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.jingzhui);
            }
            if (jointId == 4096) {

                viewHolder.ivLabelPic.setImageResource(R.drawable.chanhou);
            }
        }
        // Concatenating with an empty string turns the numeric count into text.
        viewHolder.tvHfLooknum.setText(feed.viewNum + "");//浏览人数
        viewHolder.tvFeedsName.setText(feed.nickName);//用户昵称
        // Listeners are attached again on every bind, so a recycled row opens the feed it now
        // shows and not the one it was built for.
        viewHolder.rlUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // For this screen the feed goes under the key PerSonInfoAcitvityDatas, while the
                // two comment listeners put it under datas.
                bundle.putParcelable("PerSonInfoAcitvityDatas", feed);
                AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
            }
        });

        viewHolder.rlFeedContentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("datas", feed);
                AdapterHelper.startActivity(context, CommentActivity.class, bundle);
            }
        });
        // Tapping the view count does the same as tapping the content area.
        viewHolder.tvHfLooknum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("datas", feed);
                AdapterHelper.startActivity(context, CommentActivity.class, bundle);
            }
        });
        // Tip text, group icon and avatar come from shared helpers, with default_head as both the
        // avatar placeholder and its error image.
        AdapterHelper.setFeedTip(viewHolder.tvFeedsShoushu, feed);
        AdapterHelper.setGroupIcon(feed.userGroup, viewHolder.ivGroup);
        utils.loadPictureWithPic(viewHolder.ivHotFeedIcon,feed.avatarUrl,R.drawable.default_head,R.drawable.default_head);
        // Empty content clears the text, so a recycled row does not keep the previous feed's text.
        if (!TextUtils.isEmpty(feed.content)) {
            viewHolder.tvLabelContent.setText(feed.content);
        } else {
            viewHolder.tvLabelContent.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_label_pic)
        RoundedImageView ivLabelPic;
        @BindView(R.id.tv_label_biaoti)
        TextView tvLabelBiaoti;
        @BindView(R.id.tv_label_content)
        TextView tvLabelContent;
        @BindView(R.id.iv_hot_feed_icon)
        RoundedImageView ivHotFeedIcon;
        @BindView(R.id.tv_feeds_name)
        TextView tvFeedsName;
        @BindView(R.id.tv_feeds_shoushu)
        TextView tvFeedsShoushu;
        @BindView(R.id.tv_hf_looknum)
        TextView tvHfLooknum;
        @BindView(R.id.iv_group)
        ImageView ivGroup;
        @BindView(R.id.rl_feed_content_all)
        RelativeLayout rlFeedContentAll;
        @BindView(R.id.rl_user_details)
        RelativeLayout rlUserDetails;

        /**
         * Binding fills every annotated field from the inflated row before the holder is stored in
         * the tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
