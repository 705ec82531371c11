/*
 * Shows user avatars with a group badge in a RecyclerView, inflating include_zan_head for each
 * holder. insertItem and removeItem change the list in place and notify both the single change and
 * the whole range. After setCurrentUser, the entry whose id matches the current user shows that
 * user's avatar URL in place of the stored one. Tapping an avatar opens PerserInfoActivity for
 * that user.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class DisyPlayRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserAvtal> items;
    private UserBean currentUser;
    private ImageLoadUtils imageLoader;
    private Context context;
    private Animation slideAnimation;
    private int itemSize;

    public DisyPlayRecycleAdapter(Context context, List<UserAvtal> items, ImageLoadUtils imageLoader) {
        this.items = items;
        this.context = context;
        this.imageLoader = imageLoader;
        this.context = context;
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left);
        itemSize = AdapterHelper.calcTagCount(context);
    }

    /**
     * Does not notify, so the caller must refresh the RecyclerView.
     */
    public void setItems(List<UserAvtal> items) {
        this.items = items;
    }

    public void setCurrentUser(UserBean currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_zan_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final UserAvtal user = items.get(position);
        // Matching by id lets a changed avatar of the current user show without updating the list
        // entry.
        if (currentUser != null && user.id == currentUser.id) {
            imageLoader.loadAvrListPicture(viewHolder.photoView, currentUser.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else {
            imageLoader.loadAvrListPicture(viewHolder.photoView, user.url, R.drawable.default_head, R.drawable.default_head);
        }

        // AdapterHelper picks the badge from the user's group.
        AdapterHelper.setZanIcon(user.group, viewHolder.iconView);

        // The listener is set on every bind because it captures the user at this position.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBean friend = new UserBean();
                friend.id = user.id;
                friend.avatarUrl = user.url;
                Bundle personBundle = new Bundle();
                personBundle.putParcelable("PerSonInfoAcitvityDatas", friend);
                AdapterHelper.startActivity(context, PerserInfoActivity.class, personBundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored without notice.
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            // After a removal the whole list is rebound, so every holder reflects its shifted
            // position; for example, removing index 1 of 4 rebinds the remaining 3.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void insertItem(int position, UserAvtal user) {
        // position may equal the count, which appends; with 3 items, position 3 inserts at the
        // end.
        if (position >= 0 && position <= getItemCount()) {
            items.add(position, user);
            notifyItemInserted(position);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LyImageView photoView;
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            photoView = (LyImageView) itemView.findViewById(R.id.rc_iv_photo);
            iconView = (ImageView) itemView.findViewById(R.id.rv_icon_head);
        }
    }
}
