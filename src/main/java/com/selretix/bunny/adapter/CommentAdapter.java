/*
 * Renders feed comments in a RecyclerView. Each row shows the author's avatar, name, relative
 * time, a group icon and the comment text, and replies are prefixed by the replied-to name.
 * BaseRecyclerViewAdapter drives creation and binding through onCreateHolder and onBindView. The
 * comment list must be supplied through the three-argument constructor or setComments before rows
 * are bound. Tapping an avatar opens PerserInfoActivity for that author.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerViewAdapter {
    ImageLoadUtils picLoader;
    private ImageLoadUtils imageLoader;
    private List<FeedComment> comments;

    public CommentAdapter(Context context) {
        super(context);
        // The one-argument constructor leaves comments null, so getCount reports zero until
        // setComments is called.
        picLoader = ImageLoadUtils.getInstance(context);
    }

    public void setImageLoader(ImageLoadUtils imageLoader) {
        this.imageLoader = imageLoader;
    }

    public CommentAdapter(Context context, List<FeedComment> comments, ImageLoadUtils picLoader) {
        super(context);
        this.picLoader = picLoader;
        this.comments = comments;
    }

    public List<FeedComment> getComments() {
        return comments;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh.
     */
    public void setComments(List<FeedComment> comments) {
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewsType) {
        return new CommentHolder(mLayoutInflater.inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final int position) {
        final FeedComment comment = comments.get(position);

        CommentHolder commentHolder = (CommentHolder) holder;
        // A null or empty avatar URL sets the default head image directly instead of going through
        // the loader, which also resets a recycled view.
        if (!TextUtils.isEmpty(comment.avatarUrl)) {
            picLoader.loadPictureWithPic(commentHolder.photoView, comment.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else {
            commentHolder.photoView.setImageResource(R.drawable.default_head);
        }
        // A replyTo of 0 marks a top-level comment, and any other value is treated as a reply.
        if (comment.replyTo == 0) {
            commentHolder.descView.setText(comment.content);
        } else {
            // The text is cleared first because the reply parts are appended, and a recycled view
            // would otherwise keep its old text in front.
            commentHolder.descView.setText("");

            SpannableString ss = new SpannableString("回复 ");
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_666666))
                    , 0, ss.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A reply reads as "回复 ", then "@name:", then the content; for example, replyToName
            // "x" with content "ok" shows "回复 @x:ok", with the name in a lighter color than the
            // rest.
            SpannableString userString = new SpannableString("@" + comment.replyToName + ":");
            userString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999))
                    , 0, userString.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString contentString = new SpannableString(comment.content);
            contentString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_666666))
                    , 0, contentString.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            commentHolder.descView.append(ss);
            commentHolder.descView.append(userString);
            commentHolder.descView.append(contentString);
        }
        // Group 2 authors get a distinct name color. context.getColor exists only from API 23, so
        // older versions use Resources.getColor.
        if (comment.group == 2) {
            commentHolder.nameView.setText(comment.nickName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                commentHolder.nameView.setTextColor(context.getColor(R.color.color_ff5912));
            } else {
                commentHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff5912));
            }
        } else {
            // Setting the color in both branches keeps a recycled row from carrying over the
            // group-2 color.
            commentHolder.nameView.setText(comment.nickName);
            commentHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_014447));
        }

        commentHolder.timeView.setText(AdapterHelper.formatRelativeTime(comment.time));

        // The listener captures this row's comment, so it is set again on every bind to follow the
        // recycled holder's new data.
        commentHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                UserBean userBean = new UserBean();
                userBean.id = comment.userId;
                userBean.avatarUrl = comment.avatarUrl;
                userBean.nickName = comment.nickName;
                bundle.putParcelable("PerSonInfoAcitvityDatas", userBean);
                AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
            }
        });
        AdapterHelper.setSqIcon(comment.group, commentHolder.iconView);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getChildType(int position) {
        // All rows share one view type, so every holder is a CommentHolder.
        return 1;
    }

    /**
     * Looks up the row views once per inflated item, so binding needs no findViewById calls.
     */
    public static class CommentHolder extends BaseRecyclerViewAdapter.BaseHolder {
        public LyImageView photoView;
        public TextView descView;
        public TextView nameView;
        public TextView timeView;
        public ImageView iconView;

        public CommentHolder(View itemView) {
            super(itemView);
            photoView = (LyImageView) itemView.findViewById(R.id.rc_iv_photo);
            nameView = (TextView) itemView.findViewById(R.id.cm_tv_name);
            timeView = (TextView) itemView.findViewById(R.id.cm_tv_time);
            descView = (TextView) itemView.findViewById(R.id.cm_tv_des);
            iconView = (ImageView) itemView.findViewById(R.id.rv_icon_head);
        }
    }
}
