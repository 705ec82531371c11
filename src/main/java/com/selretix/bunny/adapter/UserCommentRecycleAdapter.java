/*
 * Binds one list of comment or message records into RecyclerView rows that all share a single item
 * layout. The Type given to the constructor picks the record class and the binding rules once.
 * onCreateHolder always builds a ViewHolderComment. onBindView then casts the element at the
 * position to FeedComment, KnowledgeCommentBean or UserMessage, according to that Type, and fills
 * the text, avatar, preview picture, time and group icon. In MSG mode, getChildType maps each
 * message's numeric type to a row kind, and onBindView switches on that kind.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.KnowledgeCommentBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.UserMessage;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

/**
 * T must be the element class that matches type; nothing enforces it, and a mismatch fails with
 * ClassCastException when a row is bound.
 */
public class UserCommentRecycleAdapter<T> extends BaseRecyclerViewAdapter {

    /**
     * Row kinds returned by getChildType in MSG mode; every other mode reports 1.
     */
    public static final int TYPE_LIKE = 10;
    public static final int TYPE_COMMENT = 11;
    public static final int TYPE_SYSTEM = 12;
    public static final int TYPE_EXTRA = 13;
    /**
     * Fixed at construction; decides both the element class and which binding branch runs.
     */
    private Type type;
    public List<T> data;
    /**
     * In USER_COMMENT mode a non-null user replaces each comment's nickname and supplies the
     * avatar; with null, the comment's own name stays and no avatar is loaded.
     */
    private UserBean user;

    public enum Type {
        USER_COMMENT, MSG,KNOWLEDGE_COMMENT
    }

    /**
     * utils is a field of the base adapter; the like, comment and knowledge paths load pictures
     * through it.
     */
    public UserCommentRecycleAdapter(Context context, Type type, List<T> t, ImageLoadUtils utils) {
        super(context);
        this.type = type;
        this.data = t;
        this.utils = utils;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Only swaps the list reference; no notify call is made here, so the caller refreshes the
     * view.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_user_comment whatever the viewType, which is why onBindView can
        // cast any holder to ViewHolderComment.
        return new ViewHolderComment(mLayoutInflater.inflate(
                R.layout.item_user_comment, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        if (type == Type.USER_COMMENT) {
            final FeedComment comment = (FeedComment) data.get(position);
            ViewHolderComment holderView = (ViewHolderComment) holder;
            holderView.contentText.setText(comment.content);
            holderView.nameText.setText(comment.nickName);

            // A missing preview sets INVISIBLE rather than GONE, so the row keeps the picture's
            // space.
            if (!TextUtils.isEmpty(comment.feedImageUrl)) {
                holderView.picImage.setVisibility(View.VISIBLE);
                utils.loadPicture(holderView.picImage, comment.feedImageUrl,
                        DensityUtil.dpToPx(context, 45),
                        DensityUtil.dpToPx(context, 45),
                        R.drawable.zhanwei, R.drawable.zhanwei);
            } else {
                holderView.picImage.setVisibility(View.INVISIBLE);
            }

            holderView.timeText.setText(AdapterHelper.formatRelativeTime(comment.time));
            // The nickname set above is overwritten here when a user is set.
            if (null != user) {
                utils.loadPicture(holderView.avatarImage, user.avatarUrl,
                        DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45), R.drawable.default_head, R.drawable.default_head);
                holderView.nameText.setText(user.nickName);
            }

            AdapterHelper.setSqIcon(comment.group, holderView.headIcon);

            // Group 2 gets color_ff5912 and every other group gets color_014447; setting a color
            // in both branches keeps a recycled row from showing the previous row's color.
            if(comment.group == 2){
                holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_ff5912));
            }else {
                holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_014447));
            }
        }

        if (type == Type.KNOWLEDGE_COMMENT) {
            final KnowledgeCommentBean comment = (KnowledgeCommentBean) data.get(position);
            ViewHolderComment holderView = (ViewHolderComment) holder;
            holderView.contentText.setText(comment.content);
            holderView.nameText.setText(comment.nickName);

            if (!TextUtils.isEmpty(comment.coverUrl)) {
                holderView.picImage.setVisibility(View.VISIBLE);
                utils.loadPicture(holderView.picImage, comment.coverUrl,
                        DensityUtil.dpToPx(context, 45),
                        DensityUtil.dpToPx(context, 45),
                        R.drawable.zhanwei, R.drawable.zhanwei);
            } else {
                utils.loadPicture(holderView.picImage, comment.coverUrl,
                        DensityUtil.dpToPx(context, 45),
                        DensityUtil.dpToPx(context, 45),
                        R.drawable.zhanwei, R.drawable.zhanwei);
            }

            holderView.timeText.setText(AdapterHelper.formatRelativeTime(comment.commentTime));
            // The avatar comes from the comment itself, not from user.
            utils.loadPicture(holderView.avatarImage, comment.avatarUrl,
                    DensityUtil.dpToPx(context, 45),
                    DensityUtil.dpToPx(context, 45),
                    R.drawable.default_head, R.drawable.default_head);
            AdapterHelper.setSqIcon(comment.group, holderView.headIcon);
        }

        if (type == Type.MSG) {
            final UserMessage userMessage = (UserMessage) data.get(position);
            ViewHolderComment holderView = (ViewHolderComment) holder;
            // Visibility is decided here from feedImageUrl, and the like and comment cases read it
            // back to decide whether to load the picture; GONE collapses the space.
            if (!TextUtils.isEmpty(userMessage.feedImageUrl)) {
                holderView.picImage.setVisibility(View.VISIBLE);
            } else {
                holderView.picImage.setVisibility(View.GONE);
            }
            AdapterHelper.setSqIcon(userMessage.group, holderView.headIcon);
            // Example: a message with type 2 maps to TYPE_COMMENT and shows its own content, while
            // type 0 maps to TYPE_LIKE and shows fixed text. A type outside 0, 1, 2 and 8 maps to
            // 1 and matches no case, so only the visibility, group icon and name color are set.
            switch (getChildType(position)) {
                case TYPE_LIKE:
                    holderView.contentText.setText("支持了您");
                    if (View.VISIBLE == holderView.picImage.getVisibility()) {
                        utils.loadPicture(holderView.picImage, userMessage.feedImageUrl,
                                DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45), R.drawable.zhanwei, R.drawable.zhanwei);
                    }

                    utils.loadPicture(holderView.avatarImage, userMessage.avatarUrl,
                            DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45), R.drawable.default_head, R.drawable.default_head);
                    holderView.timeText.setText(AdapterHelper.formatRelativeTime(userMessage.time));
                    holderView.nameText.setText(userMessage.nickName);
                    holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_014447));
                    break;
                case TYPE_COMMENT:
                    holderView.contentText.setText(userMessage.content);

                    if (View.VISIBLE == holderView.picImage.getVisibility()) {
                        utils.loadPicture(holderView.picImage, userMessage.feedImageUrl,
                                DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45), R.drawable.zhanwei, R.drawable.zhanwei);
                    }
                    utils.loadPicture(holderView.avatarImage, userMessage.avatarUrl,
                            DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45), R.drawable.default_head, R.drawable.default_head);

                    holderView.timeText.setText(AdapterHelper.formatRelativeTime(userMessage.time));
                    holderView.nameText.setText(userMessage.nickName);
                    holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_014447));
                    break;
                case TYPE_EXTRA:
                    break;
                // System rows show the app name and bundled icon instead of sender data, and they
                // hide the picture even when feedImageUrl is set.
                case TYPE_SYSTEM:
                    holderView.picImage.setVisibility(View.GONE);
                    holderView.contentText.setText(userMessage.content);
                    holderView.nameText.setText(context.getResources().getString(R.string.app_name));
                    holderView.avatarImage.setImageResource(R.drawable.icon);
                    holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_ff5912));
                    holderView.timeText.setText(AdapterHelper.formatRelativeTime(userMessage.time));
                    break;
            }

            // This runs after the switch, so the name color ends up decided by group alone and
            // replaces any color a case set.
            if(userMessage.group == 2){
                holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_ff5912));
            }else {
                holderView.nameText.setTextColor(context.getResources().getColor(R.color.color_014447));
            }
        }
    }

    @Override
    public int getCount() {
        // data must be non-null here, since its size is read directly.
        return data.size();
    }

    @Override
    public int getChildType(int position) {
        if (type == Type.MSG) {
            final UserMessage userMessage = (UserMessage) data.get(position);
            switch (userMessage.type) {
                case 0:
                    return TYPE_LIKE;
                case 1:
                case 2:
                    return TYPE_COMMENT;
                case 8:
                    return TYPE_SYSTEM;
            }
        }

        return 1;
    }


    /**
     * Holds the views of item_user_comment, looked up once by id in the constructor.
     */
    public static class ViewHolderComment extends BaseHolder {
        ImageView headIcon;
        TextView contentText, nameText, timeText;
        LyImageView avatarImage, picImage;

        public ViewHolderComment(View v) {
            super(v);
            contentText = (TextView) v.findViewById(R.id.user_comment_content);
            nameText = (TextView) v.findViewById(R.id.user_comment_name);
            avatarImage = (LyImageView) v.findViewById(R.id.rc_iv_photo);
            picImage = (LyImageView) v.findViewById(R.id.user_comment_pic);
            timeText = (TextView) v.findViewById(R.id.user_comment_time);
            headIcon = (ImageView) v.findViewById(R.id.rv_icon_head);
        }
    }
}
