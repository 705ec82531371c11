/*
 * Renders a feedback conversation as chat bubbles, using a left layout for messages whose sender
 * is 0 or 2 and a right layout for every other sender. getItemViewType picks the layout, and
 * getViewTypeCount returning 2 makes the ListView hand each row only a recycled view of the same
 * type, so the holder's views always match the layout. getView then shows a time header when the
 * message has a time description, group badges on right-side rows, and either text or an image for
 * the content. It also shows the current user's avatar on right-side rows and a spacer under the
 * last row. Tapping the image area opens the full-screen image browser for that one picture.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.bean.FeedBackMsg;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackChatViewAdapter extends BaseAdapter {
	private static final String TAG = "FeedbackChatViewAdapter";

	private Context context;
	/**
	 * Supplies the avatar for right-side rows; when null, those avatars are left as the layout or
	 * a recycled row set them.
	 */
	public UserBean currentUser;
	public interface IMsgViewType {

		/**
		 * Type values must stay between 0 and getViewTypeCount() minus one, because the ListView
		 * uses them as indexes into its recycle pools.
		 */
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;

	}

	private LayoutInflater layoutInflater;
	public List<FeedBackMsg> messages;

	public FeedbackChatViewAdapter(Context context, List<FeedBackMsg> messages, UserBean currentUser) {

		this.context = context;
		this.messages = messages;

		this.layoutInflater = LayoutInflater.from(context);

		this.currentUser=currentUser;
	}

	@Override
	public int getCount() {
		// The list must not be null; the adapter keeps the caller's list reference, so changes to
		// it show after notifyDataSetChanged.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		FeedBackMsg entity = messages.get(position);
		// For example, senders 0 and 2 give type 0 (left) and sender 1 gives type 1 (right).
		if (entity.getSender() == 0 || entity.getSender() == 2) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FeedBackMsg msg = messages.get(position);

		MessageViewHolder viewHolder;
		// The holder is filled only on first inflation; recycled views keep the child references
		// from a layout of the same view type.
		if (convertView == null) {
			viewHolder = new MessageViewHolder();
			if (getItemViewType(position) == IMsgViewType.IMVT_COM_MSG) {
				// 文本
				convertView = layoutInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			viewHolder.sendTimeText = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_chatcontent);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.talentBadge = (ImageView) convertView.findViewById(R.id.iv_head_talent);
			viewHolder.kfjgBadge = (ImageView) convertView.findViewById(R.id.iv_head_kfjg);
			viewHolder.kfsBadge = (ImageView) convertView.findViewById(R.id.iv_head_kfs);
			viewHolder.bunnyBadge = (ImageView) convertView.findViewById(R.id.iv_head_bunny);
			viewHolder.feedGroundLayout = (RelativeLayout) convertView.findViewById(R.id.iv_feed_ground);
			viewHolder.sendTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_sendtime);
			viewHolder.bottomView = convertView.findViewById(R.id.view_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		// An empty time description hides the whole header, so a recycled row does not keep an
		// earlier timestamp.
		if (TextUtils.isEmpty(msg.getTimeDes())) {
			viewHolder.sendTimeLayout.setVisibility(View.GONE);

		} else {
			viewHolder.sendTimeLayout.setVisibility(View.VISIBLE);
			viewHolder.sendTimeText.setText(msg.getTimeDes());
		}

		// Badges are only set on right-side rows, and left rows leave their badge views as
		// inflated. Groups 1 to 4 each show exactly one badge, and any other group hides all four.
		if (getItemViewType(position) != IMsgViewType.IMVT_COM_MSG) {
			if (TextUtils.isEmpty("" + msg.getGroup()) != true)
			{
				if (msg.getGroup() == 1) {
					viewHolder.talentBadge.setVisibility(View.VISIBLE);
					viewHolder.kfjgBadge.setVisibility(View.GONE);
					viewHolder.kfsBadge.setVisibility(View.GONE);
					viewHolder.bunnyBadge.setVisibility(View.GONE);
				} else if(msg.getGroup() == 2) {
					viewHolder.bunnyBadge.setVisibility(View.VISIBLE);
					viewHolder.talentBadge.setVisibility(View.GONE);
					viewHolder.kfjgBadge.setVisibility(View.GONE);
					viewHolder.kfsBadge.setVisibility(View.GONE);
				}else if(msg.getGroup() == 3)
				{
					viewHolder.kfsBadge.setVisibility(View.VISIBLE);
					viewHolder.talentBadge.setVisibility(View.GONE);
					viewHolder.kfjgBadge.setVisibility(View.GONE);
					viewHolder.bunnyBadge.setVisibility(View.GONE);
				}else if(msg.getGroup() == 4)
				{
					viewHolder.kfsBadge.setVisibility(View.GONE);
					viewHolder.talentBadge.setVisibility(View.GONE);
					viewHolder.bunnyBadge.setVisibility(View.GONE);
					viewHolder.kfjgBadge.setVisibility(View.VISIBLE);
				} else {
					viewHolder.kfsBadge.setVisibility(View.GONE);
					viewHolder.talentBadge.setVisibility(View.GONE);
					viewHolder.kfjgBadge.setVisibility(View.GONE);
					viewHolder.bunnyBadge.setVisibility(View.GONE);
				}
			}else {
				viewHolder.kfsBadge.setVisibility(View.GONE);
				viewHolder.talentBadge.setVisibility(View.GONE);
				viewHolder.kfjgBadge.setVisibility(View.GONE);
				viewHolder.bunnyBadge.setVisibility(View.GONE);
			}
		}


		// Type 0 shows the text and hides the image area; type 1 hides the text and loads the
		// content string as an image address. Any other type changes neither view's visibility.
		if (msg.getType() == 0) {

			viewHolder.contentText.setText(msg.getContent());
			viewHolder.feedGroundLayout.setVisibility(View.GONE);
			viewHolder.contentText.setVisibility(View.VISIBLE);
		} else if (msg.getType() == 1) {// 图片
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.feedGroundLayout.setVisibility(View.VISIBLE);
			ImageLoadUtils.getInstance(context).loadPicture(viewHolder.contentImage, msg.getContent());
		}
		// The avatar is requested at 40 by 40, with the default head as both placeholder and error
		// image.
		if (currentUser != null && getItemViewType(position) == IMsgViewType.IMVT_TO_MSG) {
			// 当前登录者的头像处理
			ImageLoadUtils.getInstance(context).loadPicture(viewHolder.avatar, currentUser.avatarUrl, 40, 40, R.drawable.default_head, R.drawable.default_head);
		}
		// The listener is attached on every row, but for text rows the image area is GONE and
		// cannot receive taps.
		viewHolder.feedGroundLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 浏览大图
				List<FeedImageBean> feedImageBeanContent = new ArrayList<FeedImageBean>();
				// The message content, which for image messages is the picture address, becomes
				// the single entry of the browser's list, opened at index 0 with an empty
				// UserBean.
				feedImageBeanContent.add(new FeedImageBean(msg.getContent()));
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("param_urls_image", (ArrayList) feedImageBeanContent);
				bundle.putInt("index", 0);
				bundle.putParcelable("user", new UserBean());
				AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);

			}
		});
		// Only the last row shows the bottom spacer; the else branch hides it again on recycled
		// rows.
		if (position == (messages.size() - 1)) {
			viewHolder.bottomView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Field references are filled once per inflated row in getView and reused for every later bind
	 * of that row.
	 */
	static class MessageViewHolder {
		public TextView sendTimeText;
		public TextView contentText;
		public ImageView contentImage;
		private ImageView avatar;
		public ImageView kfjgBadge;
		public ImageView kfsBadge;
		public ImageView talentBadge;
		public ImageView bunnyBadge;
		public RelativeLayout feedGroundLayout;
		public LinearLayout sendTimeLayout;
		private View bottomView;
	}
}
