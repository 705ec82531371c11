/*
 * Shows a row of small user avatars, building each cell in code as a 25 dp square, rounded
 * LyImageView rather than inflating a layout. Items must be UserAvtal instances despite the type
 * parameter, because getView casts them. A slide-in animation plays once on the first cell after
 * the item count changes: notifyDataSetChanged marks it pending, and getView applies it only if
 * setAnimateEnabled(true) was also called, then clears both flags. Tapping an avatar opens
 * PerserInfoActivity for that user.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.base.BaseFeedAdapter;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class DisyPlayAdapter<T> extends BaseFeedAdapter {
    private List<T> items;
    private ImageLoadUtils imageLoader;
    private Context context;
    private boolean animateEnabled;
    private boolean animationPending;
    /**
     * The count seen at the last notifyDataSetChanged. It starts at 0, so the first notify with a
     * non-empty list marks the animation pending.
     */
    private int lastCount;
    private Animation slideAnimation;

    public DisyPlayAdapter(Context context, List<T> items, ImageLoadUtils imageLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.context = context;
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no real data, so callers must read the items list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void clcickAvtal(long id, String name) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Throws ClassCastException if the list holds anything other than UserAvtal.
        final UserAvtal user = (UserAvtal) items.get(position);
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.photoView = new LyImageView(context);
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.photoView.setBorderWidth(0.0F);
            holder.photoView.setCornerRadius(DensityUtil.dpToPx(context, 4));
            // AbsListView.LayoutParams is used because the image view itself is the row handed to
            // the list.
            holder.photoView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dpToPx(context, 25),
                    DensityUtil.dpToPx(context, 25)));
            view = holder.photoView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // For the current user, held in the userBean field inherited from BaseFeedAdapter, that
        // user's own avatar URL replaces the one stored in the list entry.
        if (userBean != null && user.id == userBean.id) {
            imageLoader.loadPictureWithPic(holder.photoView, userBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else {
            imageLoader.loadPictureWithPic(holder.photoView, user.url, R.drawable.default_head, R.drawable.default_head);
        }

        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean friend = new UserBean();
                friend.id = user.id;
                friend.avatarUrl = user.url;
                Bundle personBundle = new Bundle();
                personBundle.putParcelable("PerSonInfoAcitvityDatas", friend);
                AdapterHelper.startActivity(context, PerserInfoActivity.class, personBundle);
            }
        });
        // The animation runs only once: both flags are cleared, so a later count change animates
        // again only after setAnimateEnabled(true) is called again.
        if (animationPending && animateEnabled && position == 0) {
            view.setAnimation(slideAnimation);
            animationPending = false;
            animateEnabled = false;
        }
        return view;
    }


    /**
     * Does not notify, so call notifyDataSetChanged to run the count check and the refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean isAnimateEnabled() {
        return animateEnabled;
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // For example, going from 3 to 4 items sets the pending flag, while calling again at 4
        // leaves it unchanged.
        if (lastCount != getCount()) {
            lastCount = getCount();
            animationPending = true;
        }
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public LyImageView photoView;
    }
}
