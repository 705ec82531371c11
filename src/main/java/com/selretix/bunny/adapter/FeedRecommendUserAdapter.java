/*
 * Renders a list of recommended users, one row per AtDataBean, each with an avatar, a nickname, at
 * most one group badge and a follow button, and handles taps on the row and on that button.
 * getView binds the user at each position from the shared users list and reuses row views through
 * a UserViewHolder stored as the view's tag. Tapping the user area opens the profile screen.
 * Tapping follow does one of three things: it sends a logged-out viewer to login, marks an already
 * followed user, or hands the id to the FollowListener. markFollowed and setFollowed change the
 * isFollowed flag of the matching user in that same list and refresh it, so the next getView pass
 * redraws the button icon.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedRecommendBean.DataBean.AtDataBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;

import java.util.List;

public class FeedRecommendUserAdapter extends BaseAdapter {
	private Context context;
	private boolean enabled = true;
	public RecommendListAdapter.SupportListener supportListener;
	public LayoutInflater layoutInflater;
	private ListView listView;

	/**
	 * Must be set before a logged-in user taps follow on a user who is not yet followed, because
	 * that tap calls followListener directly.
	 */
	public void setFollowListener(FollowListener followListener) {
		this.followListener = followListener;
	}

	private FollowListener followListener;
	private List<AtDataBean> users;

	/**
	 * Replaces the list reference only; the caller has to call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void setUsers(List<AtDataBean> users) {
		this.users = users;
	}

	public FeedRecommendUserAdapter(Context context, List<AtDataBean> users, ListView listView) {
		this.context = context;

		this.layoutInflater = LayoutInflater.from(context);
		this.users = users;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserViewHolder userViewHolder;
		View view;
		// Inflating against parent with attachToRoot false keeps the row's layout params while
		// letting the ListView attach the row itself; recycled rows skip the lookups by reading
		// the holder from the tag.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.item_result_user, parent, false);
			userViewHolder = new UserViewHolder(view);
			view.setTag(userViewHolder);
		} else {
			userViewHolder = (UserViewHolder) convertView.getTag();
			view = convertView;
		}
		// bean is final so the click listeners below can capture this row's user.
		final AtDataBean bean = users.get(position);
		ImageLoadUtils.getInstance(context).loadPictureWithPic(userViewHolder.avatar, bean.avatarUrl,
				R.drawable.default_head, R.drawable.default_head);
		// An empty nickname clears the name field, so a recycled row does not show the previous
		// user's name.
		if (!TextUtils.isEmpty(bean.nickName)) {
			userViewHolder.name.setText(users.get(position).nickName);
		} else {
			userViewHolder.name.setText("");
		}
		userViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_014447));

		userViewHolder.userFileLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())// 防止连续点击
				{
					return;
				}
				Bundle bundle = new Bundle();
				// The cast throws ClassCastException at tap time if the list element does not
				// implement Parcelable.
				bundle.putParcelable("PerSonInfoAcitvityDatas", (Parcelable) users.get(position));
				AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
				MobclickAgentValue.onEvent(context, "community_follow_recommend_head");
			}
		});

		// With a null userGroup all four badges are hidden. Groups 1 to 4 each show exactly one
		// badge, and any other value hides all four.
		if (bean.userGroup != null) {
			if (bean.userGroup.group == 1) {
				userViewHolder.talentBadge.setVisibility(View.VISIBLE);
				userViewHolder.kfjgBadge.setVisibility(View.GONE);
				userViewHolder.kfsBadge.setVisibility(View.GONE);
				userViewHolder.bunnyBadge.setVisibility(View.GONE);
			} else if (bean.userGroup.group == 2) {
				userViewHolder.talentBadge.setVisibility(View.GONE);
				userViewHolder.kfjgBadge.setVisibility(View.GONE);
				userViewHolder.kfsBadge.setVisibility(View.GONE);
				userViewHolder.bunnyBadge.setVisibility(View.VISIBLE);
			} else if (bean.userGroup.group == 3) {
				userViewHolder.talentBadge.setVisibility(View.GONE);
				userViewHolder.kfjgBadge.setVisibility(View.GONE);
				userViewHolder.kfsBadge.setVisibility(View.VISIBLE);
				userViewHolder.bunnyBadge.setVisibility(View.GONE);
			} else if (bean.userGroup.group == 4) {
				userViewHolder.talentBadge.setVisibility(View.GONE);
				userViewHolder.kfjgBadge.setVisibility(View.VISIBLE);
				userViewHolder.kfsBadge.setVisibility(View.GONE);
				userViewHolder.bunnyBadge.setVisibility(View.GONE);
			} else {
				userViewHolder.talentBadge.setVisibility(View.GONE);
				userViewHolder.kfjgBadge.setVisibility(View.GONE);
				userViewHolder.kfsBadge.setVisibility(View.GONE);
				userViewHolder.bunnyBadge.setVisibility(View.GONE);
			}
		} else {
			userViewHolder.talentBadge.setVisibility(View.GONE);
			userViewHolder.kfjgBadge.setVisibility(View.GONE);
			userViewHolder.kfsBadge.setVisibility(View.GONE);
			userViewHolder.bunnyBadge.setVisibility(View.GONE);
		}

		// Logged-out viewers always see the not-followed icon, whatever isFollowed says, and a tap
		// opens LoginActivity instead of following.
		if (!CommonUtils.isLogined(context)) {
			userViewHolder.followButton.setVisibility(View.VISIBLE);
			userViewHolder.followButton.setImageResource(R.drawable.not_attention);
			userViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(context, LoginActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			// Visibility is reset to VISIBLE first because a recycled row may have hidden the
			// button for the current user's own entry.
			userViewHolder.followButton.setVisibility(View.VISIBLE);
			{
				// The stored current user's id is compared with the row's id; on a match the
				// button is hidden so users cannot follow themselves.
				if (SpUtils.getUserBean(context, new Gson()).id == bean.id) {// 不显示addfollow(自关注)
					userViewHolder.followButton.setVisibility(View.GONE);
				}
			}
			if (bean.isFollowed)
				userViewHolder.followButton.setImageResource(R.drawable.attention);
			else
				userViewHolder.followButton.setImageResource(R.drawable.not_attention);

			// A final copy of the holder lets the click listener change this row's icon.
			final UserViewHolder followHolder = userViewHolder;
			userViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same self check is repeated at tap time, matching the hidden-button rule
					// above.
					if (SpUtils.getUserBean(context, new Gson()).id == bean.id) {// 自己不关注
						return;
					}
					// An already followed user only gets the followed icon and a local flag update
					// through markFollowed. A user not yet followed is passed to followListener,
					// and the icon changes only when the list is later updated through setFollowed
					// or markFollowed and redrawn.
					if (bean != null && bean.isFollowed) {
						followHolder.followButton.setImageResource(R.drawable.attention);
						markFollowed(bean.id);
					} else {
						followListener.followUserById(bean.id);
					}
					MobclickAgentValue.onEvent(context, "community_follow_recommend_follow");
				}
			});
		}
		return view;
	}

	/**
	 * Linear search for the first user with this id. For ids [7, 9, 12] and userId 9, the loop
	 * stops with pos and index both 1, that user's isFollowed becomes true and the list refreshes.
	 * A null or empty list, or an id not present, changes nothing.
	 */
	public void markFollowed(long userId) {
		if (users != null && users.size() != 0) {
			int pos = -1;
			int index = 0;
			for (AtDataBean item : users) {
				if (item.id == userId) {
					pos = index;
					break;
				} else {
					index++;
				}
			}

			if (pos >= 0) {
				// index equals pos here because the loop breaks on the match before incrementing.
				users.get(index).isFollowed = true;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same search as markFollowed but writes the given flag, so it can also clear a follow; only
	 * the first matching user is changed.
	 */
	public void setFollowed(long userId, boolean isFollow) {
		if (users != null && users.size() != 0) {
			int pos = -1;
			int index = 0;
			for (AtDataBean item : users) {
				if (item.id == userId) {
					pos = index;
					break;
				} else {
					index++;
				}
			}

			if (pos >= 0) {
				users.get(index).isFollowed = isFollow;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches a row's child views once per inflated row so rebinding avoids repeated findViewById
	 * calls.
	 */
	static class UserViewHolder {
		private TextView name;
		private ImageView avatar;
		private ImageView talentBadge;
		private ImageView bunnyBadge;
		private ImageView kfjgBadge;
		private ImageView kfsBadge;
		private ImageView followButton;
		private LinearLayout userFileLayout;

		public UserViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.tv_user_name);
			avatar = (ImageView) view.findViewById(R.id.rc_iv_photo_user);
			followButton = (ImageView) view.findViewById(R.id.rc_iv_follow);
			bunnyBadge = (ImageView) view.findViewById(R.id.iv_head_bunny);
			kfjgBadge = (ImageView) view.findViewById(R.id.iv_head_kfjg);
			kfsBadge = (ImageView) view.findViewById(R.id.iv_head_kfs);
			talentBadge = (ImageView) view.findViewById(R.id.iv_head_talent);
			userFileLayout = (LinearLayout) view.findViewById(R.id.id_userfile_user);
		}
	}

	/**
	 * Callback for following a user who is not yet followed; it receives the row's id boxed as
	 * Long.
	 */
	public interface FollowListener {
		void followUserById(Long id);

	}

	/**
	 * Callback pair taking a feed id and its FeedBean, one for adding support and one for removing
	 * it.
	 */
	public interface SupportListener {
		void support(long feedId, FeedBean feedBean);

		void deleteSupport(long feedId, FeedBean feedBean);

	}
}
