/*
 * Binds a list of comments to rows of a list view, one row per list element. Each row is inflated
 * from item_user_comment once and its child views are cached in a ViewHolder stored as the row's
 * tag. The list is held by reference, and setComments can replace it. Each element is cast to
 * FeedComment only when its row is built, so a list of another type fails with a
 * ClassCastException at display time rather than at construction.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class UserCommentAdapter<T> extends BaseListAdapter {

    public List<T> comments;


    public UserCommentAdapter(Context context, List<T> comments) {
        initAdapter(context);
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class ViewHolder {
        TextView content;
        TextView name;
        LyImageView avatar;
        LyImageView pic;
        TextView time;
    }

    public List<T> getComments() {
        return comments;
    }

    public void setComments(List<T> comments) {
        this.comments = comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // The cast runs before any view work, so a wrong element type fails even when a recycled
        // row is available.
        FeedComment comment = (FeedComment) comments.get(position);

        // A null convertView means there is no recycled row to reuse. The child views are looked
        // up once and kept in the tag, so reused rows go straight to the branch that skips
        // findViewById.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.item_user_comment, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.content = (TextView) convertView.findViewById(R.id.user_comment_content);
            viewHolder.name = (TextView) convertView.findViewById(R.id.user_comment_name);
            viewHolder.avatar = (LyImageView) convertView.findViewById(R.id.user_comment_photo);
            viewHolder.pic = (LyImageView) convertView.findViewById(R.id.user_comment_pic);
            viewHolder.time = (TextView) convertView.findViewById(R.id.user_comment_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.content.setText(comment.content);
        viewHolder.name.setText(comment.nickName);
        // The comment image is requested at 45 dp converted to pixels for both width and height,
        // so it loads as a square.
        loadUtils.loadPicture(viewHolder.pic, comment.feedImageUrl, DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45));
        viewHolder.time.setText(comment.time);
        return convertView;
    }
}
