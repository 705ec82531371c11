/*
 * Shows popular posts in a RecyclerView from a FeedBean list given to the constructor.
 * onCreateHolder inflates item_hot_feed into a HotFeedViewHolder, and onBindView fills in the
 * author, text, disease line, view count and a picture. It then attaches click listeners that log
 * an analytics event and open the comment screen or the author's profile, passing the feed as a
 * Parcelable. getCount reads the same list, so list order is display order.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

/*
*adapter描述,提供热门的帖子
*
* */
public class HotFeedListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Positions index straight into this list; a null list is shown as empty by getCount.
     */
    private List<FeedBean> feeds;

    private Context hostContext;
    private List<Long> jointIds;

    public HotFeedListAdapter(Context hostContext, List<FeedBean> hotFeeds) {

        super(hostContext);

        this.hostContext = hostContext;

        this.feeds = hotFeeds;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HotFeedViewHolder(mLayoutInflater.inflate(R.layout.item_hot_feed, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {

        // position is expected to lie below getCount, since get throws otherwise.
        final FeedBean feed=feeds.get(position);

        final HotFeedViewHolder viewHolder = (HotFeedViewHolder) holder;


        // Each bind rewrites every field of the reused holder, so no value from the row's previous
        // feed stays visible.
        AdapterHelper.setGroupIcon(feed.userGroup,viewHolder.rv_icon_head);
        viewHolder.rcTvName.setText(feed.nickName);
        ImageLoadUtils.getInstance(hostContext).loadPictureWithPic(viewHolder.rcIvPhoto, feed.avatarUrl,R.drawable.default_head,R.drawable.default_head);
        AdapterHelper.setFeedTip(viewHolder.rcTvSurgate,feed);

        if (!TextUtils.isEmpty(feed.content)) {
            viewHolder.tvHotFeedContent.setVisibility(View.VISIBLE);
            viewHolder.tvHotFeedContent.setText(feed.content);
            AdapterHelper.setTalkTouchListener(viewHolder.tvHotFeedContent,hostContext);

        }else {
            // INVISIBLE keeps the text line's space in the layout, unlike GONE, and clearing the
            // text stops old content from showing.
            viewHolder.tvHotFeedContent.setVisibility(View.INVISIBLE);
            viewHolder.tvHotFeedContent.setText("");
        }


        // Concatenating with "" makes the count text; if viewNum is an int, passing it alone would
        // pick the setText overload that takes a string resource id.
        viewHolder.tvHfLooknum.setText(""+feed.viewNum);
        // The names built from the diseases list win; only when that string is null or empty does
        // the single diseaseName field show.
        if (TextUtils.isEmpty(CommonUtils.getDeseaseNamesToString(feed.diseases))) {


            viewHolder.tvHotFeedDes.setText(feed.diseaseName);
        } else {

            viewHolder.tvHotFeedDes.setText(CommonUtils.getDeseaseNamesToString(feed.diseases));
        }

        // A remote picture is used only when the images list exists, is non-empty and its first
        // url is non-null; otherwise a bundled picture is chosen by jointId.
        if (feed.images != null && feed.images.size() > 0 && feed.images.get(0).url != null) {
            ImageLoadUtils.getInstance(hostContext).loadPictureWithPic(viewHolder.hotFeedImage, feed.images.get(0).url,R.drawable.zhanwei,R.drawable.zhanwei);
        } else {

            jointIds = CommonUtils.ObjetToJointId(feed.diseases);


            // 没有图片时按关节显示默认图
            if (feed.jointId == 1) {
                // jointId is compared for exact equality with single-bit values from 1 up to 4096;
                // any other value, such as 3 for two bits, matches no branch and sets no image
                // here.
                viewHolder.hotFeedImage.setImageResource(R.drawable.xi);
            }
            if (feed.jointId == 2) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.huai);

            }
            if (feed.jointId == 4) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.jian);
            }
            if (feed.jointId == 8) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.zhou);
            }
            if (feed.jointId == 16) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.wan);
            }
            if (feed.jointId == 32) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.yao);
            }
            if (feed.jointId == 64) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.kuan);
            }
            if (feed.jointId == 128) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.zu);
            }
            if (feed.jointId == 256) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.qvgangu);
            }
            if (feed.jointId == 512) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.shangzhi);
            }
            if (feed.jointId == 1024) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.xiazhi);
            }
            if (feed.jointId == 2048) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.jingzhui);
            }
            if (feed.jointId == 4096) {
                viewHolder.hotFeedImage.setImageResource(R.drawable.chanhou);
            }
        }

        // Listeners are set again on every bind so that each one captures this row's final feed
        // and not the feed of an earlier bind.
        viewHolder.cardHotFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "hot_more_feed");
                Bundle bundle = new Bundle();
                // The keys "datas" and "PerSonInfoAcitvityDatas" must match what CommentActivity
                // and PerserInfoActivity read from their extras.
                bundle.putParcelable("datas", feed);
                AdapterHelper.startActivity(hostContext, CommentActivity.class, bundle);
            }
        });
        viewHolder.tvHotFeedDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the disease line only records the event and opens nothing.
                MobclickAgentValue.onEvent(context, "hot_feed_disease");
            }
        });
        viewHolder.idUserfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "hot_feed_more_head");
                Bundle bundle = new Bundle();
                bundle.putParcelable("PerSonInfoAcitvityDatas", feed);
                AdapterHelper.startActivity(context, PerserInfoActivity.class,bundle);
            }
        });
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getChildType(int position) {
        // Every position reports the same child type, so one row layout is enough and
        // onCreateHolder ignores viewType.
        return 1;
    }



    public static class HotFeedViewHolder extends BaseHolder {

        @BindView(R.id.hot_feed_image)
        ImageView hotFeedImage;
        @BindView(R.id.tv_hot_feed_content)
        TextView tvHotFeedContent;
        @BindView(R.id.tv_hot_feed_des)
        TextView tvHotFeedDes;
        @BindView(R.id.rc_iv_photo)
        LyImageView rcIvPhoto;
        @BindView(R.id.rv_icon_head)
        ImageView rv_icon_head;
        @BindView(R.id.rc_tv_name)
        TextView rcTvName;
        @BindView(R.id.rc_tv_surgate)
        TextView rcTvSurgate;
        @BindView(R.id.id_userfile)
        LinearLayout idUserfile;
        @BindView(R.id.tv_hf_looknum)
        TextView tvHfLooknum;
        @BindView(R.id.card_hot_feed)
        LinearLayout cardHotFeed;

        public HotFeedViewHolder(View v) {
            super(v);
            // ButterKnife.bind fills the @BindView fields; it must run before onBindView touches
            // any of them.
            ButterKnife.bind(this, v);
        }
    }


}
