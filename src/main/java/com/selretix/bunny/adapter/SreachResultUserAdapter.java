/*
 * Binds search-result users to list rows, reusing each row's views through a holder kept in the
 * view's tag. Each row shows the avatar, the highlighted name and one badge for the user's group.
 * Tapping the user area opens PerserInfoActivity for that user. The follow button depends on login
 * state. Logged-out taps open LoginActivity, while logged-in rows show the followed state, hide
 * the button on the user's own row and pass an unfollowed user's id to the FollowListener. After
 * that, markFollowed or setFollowed updates the stored flag and redraws.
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
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;

import java.util.List;

/**
 * 搜索结果用戶的適配器
 */
public class SreachResultUserAdapter extends BaseAdapter {
	private Context context;
	private List<SearchMsg<UserBean>> results;
	public LayoutInflater inflater;
	public RecommendListAdapter.SupportListener supportListener;
	private ListView listView;
	private FollowListener followListener;
	private boolean followEnabled=true;

	public SreachResultUserAdapter(Context context, List<SearchMsg<UserBean>> users,
			ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.results = users;
		this.listView = listView;
	}

	public void setFollowListener(FollowListener followListener) {
		this.followListener = followListener;
	}

	public void setResults(List<SearchMsg<UserBean>> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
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
		// Declared final so the click listeners created below can capture the user of this
		// position.
		final UserBean user = results.get(position).data;
		final UserViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_result_user,
					parent, false);
			holder = new UserViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		
		ImageLoadUtils.getInstance(context)
						.loadPictureWithPic(holder.avatarImage, user.avatarUrl,
								R.drawable.default_head, R.drawable.default_head);
		// The name is taken from the highlighted text, but only when the plain nickname is
		// non-empty; otherwise the name is cleared, so the reused row does not keep its old name.
		if (!TextUtils.isEmpty(user.nickName)) {
			
			// The text comes from the SearchMsg's highlighted string, so the plain nickname only
			// decides whether any name is shown.
			holder.nameText.setText(results.get(position).spannableString);
		} else {
			holder.nameText.setText("");
		}
		holder.nameText.setTextColor(context.getResources().getColor
								(R.color.color_014447));
		// A new listener is set on every bind, replacing the one a reused row had for its previous
		// position.
		holder.userFileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored so only one profile screen opens.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				Bundle bundle = new Bundle();
				// The cast needs UserBean to implement Parcelable; the user is passed under the
				// key "PerSonInfoAcitvityDatas".
				bundle.putParcelable("PerSonInfoAcitvityDatas"
						,(Parcelable) results.get(position).data);
				
				AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
			}
		});
		// 头像
		if (user.userGroup != null	) {
			if (user.userGroup.group == 1) {
				holder.talentHeadImage.setVisibility(View.VISIBLE);
				holder.kfjgHeadImage.setVisibility(View.GONE);
				holder.kfsHeadImage.setVisibility(View.GONE);
				holder.bunnyHeadImage.setVisibility(View.GONE);
			}else if (user.userGroup.group == 2) {
				holder.talentHeadImage.setVisibility(View.GONE);
				holder.kfjgHeadImage.setVisibility(View.GONE);
				holder.kfsHeadImage.setVisibility(View.GONE);
				holder.bunnyHeadImage.setVisibility(View.VISIBLE);
			}else if (user.userGroup.group == 3) {
				holder.talentHeadImage.setVisibility(View.GONE);
				holder.kfjgHeadImage.setVisibility(View.GONE);
				holder.kfsHeadImage.setVisibility(View.VISIBLE);
				holder.bunnyHeadImage.setVisibility(View.GONE);
			}else if (user.userGroup.group == 4) {
				holder.talentHeadImage.setVisibility(View.GONE);
				holder.kfjgHeadImage.setVisibility(View.VISIBLE);
				holder.kfsHeadImage.setVisibility(View.GONE);
				holder.bunnyHeadImage.setVisibility(View.GONE);
			}else {
				holder.talentHeadImage.setVisibility(View.GONE);
				holder.kfjgHeadImage.setVisibility(View.GONE);
				holder.kfsHeadImage.setVisibility(View.GONE);
				holder.bunnyHeadImage.setVisibility(View.GONE);
			}
		} else {
			holder.talentHeadImage.setVisibility(View.GONE);
			holder.kfjgHeadImage.setVisibility(View.GONE);
			holder.kfsHeadImage.setVisibility(View.GONE);
			holder.bunnyHeadImage.setVisibility(View.GONE);
		}
		// When not logged in the button always shows the not-followed icon, and a tap opens
		// LoginActivity instead of following.
		if(!CommonUtils.isLogined(context)){
			holder.followImage.setVisibility(View.VISIBLE);

			holder.followImage.setImageResource(R.drawable.not_attention);
			holder.followImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			});
		}else{
			holder.followImage.setVisibility(View.VISIBLE);
			// The logged-in user is read from preferences and decoded with Gson; it must not be
			// null here, since its id is read at once.
			UserBean userBean= SpUtils.getUserBean(context,new Gson());

			// The button is hidden on the logged-in user's own row, though its icon and listener
			// are still set below.
			if(userBean.id==user.id){
				holder.followImage.setVisibility(View.GONE);
			}


			if (user.isFollowed) {
				holder.followImage.setImageResource(R.drawable.attention);
			} else {
				holder.followImage.setImageResource(R.drawable.not_attention);
			}
			final UserViewHolder viewHolder = holder;
			holder.followImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The current user is read again at tap time, so a tap on one's own row does
					// nothing.
					UserBean userBean= SpUtils.getUserBean(context,new Gson());
					if(userBean.id==user.id){
						return;
					}
					// An already followed user only gets the followed icon again; no unfollow is
					// requested here.
					if (user != null && user.isFollowed) {

						 viewHolder.followImage.setImageResource(R.drawable.attention);
					} else {
						// The listener must have been set through setFollowListener before the
						// first tap, otherwise this throws a NullPointerException; the long id is
						// boxed to Long.
						followListener.followUserById(user.id);
					}
				}
			});
			}
		return convertView;
	}

	/**
	 * Marks the first user whose id equals followId as followed and redraws; with a null or empty
	 * list, or no match, nothing changes. For ids 5, 9, 12 and followId 9 the loop breaks with
	 * position 1, so the second entry is updated.
	 */
	public void markFollowed(long followId) {
		if (results == null || results.size() == 0) {
			return;
		}
		// find follow user
		int index = -1;
		int position = 0;
		for (SearchMsg<UserBean> msg : results) {
			if (msg.data.id == followId) {
				index = position;
				break;
			}
			position++;
		}
		if (index >= 0) {
			results.get(position).data.isFollowed = true;
			notifyDataSetChanged();
		}
	}
	/**
	 * Works like markFollowed but stores the given flag, so it can also clear the followed state.
	 */
	public void setFollowed(long followId, boolean isFollowed) {
		if (results == null || results.size() == 0) {
			return;
		}
		// find follow user
		int index = -1;
		int position = 0;
		for (SearchMsg<UserBean> msg : results) {
			if (msg.data.id == followId) {
				index = position;
				break;
			}
			position++;
		}
		if (index >= 0) {
			results.get(position).data.isFollowed = isFollowed;
			notifyDataSetChanged();
		}
	}
	/**
	 * Caches the views of one row, including the user area that opens the profile and the follow
	 * button.
	 */
	static class UserViewHolder {
		private TextView nameText;
		private ImageView avatarImage;
		private ImageView followImage;

		private ImageView talentHeadImage;// 达人
		private ImageView kfjgHeadImage;
		private ImageView kfsHeadImage;
		private ImageView bunnyHeadImage;
		private LinearLayout userFileLayout;

		public UserViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.tv_user_name);
			avatarImage = (ImageView) view.findViewById(R.id.rc_iv_photo_user);
			followImage = (ImageView) view.findViewById(R.id.rc_iv_follow);

			bunnyHeadImage = (ImageView) view.findViewById(R.id.iv_head_bunny);
			kfjgHeadImage = (ImageView) view.findViewById(R.id.iv_head_kfjg);
			kfsHeadImage = (ImageView) view.findViewById(R.id.iv_head_kfs);
			talentHeadImage = (ImageView) view.findViewById(R.id.iv_head_talent);
			userFileLayout = (LinearLayout) view.findViewById(R.id.id_userfile_user);
		}
	}

	/**
	 * 點贊
	 */
	public interface SupportListener {
		void support(long feedId, FeedBean feed);

		void deleteSupport(long supportId, FeedBean feed);
	}
	/**
	 * Implementers carry out the follow request; the adapter changes no state itself until
	 * markFollowed or setFollowed is called.
	 */
	public interface FollowListener{
		void followUserById(Long followerId );
	}
}
