/*
 * Shows user cards in a RecyclerView through BaseRecyclerViewAdapter's hooks: onCreateHolder
 * inflates item_user_info into a ViewHolderComment, and onBindView fills it from the item at that
 * position. Although the class is generic, each item is cast to UserBean when bound, so the list
 * must contain only UserBean objects.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class UseInfoRecycleAdapter<T> extends BaseRecyclerViewAdapter {
    public List<T> items;

    public UseInfoRecycleAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
        initAdapter(context);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_user_info, parent, false);
        return new ViewHolderComment(view);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder vh, int position) {
        // Throws ClassCastException if an item is not a UserBean.
        UserBean userBean = (UserBean) items.get(position);
        ViewHolderComment holder = (ViewHolderComment) vh;
        // An empty province shows a single space, which keeps the line's height; otherwise
        // province and city are joined by a space.
        if(TextUtils.isEmpty(userBean.provinceName)){
            holder.locationView.setText(" ");
        }else {
            holder.locationView.setText(userBean.provinceName+" "+userBean.cityName);
        }
        holder.nameView.setText(userBean.nickName);
        // Loads the avatar at 45dp square, with default_head passed for both drawable arguments.
        utils.loadPicture(holder.photoView, userBean.avatarUrl, DensityUtil.dpToPx(context,45),DensityUtil.dpToPx(context,45),R.drawable.default_head, R.drawable.default_head);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getChildType(int position) {
        // Every row uses the same type, so onCreateHolder ignores viewType.
        return 1;
    }

    /**
     * Looks up the three views once per inflated row so binding only sets their content.
     */
    public static class ViewHolderComment extends BaseRecyclerViewAdapter.BaseHolder{
        TextView locationView,nameView;
        LyImageView photoView;
        public ViewHolderComment(View itemView) {
            super(itemView);
            locationView = (TextView) itemView.findViewById(R.id.user_info_des);
            nameView = (TextView) itemView.findViewById(R.id.user_info_name);
            photoView = (LyImageView) itemView.findViewById(R.id.user_info_photo);
        }
    }

}
