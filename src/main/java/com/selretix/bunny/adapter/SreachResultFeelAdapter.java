/*
 * Binds search-result feed entries to list rows, reusing each row's views through a holder kept in
 * the view's tag. getView reads the entry's FeedBean and always sets the avatar. For feedType 1 it
 * fills the highlighted description, watermark, time, coloured nickname and one group badge. For
 * any other type it clears those views. setResults only swaps the list reference and does not
 * redraw, so callers notify the adapter themselves.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.SquareViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的心情页面的适配器
 */
public class SreachResultFeelAdapter extends BaseAdapter{
	private Context context;
	private List<SearchMsg<FeedBean>> results;
	public LayoutInflater inflater;
	public RecommendListAdapter.SupportListener supportListener;
	private ListView listView;

	public SreachResultFeelAdapter(Context context,
			List<SearchMsg<FeedBean>> feeds, ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.results = feeds;
		this.listView = listView;
	}

	public void setResults(List<SearchMsg<FeedBean>> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		// A null result list is shown as zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must be below getCount; the entry's data is read before the row is inflated
		// or reused.
		FeedBean feed = results.get(position).data;
		FeelViewHolder holder;
		// Inflates only when the list offers no recycled row; the holder stored in the tag spares
		// later binds the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_result_feel, parent,
					false);
			holder = new FeelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FeelViewHolder) convertView.getTag();
		}
		
		// With a null avatarUrl the default head is shown, so a recycled row does not keep the
		// avatar it showed before.
		if (feed.avatarUrl != null) {
			// 设置头像
			ImageLoadUtils.getInstance(context)
							.loadPictureWithPic(
									holder.photoImage,
									feed.avatarUrl,
									 R.drawable.default_head, 
									 R.drawable.default_head);
		} else {
			holder.photoImage.setImageResource(R.drawable.default_head);
		}
	
		// Only feedType 1 rows are filled in; for any other type the reused row's text and badges
		// are cleared.
		if (feed.feedType == 1) {
			// The shown description is the SearchMsg's highlighted text, not a field of the feed;
			// an empty one hides the view and clears its text.
			if (!TextUtils.isEmpty(results.get(position).spannableString)) {
				holder.descText.setVisibility(View.VISIBLE);
				holder.descText.setText(results.get(position).spannableString);
				// 设置超链接文字
				AdapterHelper.setTalkTouchListener(holder.descText, context);
			}else {
				holder.descText.setVisibility(View.GONE);
				holder.descText.setText("");
			}
		
		
			// 水印
			if (feed.waterMark == 1) {
				holder.waterImage.setVisibility(View.VISIBLE);
				ImageLoadUtils.getInstance(context)
						.loadPicture(holder.waterImage, feed.waterMarkUrl);
			} else {
				holder.waterImage.setVisibility(View.GONE);
			}
		
			// 设置时间
			if (!TextUtils.isEmpty(feed.time)) {
				holder.timeText.setText(feed.time);
			}

			if (!TextUtils.isEmpty(feed.nickName)) {
				// Nicknames that begin with the literal "帮你" after trimming get color_0fc9d2; all
				// others get color_014447.
				if(feed.nickName.trim().startsWith("帮你")) {
					holder.nameText.setText(feed.nickName);
					// Context.getColor(int) exists only from API 23, so older devices go through
					// Resources.getColor.
					if (Build.VERSION.SDK_INT >= 23) {
						holder.nameText.setTextColor(
								context.getColor(R.color.color_0fc9d2)
						);
					}else {
						holder.nameText.setTextColor(
								context.getResources().getColor
										(R.color.color_0fc9d2)
						);
					}
				}else {
					holder.nameText.setText(feed.nickName);
					holder.nameText.setTextColor(
							context.getResources().getColor
									(R.color.color_014447)
					);
				}
			} else {
				holder.nameText.setText("");
			}
			// 头像
			LogUtils.e("sreach----feel"+feed.userGroup);
			LogUtils.e("sreach----feel"+feed);
			// Groups 1 to 4 each show exactly one badge and group 0 hides all four; the checks are
			// separate ifs, so any other value leaves the badge visibility the reused row had.
			if (feed.userGroup != null	) {
				if (feed.userGroup.group == 1) {
					holder.talentHeadImage.setVisibility(View.VISIBLE);
					holder.kfjgHeadImage.setVisibility(View.GONE);
					holder.kfsHeadImage.setVisibility(View.GONE);
					holder.bunnyHeadImage.setVisibility(View.GONE);
				}

				if (feed.userGroup.group == 2) {
					holder.talentHeadImage.setVisibility(View.GONE);
					holder.kfjgHeadImage.setVisibility(View.GONE);
					holder.kfsHeadImage.setVisibility(View.GONE);
					holder.bunnyHeadImage.setVisibility(View.VISIBLE);
				}

				if (feed.userGroup.group == 3) {
					holder.talentHeadImage.setVisibility(View.GONE);
					holder.kfjgHeadImage.setVisibility(View.GONE);
					holder.kfsHeadImage.setVisibility(View.VISIBLE);
					holder.bunnyHeadImage.setVisibility(View.GONE);
				}

				if (feed.userGroup.group == 4) {
					holder.talentHeadImage.setVisibility(View.GONE);
					holder.kfjgHeadImage.setVisibility(View.VISIBLE);
					holder.kfsHeadImage.setVisibility(View.GONE);
					holder.bunnyHeadImage.setVisibility(View.GONE);
				}
				
				if (feed.userGroup.group == 0) {
					holder.talentHeadImage.setVisibility(View.GONE);
					holder.kfjgHeadImage.setVisibility(View.GONE);
					holder.kfsHeadImage.setVisibility(View.GONE);
					holder.bunnyHeadImage.setVisibility(View.GONE);
				}
			}else {
				holder.talentHeadImage.setVisibility(View.GONE);
				holder.kfjgHeadImage.setVisibility(View.GONE);
				holder.kfsHeadImage.setVisibility(View.GONE);
				holder.bunnyHeadImage.setVisibility(View.GONE);
			}

// 处理图片	
	
			SquareViewAdapter squareViewAdapter = 
					new SquareViewAdapter() {
				@Override
				public Object getItem(int index) {
					return getImageUrlAt(index);
				}

				@Override
				public void onItemClick(View view, int position, Object data) {
					String url = (String) data;
					String urlLarge = url;
		
					openBigImages(view, position, urlLarge);
				}

				@Override
				public int getCount() {
					return feed.images.size();
				}

				public String getImageUrlAt(int index) {
					return feed.images.get(index).url;
				}
				
				@Override
				public String getImageUrl(int index) {
					
					return feed.images.get(index).url;
				}

				public void openBigImages(View view, int position, String url) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("param_urls_image",
							(ArrayList<? extends Parcelable>) feed.images);
					bundle.putInt("index", position);
					// BrowserBigImagesActivity receives the whole image list, the tapped index and
					// the feed itself.
					bundle.putParcelable("feed", feed);
					AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);
				}
			};
		} else {
			// Clears every field the feedType 1 branch fills, so a reused row shows none of its
			// earlier content.
			holder.descText.setVisibility(View.GONE);
			holder.descText.setText("");
			holder.waterImage.setVisibility(View.GONE);
			holder.timeText.setText("");
			holder.nameText.setText("");
			holder.talentHeadImage.setVisibility(View.GONE);
			holder.kfjgHeadImage.setVisibility(View.GONE);
			holder.kfsHeadImage.setVisibility(View.GONE);
			holder.bunnyHeadImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the views of one inflated row; it is created once per row and read back from the
	 * row's tag on reuse.
	 */
	static class FeelViewHolder {
		private TextView descText;
		private ImageView photoImage;
		private TextView nameText;
		private ImageView waterImage;
		private TextView timeText;
		
		private ImageView talentHeadImage;// 达人
		private ImageView kfjgHeadImage;
		private ImageView kfsHeadImage;
		private ImageView bunnyHeadImage;
	

		public FeelViewHolder(View view) {
			descText = (TextView) view.findViewById(R.id.rc_tv_des);
			nameText = (TextView) view.findViewById(R.id.rc_tv_name);
			timeText = (TextView) view.findViewById(R.id.rc_tv_time);
			photoImage = (ImageView) view.findViewById(R.id.rc_iv_photo);
			
			bunnyHeadImage = (ImageView) view.findViewById(R.id.iv_head_bunny);
			kfjgHeadImage = (ImageView) view.findViewById(R.id.iv_head_kfjg);
			kfsHeadImage = (ImageView) view.findViewById(R.id.iv_head_kfs);
			talentHeadImage = (ImageView) view.findViewById(R.id.iv_head_talent);
			waterImage = (ImageView) view.findViewById(R.id.iv_water);
		}
	}

	/**
	 * 點贊
	 */
	public interface SupportListener {
		void support(long feedId, FeedBean feed);

		void deleteSupport(long supportId, FeedBean feed);
	}
}
