/*
 * Supplies RecyclerView rows for a list of FeedBean items. Each row shows nickname, avatar, tip,
 * optional text, view count, an optional horizontal strip of label tags and a large picture. A tap
 * on the card opens CommentActivity with the feed attached. onBindViewHolder sets every view on
 * each call, both its shown and hidden states, so recycled holders carry nothing over from an
 * earlier feed. The list is held by reference, and getItemCount reads its size.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyHorizontalScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HotFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterHelper.TagListener {

    private Context context;
    private List<FeedBean> feeds;
    /**
     * new Handler() needs a Looper on the thread that builds the adapter, and the runnables posted
     * to it run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but not used, so every row uses the single item_hot_feed layout.
        return buildViewHolder(parent, viewType);
    }

    public HotFeedAdapter(Context context, List<FeedBean> feeds) {
        this.context = context;
        this.feeds = feeds;
    }


    public MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params of the XML root are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_hot_feed, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder va, int position) {
        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        final MyViewHolder viewHolder=(MyViewHolder) va;

        final FeedBean bean = feeds.get(position);

        viewHolder.name.setText(bean.nickName);
        ImageLoadUtils.getInstance(context).loadPictureWithPic(viewHolder.photo, bean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        AdapterHelper.setFeedTip(viewHolder.surgate, bean);

        // The text shown is the bean's spannableString, not content; content only decides
        // visibility, and empty content hides and clears the view.
        if (!TextUtils.isEmpty(bean.content)) {
            viewHolder.hotFeedContent.setVisibility(View.VISIBLE);
            viewHolder.hotFeedContent.setText(bean.spannableString);
            AdapterHelper.setTalkTouchListener(viewHolder.hotFeedContent, context);
        } else {
            viewHolder.hotFeedContent.setVisibility(View.GONE);
            viewHolder.hotFeedContent.setText("");
        }
        viewHolder.lookNum.setText(bean.viewNum + "");
        // The scroll is posted so it runs after this bind has filled the tag strip, and it returns
        // a recycled strip to its left edge.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.scrollView.fullScroll(View.FOCUS_LEFT);
            }
        });
            // Tags show only when userGroup is null or its group is at most 1, feedType is 1 and
            // labelList is non-empty; for example, group 2 hides them even for a feedType 1 feed
            // with labels.
            if (bean.userGroup != null && bean.userGroup.group > 1) {
                viewHolder.scrollWrapper.setVisibility(View.GONE);
            } else if (bean.feedType == 1) {
                if (bean.labelList != null && bean.labelList.size() > 0) {
                    viewHolder.scrollWrapper.setVisibility(View.VISIBLE);
                    // this is passed as the TagListener, and its tagListener method does nothing.
                    AdapterHelper.bindTagViews(viewHolder.flowLayout, bean.labelList, this);
                } else {
                    viewHolder.scrollWrapper.setVisibility(View.GONE);
                }
            } else {
                viewHolder.scrollWrapper.setVisibility(View.GONE);
            }

        // The large image loads the feed's first picture, with zhanwei as placeholder and error
        // image; a feed without a picture loads a null url and keeps zhanwei.
        ImageLoadUtils.getInstance(context).loadPictureWithPic(viewHolder.hotFeedImage, bean.images != null && bean.images.size() > 0 ? bean.images.get(0).url : null, R.drawable.zhanwei, R.drawable.zhanwei);

        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("datas", bean);
                AdapterHelper.startActivity(context, CommentActivity.class, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (feeds != null) {
            return feeds.size();
        }
        return 0;
    }


    @Override
    public void tagListener(Label label) {

    }

    /**
     * Looks up each row view once by id when the holder is created; onBindViewHolder then only
     * updates them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView hotFeedImage;
        public RoundedImageView photo;
        public TextView hotFeedContent;
        public TextView name;
        public TextView lookNum;
        public TextView surgate;
        public LyHorizontalScrollView scrollView;
        public LinearLayout scrollWrapper;
        public LinearLayout flowLayout;
        public LinearLayout card;

        public MyViewHolder(View itemView) {
            super(itemView);

            hotFeedImage = (ImageView) itemView.findViewById(R.id.hot_feed_image);
            photo = (RoundedImageView) itemView.findViewById(R.id.rc_iv_photo);
            hotFeedContent = (TextView) itemView.findViewById(R.id.tv_hot_feed_content);
            name = (TextView) itemView.findViewById(R.id.rc_tv_name);
            lookNum = (TextView) itemView.findViewById(R.id.tv_hf_looknum);
            surgate = (TextView) itemView.findViewById(R.id.rc_tv_surgate);
            scrollView = (LyHorizontalScrollView) itemView.findViewById(R.id.hls);
            scrollWrapper = (LinearLayout) itemView.findViewById(R.id.hls_wrapper);
            flowLayout = (LinearLayout) itemView.findViewById(R.id.ll_flow_layout);
            card = (LinearLayout) itemView.findViewById(R.id.card_hot_feed);
        }
    }
}
