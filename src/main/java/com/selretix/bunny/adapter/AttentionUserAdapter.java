/*
 * Shows users as rows of avatar, nickname and role badge, and opens the user's profile screen when
 * the row's info area is tapped. The list is held as given, so markFollowed and setFollowed change
 * isFollowed on the caller's UserBean objects and then ask the list to redraw. getView resets each
 * badge and the follow button on every bind. Rows are recycled, so any state left unset would show
 * the previous user's values.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

public class AttentionUserAdapter extends BaseAdapter {
    /**
     * This list may be null; getCount then reports 0, and markFollowed and setFollowed return
     * early.
     */
    private List<UserBean> users;
    private ListView listView;
    public LayoutInflater layoutInflater;
    private boolean followEnabled = true;
    public RecommendListAdapter.SupportListener supportListener;
    private boolean showFollow = false;
    private Context hostContext;

    public boolean isShowFollow() {
        return showFollow;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    /**
     * The Boolean is unboxed into showFollow, so passing null throws a NullPointerException.
     */
    public AttentionUserAdapter(Context hostContext, List<UserBean> users, ListView v, Boolean showFollow) {
        this.hostContext = hostContext;
        layoutInflater = LayoutInflater.from(hostContext);
        this.users = users;
        this.listView = v;
        this.showFollow = showFollow;
    }

    public void setFollowListener(AttentionUserAdapter.FollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * The list is swapped without notifying, so the change shows only after notifyDataSetChanged
     * is called.
     */
    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public int getCount() {
        return users == null ? 0 : users.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        UserViewHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot false, so it gets the
            // ListView's layout params without being added to it.
            convertView = this.layoutInflater.inflate(R.layout.item_result_user, viewGroup, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        final UserBean user = users.get(position);
        // The follow button is reset and hidden on every bind, whatever isFollowed holds.
        holder.followButton.setImageResource(R.drawable.not_attention);
        holder.followButton.setVisibility(View.GONE);
        // The default head drawable is passed for both fallback arguments, so a missing or failing
        // avatar URL still shows a head image.
        ImageLoadUtils.getInstance(hostContext).loadPictureWithPic(holder.avatarView, user.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        // An empty nickname clears whatever name a recycled row already showed.
        if (!TextUtils.isEmpty(user.nickName)) {
            holder.nameView.setText(users.get(position).nickName);
        } else {
            holder.nameView.setText("");
        }
        holder.nameView.setTextColor(hostContext.getResources().getColor(R.color.color_014447));
        holder.userFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opens only when CommonUtils.isFastDoubleClick returns false for this
                // tap.
                if (!CommonUtils.isFastDoubleClick()){
                    Bundle bundle = new Bundle();
                    // The user is read from the list at tap time through the captured position,
                    // and the cast requires UserBean to be Parcelable, or it throws a
                    // ClassCastException.
                    bundle.putParcelable("PerSonInfoAcitvityDatas", (Parcelable) users.get(position));
                    AdapterHelper.startActivity(hostContext, PerserInfoActivity.class, bundle);
                }
            }
        });
        //头像添加标识
        if (user.userGroup != null) {
            // Groups 1 to 4 each show exactly one badge: 1 talent, 2 bunny, 3 kfs, 4 kfjg. For
            // example, group 3 shows only kfsBadge. Every branch sets all four badges, so a
            // recycled row never keeps another user's badge.
            if (user.userGroup.group == 1) {//人才
                holder.talentBadge.setVisibility(View.VISIBLE);
                holder.kfjgBadge.setVisibility(View.GONE);
                holder.kfsBadge.setVisibility(View.GONE);
                holder.bunnyBadge.setVisibility(View.GONE);
            } else if (user.userGroup.group == 2) {//俱乐部
                holder.talentBadge.setVisibility(View.GONE);
                holder.kfjgBadge.setVisibility(View.GONE);
                holder.kfsBadge.setVisibility(View.GONE);
                holder.bunnyBadge.setVisibility(View.VISIBLE);
            } else if (user.userGroup.group == 3) {//康复师
                holder.talentBadge.setVisibility(View.GONE);
                holder.kfjgBadge.setVisibility(View.GONE);
                holder.kfsBadge.setVisibility(View.VISIBLE);
                holder.bunnyBadge.setVisibility(View.GONE);
            } else if (user.userGroup.group == 4) {//康复机构
                holder.talentBadge.setVisibility(View.GONE);
                holder.kfjgBadge.setVisibility(View.VISIBLE);
                holder.kfsBadge.setVisibility(View.GONE);
                holder.bunnyBadge.setVisibility(View.GONE);
            } else {//普通用户
                holder.talentBadge.setVisibility(View.GONE);
                holder.kfjgBadge.setVisibility(View.GONE);
                holder.kfsBadge.setVisibility(View.GONE);
                holder.bunnyBadge.setVisibility(View.GONE);
            }
        } else {
            // A user without group info hides all four badges, the same as an unknown group number
            // such as 0 or 5.
            holder.talentBadge.setVisibility(View.GONE);
            holder.kfjgBadge.setVisibility(View.GONE);
            holder.kfsBadge.setVisibility(View.GONE);
            holder.bunnyBadge.setVisibility(View.GONE);
        }
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    /**
     * Marks the first user whose id equals uid as followed. For ids [5, 9, 9] and uid 9, only
     * index 1 changes. With no match, nothing changes and no redraw is requested.
     */
    public void markFollowed(long uid) {
        if (users == null || users.size() == 0) {
            return;
        }
        int location = -1;
        int i = 0;
        for (UserBean user : users) {
            if (user.id == uid) {
                location = i;
                break;
            }
            i++;
        }

        if (location >= 0) {
            users.get(location).isFollowed = true;
            notifyDataSetChanged();
        }

    }

    /**
     * Uses the same first-match lookup as markFollowed, but sets the given value, so it can also
     * clear the flag.
     */
    public void setFollowed(long uid, boolean isFollowed) {
        if (users == null || users.size() == 0) {
            return;
        }
        int location = -1;
        int i = 0;
        for (UserBean user : users) {
            if (user.id == uid) {
                location = i;
                break;
            }
            i++;
        }

        if (location >= 0) {
            users.get(location).isFollowed = isFollowed;
            notifyDataSetChanged();
        }

    }

    public interface FollowListener {
        void followUserById(Long id);
    }

    private AttentionUserAdapter.FollowListener followListener;

    public interface SupportListener {
        void support(long id, FeedBean feed);

        void deleteSupport(long id, FeedBean feed);
    }

    /**
     * The views are looked up once per inflated row and kept in the row's tag.
     */
    static class UserViewHolder {
        private TextView nameView;
        private ImageView avatarView;
        private ImageView bunnyBadge;
        private ImageView talentBadge;
        private ImageView kfsBadge;
        private ImageView kfjgBadge;
        private ImageView followButton;
        private LinearLayout userFileLayout;

        public UserViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            avatarView = (ImageView) convertView.findViewById(R.id.rc_iv_photo_user);
            followButton = (ImageView) convertView.findViewById(R.id.rc_iv_follow);
            bunnyBadge = (ImageView) convertView.findViewById(R.id.iv_head_bunny);
            kfjgBadge = (ImageView) convertView.findViewById(R.id.iv_head_kfjg);
            kfsBadge = (ImageView) convertView.findViewById(R.id.iv_head_kfs);
            talentBadge = (ImageView) convertView.findViewById(R.id.iv_head_talent);
            userFileLayout = (LinearLayout) convertView.findViewById(R.id.id_userfile_user);
        }
    }
}
