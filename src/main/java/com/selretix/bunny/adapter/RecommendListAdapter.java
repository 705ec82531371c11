/*
 * Turns a list of FeedBean into ListView rows of two kinds: a video row when the feed type is
 * above 2, and a text-and-image row otherwise. getView inflates or reuses a row and binds the
 * feed's fields to it. It also wires clicks that open other activities or call the
 * SupportListener, and it records in viewHolderPositions the list position each holder is bound
 * to, header rows included. getListItem uses that map to give video holders to the
 * scroll-visibility code as ListItem, whose setActive and deactivate start and stop playback of
 * videos already in the download cache. notifyDataSetChanged reloads the logged-in user before
 * rebinding, so rows for the user's own feeds pick up the current userGroup.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.FeedsWithTagActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.activity.WebviewRecoverActivity;
import com.selretix.bunny.base.BaseFeedAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.core.VideoDowloadUtils;
import com.selretix.bunny.media.video.VideoviewActivity;
import com.selretix.bunny.media.visibility.items.ListItem;
import com.selretix.bunny.media.visibility.scroll.ItemsProvider;
import com.selretix.bunny.media.widget.TextureVideoView;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.LoadImageView;
import com.selretix.bunny.view.LyHorizontalScrollView;
import com.selretix.bunny.view.PerCentImageView;
import com.selretix.bunny.view.SquareGridView;
import com.selretix.bunny.view.SquareGridViewFour;
import com.selretix.bunny.view.SquareViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseFeedAdapter implements
		AdapterHelper.TagListener , ItemsProvider {

	/**
	 * getItemViewType returns only TYPE_ONE and TYPE_VIDEO, and both must stay below
	 * getViewTypeCount, because ListView uses the returned value as an index into its recycle
	 * pools.
	 */
	public static final int TYPE_ONE = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_MULTI_IMAGE = 2;
	public static final int TYPE_GRID_IMAGE = 3;

	/**
	 * Values kept in RecommendViewHolderVideo.playState; a finished download starts playback only
	 * when playState equals STATE_ACTIVE.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public LayoutInflater inflater;
	public SupportListener supportListener;
	private Context context;
	VideoDowloadUtils videoDownloadUtils;
	/**
	 * Filled by the download error callback, keyed by adapter position without the header offset,
	 * with the URL the downloader reported.
	 */
	private SparseArray<String> videoErrors;

	private List<FeedBean> feeds;
	private ListView listView;
	private ImageLoadUtils imageLoadUtils;
	/**
	 * Reloaded by notifyDataSetChanged; it is null while no one is logged in, and then getView
	 * leaves each feed's userGroup as it came.
	 */
	private UserBean currentUser;

	/**
	 * Maps each holder to the flat list position (adapter position plus header count) it was last
	 * bound to. The entry is overwritten on every bind, so a recycled holder's value moves to its
	 * new row; getListItem and the download callback compare against it.
	 */
	private ArrayMap<BaseViewHoledr, Integer> viewHolderPositions;

	/**
	 * imageLoadUtils is not set here, and getView uses it right away, so setImageLoadUtils must be
	 * called before the list first asks for a row. cacluteShowAvalSize fills showAvalSize, which
	 * is later passed to AdapterHelper when building the supporter avatar slots.
	 */
	public RecommendListAdapter(Context context, List<FeedBean> feeds,
			ListView listView) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.feeds = feeds;
		videoDownloadUtils = VideoDowloadUtils.getInstance(context);
		videoErrors = new SparseArray<String>();
		this.listView = listView;
		viewHolderPositions = new ArrayMap<>();
		cacluteShowAvalSize(context);
	}

	public void setSupportListener(SupportListener supportListener) {
		this.supportListener = supportListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return feeds == null ? 0 : feeds.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Any type above 2 is a video feed; the values -1, 0, 1 and 2 all share the text-and-image
		// layout. For example, type 3 gives TYPE_VIDEO and type 2 (nine-grid images) gives
		// TYPE_ONE.
		int tag = feeds.get(position).type;
		if (tag > 2) {
			return TYPE_VIDEO;
		} else {
			return TYPE_ONE;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return; otherwise a
		// convertView of one layout could be handed to the other case and fail its holder cast.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed here; the feed data is reached through getFeeds.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one row. Because the recycle pools are split by view type, a non-null convertView
	 * always carries the holder class that matches the case it enters. The click listeners are
	 * rebuilt on each bind and capture this call's feed and position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FeedBean feed = feeds.get(position);
		if (currentUser != null && currentUser.userGroup != null
				&& feed.userId == currentUser.id) {
			feed.userGroup = currentUser.userGroup;  // 更新与当前用户相关的身份信息
		}
		View view = convertView;
		RecommendViewHolderOne holderOne = null;
		RecommendViewHolderVideo holderVideo = null;
		switch (getItemViewType(position)) {
		case TYPE_VIDEO:
			// On first creation, every child view is looked up once and stored in the tag; later
			// binds of this row take the holder from getTag. inflate with attachToRoot false lets
			// the ListView attach the row itself.
			if (view == null) {
				view = inflater
						.inflate(R.layout.item_recycle_recommend_video,
								parent, false);
				holderVideo = new RecommendViewHolderVideo();

				holderVideo.avatar = (RoundedImageView) view
						.findViewById(R.id.rc_iv_photo);
				holderVideo.time = (TextView) view
						.findViewById(R.id.rc_tv_time);
				holderVideo.description = (TextView) view
						.findViewById(R.id.rc_tv_des);
				holderVideo.nickName = (TextView) view
						.findViewById(R.id.rc_tv_name);
				holderVideo.videoCover = (LoadImageView) view
						.findViewById(R.id.rc_iv_one);
				holderVideo.labelWrapper = (LinearLayout) view.findViewById(R.id.hls_wrapper);
				holderVideo.labelFlowLayout = (LinearLayout) view.findViewById(R.id.ll_flow_layout);
				holderVideo.viewCount = (TextView) view
						.findViewById(R.id.rc_tv_looknum);
				holderVideo.zanCount = (TextView) view
						.findViewById(R.id.rc_tv_zannum);
				holderVideo.commentCount = (TextView) view.findViewById(R.id.rc_tv_renum);
				holderVideo.zanIcon = (ImageView) view
						.findViewById(R.id.rc_iv_zannum);
				holderVideo.bottomBar = (RelativeLayout) view.findViewById(R.id.feed_bottom);
				
				holderVideo.userFileContainer = (LinearLayout) view
						.findViewById(R.id.id_userfile);
				holderVideo.followContainer = (LinearLayout) view.findViewById(R.id.rc_ll_follow);
				holderVideo.zanIcon = (ImageView) view.findViewById(R.id.rc_iv_zannum);
				holderVideo.progressIcon = (ImageView) view.findViewById(R.id.rc_iv_progress);
				holderVideo.videoView = (TextureVideoView) view.findViewById(R.id.item_videoview);
				holderVideo.surgate = (TextView) view.findViewById(R.id.rc_tv_surgate);
				holderVideo.knowledgeLink=(TextView) view.findViewById(R.id.tv_feed_knowledge);
				holderVideo.labelScrollView = (LyHorizontalScrollView) view.findViewById(R.id.hls);
				holderVideo.divider = view.findViewById(R.id.item_feed_divider);
				holderVideo.zanLayout = (RelativeLayout) view.findViewById(R.id.item_zan);
				holderVideo.zanContainer = (LinearLayout) view.findViewById(R.id.item_zan_container);
				holderVideo.headIcon = (ImageView) view.findViewById(R.id.rv_icon_head);
				holderVideo.job = (TextView) view.findViewById(R.id.rc_tv_job);
				holderVideo.watermark = (ImageView) view.findViewById(R.id.iv_water);

				// Avatar slots are added only when the row is created, so each row builds them
				// once; bindAvatars later fills them for each feed.
				AdapterHelper.addUpvoteViews(holderVideo.zanContainer, showAvalSize, context);
				view.setTag(holderVideo);
				// The stored position includes the header count to match the flat positions that
				// getListItem and setActive receive. For example, with one header, adapter
				// position 4 is stored as 5.
				viewHolderPositions.put(holderVideo, listView.getHeaderViewsCount() + position);

			} else {
				holderVideo = (RecommendViewHolderVideo) view.getTag();
				// A recycled holder gets its new position here, so a download still running for
				// its old row sees a different number and will not start playback.
				viewHolderPositions.put(holderVideo, listView.getHeaderViewsCount() + position);
			}

			// The last feed row hides its divider; every other row shows it.
			if (getCount() - 1 == position) {
				holderVideo.divider.setVisibility(View.GONE);
			} else {
				holderVideo.divider.setVisibility(View.VISIBLE);
			}
			// The default head image is used both while the avatar loads and if loading fails.
			imageLoadUtils.loadPictureWithPic(
					holderVideo.avatar, feed.avatarUrl,
					R.drawable.default_head, R.drawable.default_head);
			AdapterHelper.setGroupIcon(feed.userGroup, holderVideo.headIcon);
			// The knowledge link appears only when both title and URL are non-empty. linkType "1"
			// opens WebViewActivity through openLinkPage with an empty type, "2" opens
			// WebviewRecoverActivity with type 4 and fromFeed "-1", and any other value makes the
			// click do nothing.
			if(!TextUtils.isEmpty(feed.linkTitle)&&!TextUtils.isEmpty(feed.linkUrl)){
				holderVideo.knowledgeLink.setVisibility(View.VISIBLE);
				holderVideo.knowledgeLink.setText("知识:"+feed.linkTitle);
				holderVideo.knowledgeLink.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						if(feed.linkType.equals("1")){
							
							openLinkPage(feed.linkUrl, "", feed.linkTitle, feed.linkShareContent,feed);
						}
						if(feed.linkType.equals("2")){
							Intent i = new Intent(context, WebviewRecoverActivity.class);
							i.putExtra("type", 4);
							i.putExtra("url", feed.linkUrl);
							i.putExtra("fromFeed", "-1");
							context.startActivity(i);
						}
						
					}
				});
			}else{
				holderVideo.knowledgeLink.setVisibility(View.GONE);
			}
			// Group 3 shows the job line only when a job and layout data exist; otherwise the job
			// view is hidden. The other branch reads feed.layoutBean without a null check.
			if (feed.userGroup != null && feed.userGroup.group == 3) {
				if (!TextUtils.isEmpty(feed.userGroup.job) && feed.layoutBean != null) {
					// The 3dp left margin is written into the feed's shared layoutBean params,
					// which leaves a small gap between the nickname and the job text.
					feed.layoutBean.jobParams.setMargins(
							DensityUtil.dpToPx(context, 3), 0, 0, 0);
					holderVideo.job.setLayoutParams(feed.layoutBean.jobParams);
					holderVideo.nickName.setLayoutParams(feed.layoutBean.nickParams);
					holderVideo.job.setVisibility(View.VISIBLE);
					holderVideo.job.setText(feed.userGroup.job);
				} else {
					holderVideo.job.setVisibility(View.GONE);
				}
			} else {
				holderVideo.nickName
						.setLayoutParams(feed.layoutBean.nickParams);
				holderVideo.job.setVisibility(View.GONE);
			}
			holderVideo.nickName.setEllipsize(TextUtils.TruncateAt.END);
			
			holderVideo.job.setEllipsize(TextUtils.TruncateAt.END);

			
			if (feed.waterMark == 1) {
				holderVideo.watermark.setVisibility(View.VISIBLE);
				imageLoadUtils.loadFeedPicture(holderVideo.watermark, feed.waterMarkUrl, true);
			}else {
				holderVideo.watermark.setVisibility(View.GONE);
			}

			// Only isSupported == 1 shows the like icon as selected; any other value shows it
			// unselected.
			if (feed.isSupported == 1) {
				holderVideo.zanIcon.setSelected(true);
			} else {
				holderVideo.zanIcon.setSelected(false);
			}
			AdapterHelper.setFeedTip(holderVideo.surgate, feed);

			// Final copy of the holder so the anonymous listeners and download callbacks below can
			// capture it.
			final RecommendViewHolderVideo videoRef = holderVideo;
			// Clears any spinner left by a download that was started while this recycled row
			// showed another feed.
			stopLoadingAnimation(videoRef);
			videoRef.progressIcon.setVisibility(View.INVISIBLE);
			
			// Tapping here toggles the like. A user who is not logged in is sent to LoginActivity.
			// Otherwise the listener's support is called when isSupported is not 1, and
			// deleteSupport when it is. This adapter does not change the feed's counts itself, and
			// with no listener set the tap does nothing.
			holderVideo.followContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (!CommonUtils.isLogined(context)) {
						AdapterHelper.startActivity(context, LoginActivity.class, null);
						return;
					}else {
						
						if (feed.isSupported != 1) {
							if (supportListener != null) {
								supportListener.support(feed.id,feed);
							}
						}else {
							
							if (supportListener != null) {
								supportListener.deleteSupport(feed.id,feed);
							}
						}
					}
				}
			});
			// The comment screen gets the adapter position without the header offset, the feed as
			// a parcel, and a fixed "report" flag.
			holderVideo.commentCount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("report", "report");
					bundle.putParcelable("datas", feed);
					AdapterHelper.startActivity(context, CommentActivity.class, bundle);					
				}
			});
					
			// Labels are hidden for any userGroup above 1. Otherwise they show only for feedType 1
			// with a non-empty labelList. For example, a group 2 feed that has labels still shows
			// none.
			if (feed.userGroup != null && feed.userGroup.group > 1) {
				holderVideo.labelWrapper.setVisibility(View.GONE);
			}else {
				if (feed.feedType == 1) {
					if (feed.labelList!=null&&feed.labelList.size()>0) {
						holderVideo.labelWrapper.setVisibility(View.VISIBLE);
						AdapterHelper.bindTagViews(holderVideo.labelFlowLayout, feed.labelList, this);
					}else {
						holderVideo.labelWrapper.setVisibility(View.GONE);
					}
				}else {
					holderVideo.labelWrapper.setVisibility(View.GONE);
				}
			}
			// The text shown is the prepared spannableString; content is checked only for
			// emptiness. Clearing the text in the else branch keeps a recycled row from holding
			// the previous feed's description.
			if (!TextUtils.isEmpty(feed.content)) {
				holderVideo.description.setVisibility(View.VISIBLE);
				holderVideo.description.setText(feed.spannableString);
				AdapterHelper.setTalkTouchListener(holderVideo.description, context);
			} else {
				holderVideo.description.setVisibility(View.GONE);
				holderVideo.description.setText("");
			}
			if (!TextUtils.isEmpty(feed.time)) {
				holderVideo.time.setText(feed.time);
			}

			if (!TextUtils.isEmpty(feed.nickNameWrapper)) {
				holderVideo.nickName.setText(feed.nickNameWrapper);
			}

			
			// Counts are turned into strings first, because TextView.setText(int) would read the
			// number as a resource id.
			holderVideo.viewCount.setText(feed.viewNum + "");
			holderVideo.commentCount.setText(feed.commentNum + "");
			holderVideo.zanCount.setText(feed.supportNum + "");
			holderVideo.userFileContainer
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							bundle.putParcelable("PerSonInfoAcitvityDatas",
									feed);
							AdapterHelper.startActivity(context,
									PerserInfoActivity.class, bundle);
						}
					});
			// An empty listener makes the bar clickable, so taps on it are consumed by the bar
			// instead of reaching the row.
			holderVideo.bottomBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			


			stopLoadingAnimation(videoRef);
			videoRef.progressIcon.setVisibility(View.INVISIBLE);
			
			videoRef.videoCover.starting();
		
			// When the video is already cached, the cover loads without a callback and any earlier
			// click handler is cleared here. Playback then comes from setActive. The cover still reads
			// images.get(0), so a video feed must carry at least one image.
			if (feed.containvideoCache) {
				imageLoadUtils.loadPictureWithPic(
						videoRef.videoCover, feed.images.get(0).url,
						R.drawable.video_bg, R.drawable.video_bg);
				videoRef.videoCover.setOnClickListener(null);
				videoRef.videoCover.setClickable(false);
			} else {
				// When the video is not cached, the cover image loads with a callback that marks
				// the cover ready on success, and tapping the cover starts the download.
				imageLoadUtils.loadPictureWithPic(
						videoRef.videoCover, feed.images.get(0).url,
						R.drawable.video_bg, R.drawable.video_bg,
						new Callback() {

							public void onSuccess(View callview) {
							
							}

							@Override
							public void onSuccess() {
							
								videoRef.videoCover.preparePlaySuccess();
							}

							@Override
							public void onError() {
								
							}

							public void onPregress(long total, long current,
									boolean isComplete) {
								
							}

						});

				videoRef.videoCover
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Shows the spinner and starts downloading the video; the
								// callbacks below hide the spinner again on both success and
								// error.
								videoRef.videoCover.starting();
								videoRef.progressIcon.setVisibility(View.VISIBLE);
								startLoadingAnimation(videoRef);
								videoDownloadUtils
										.download(feed.video,
												new VideoDowloadUtils.Callback() {

													@Override
													public void onSuccess(
															String url) {
														stopLoadingAnimation(videoRef);
														videoRef.progressIcon.setVisibility(View.INVISIBLE);
														LogUtils.e("下载回调 完成 url="
																+ url);
														// A finished download starts playback only if the
														// file is now cached, the holder is still active,
														// and the holder is still bound to this row's flat
														// position. For example, if the holder stored 4 when
														// clicked but was rebound to adapter position 9 with
														// one header, it now holds 10, so nothing plays.
														if (isVideoCached(feed.video)
																&& videoRef.playState == STATE_ACTIVE
																&& viewHolderPositions.get(videoRef) == listView.getHeaderViewsCount() + position) {
															playVideo(videoRef,
																	feed.video);
														}
													}

													@Override
													public void onError(
															String url) {
														stopLoadingAnimation(videoRef);
														// On failure the cover goes back to the video
														// background and is marked as failed, and the URL is
														// recorded under this adapter position.
														videoRef.videoCover.setImageResource(R.drawable.video_bg);
														videoRef.progressIcon.setVisibility(View.INVISIBLE);
														videoRef.videoCover.preparePlayFail();
														videoErrors.put(position, url);
													}

													@Override
													public void onSuccess(
															View callview,
															String url) {

													}
												});

							}
						});

			}
			
			videoRef.videoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the playing video opens the full-screen player on the cached file.
					VideoviewActivity.openVideoActivity(context, videoDownloadUtils.getCachedFilePath(feed.video), 1);					
				}
			});
			
			
			// The scroll is posted rather than run now, so it happens after the recycled row has
			// been laid out and the label strip starts from its left edge.
			handler.post(new Runnable() {

				@Override
				public void run() {

					videoRef.labelScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT); 
				}
			});

			// The supporter strip shows only when the feed has supporters, and it reuses the
			// avatar slots created with the row.
			if (!CommonUtils.isEmpty(feed.supportUsers)) {
				holderVideo.zanLayout.setVisibility(View.VISIBLE);
				AdapterHelper.bindAvatars(this, imageLoadUtils, showAvalSize, holderVideo.zanContainer, feed.supportUsers);
			}else {
				holderVideo.zanLayout.setVisibility(View.GONE);
			}
         
			 if (getCount() - 1 == position) {
				holderVideo.divider.setVisibility(View.GONE);
			}else {
				holderVideo.divider.setVisibility(View.VISIBLE);
			}
			break;
		// The text-and-image row follows the same binding steps as the video row, but lays out its
		// pictures according to feed.type.
		case TYPE_ONE:
			if (view == null) {
				view = inflater.inflate(R.layout.item_recycle_recommend_one,
						parent, false);
				holderOne = new RecommendViewHolderOne();

				holderOne.avatar = (RoundedImageView) view
						.findViewById(R.id.rc_iv_photo);
				holderOne.time = (TextView) view
						.findViewById(R.id.rc_tv_time);
				holderOne.description = (TextView) view
						.findViewById(R.id.rc_tv_des);
				holderOne.nickName = (TextView) view
						.findViewById(R.id.rc_tv_name);
				holderOne.singleImage = (PerCentImageView) view
						.findViewById(R.id.rc_iv_one);
				holderOne.viewCount = (TextView) view
						.findViewById(R.id.rc_tv_looknum);
				holderOne.zanCount = (TextView) view.findViewById(R.id.rc_tv_zannum);
				holderOne.commentCount = (TextView) view
						.findViewById(R.id.rc_tv_renum);
				holderOne.zanIcon = (ImageView) view.findViewById(R.id.rc_iv_zannum);
				holderOne.gridView = (SquareGridView) view.findViewById(R.id.square_grid_view);
				holderOne.gridViewFour = (SquareGridViewFour) view.findViewById(R.id.square_grid_view_four);
				// Both grids get the image loader once, at creation, before any grid adapter is
				// set on them.
				holderOne.gridViewFour.setUtils(imageLoadUtils);
				holderOne.gridView.setUtils(imageLoadUtils);
                holderOne.bottomBar = (RelativeLayout) view.findViewById(R.id.feed_bottom);
				holderOne.userFileContainer = (LinearLayout) view
						.findViewById(R.id.id_userfile);

				holderOne.followContainer = (LinearLayout) view.findViewById(R.id.rc_ll_follow);
				holderOne.zanIcon = (ImageView) view.findViewById(R.id.rc_iv_zannum);
				holderOne.labelWrapper = (LinearLayout) view.findViewById(R.id.hls_wrapper);
				holderOne.labelFlowLayout = (LinearLayout) view.findViewById(R.id.ll_flow_layout);
				holderOne.surgate = (TextView) view.findViewById(R.id.rc_tv_surgate);
				holderOne.knowledgeLink=(TextView) view.findViewById(R.id.tv_feed_knowledge);
				holderOne.labelScrollView = (LyHorizontalScrollView) view.findViewById(R.id.hls);
				holderOne.zanLayout = (RelativeLayout) view.findViewById(R.id.item_zan);
				holderOne.zanContainer = (LinearLayout) view.findViewById(R.id.item_zan_container);
				holderOne.divider = view.findViewById(R.id.item_feed_divider);
				holderOne.headIcon = (ImageView) view.findViewById(R.id.rv_icon_head);
				holderOne.job = (TextView) view.findViewById(R.id.rc_tv_job);
				holderOne.watermark = (ImageView) view.findViewById(R.id.iv_water);

				AdapterHelper.addUpvoteViews(holderOne.zanContainer, showAvalSize, context);
			
				view.setTag(holderOne);
				viewHolderPositions.put(holderOne, listView.getHeaderViewsCount() + position);
			} else {
				holderOne = (RecommendViewHolderOne) view.getTag();
				viewHolderPositions.put(holderOne, listView.getHeaderViewsCount() + position);
			}

			if (getCount() - 1 == position) {
				holderOne.divider.setVisibility(View.GONE);
			} else {
				holderOne.divider.setVisibility(View.VISIBLE);
			}
			imageLoadUtils.loadPictureWithPic(
					holderOne.avatar, feed.avatarUrl,
					R.drawable.default_head, R.drawable.default_head);
			AdapterHelper.setGroupIcon(feed.userGroup, holderOne.headIcon);
			if(!TextUtils.isEmpty(feed.linkTitle)&&!TextUtils.isEmpty(feed.linkUrl)){
				holderOne.knowledgeLink.setVisibility(View.VISIBLE);
				holderOne.knowledgeLink.setText("知识:"+feed.linkTitle);
				holderOne.knowledgeLink.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(feed.linkType.equals("1")){
							openLinkPage(feed.linkUrl, "", feed.linkTitle, feed.linkShareContent,feed);
						}
						if(feed.linkType.equals("2")){
							
							Intent i = new Intent(context, WebviewRecoverActivity.class);
							i.putExtra("type", 4);
							i.putExtra("url", feed.linkUrl);
							i.putExtra("fromFeed", "-1");
							context.startActivity(i);
						}
						
					}
				});
			}else{
				holderOne.knowledgeLink.setVisibility(View.GONE);
			}
			
			if (feed.userGroup != null && feed.userGroup.group == 3) {
				if (!TextUtils.isEmpty(feed.userGroup.job) && feed.layoutBean != null) {
					feed.layoutBean.jobParams.setMargins(
							DensityUtil.dpToPx(context, 3), 0, 0, 0);
					holderOne.job.setLayoutParams(feed.layoutBean.jobParams);
					holderOne.nickName.setLayoutParams(feed.layoutBean.nickParams);
					holderOne.job.setVisibility(View.VISIBLE);
					holderOne.job.setText(feed.userGroup.job);
				} else {
					holderOne.job.setVisibility(View.GONE);
				}
			} else {
				holderOne.nickName.setLayoutParams(feed.layoutBean.nickParams);
				holderOne.job.setVisibility(View.GONE);
			}
			holderOne.nickName.setEllipsize(TextUtils.TruncateAt.END);
			
			holderOne.job.setEllipsize(TextUtils.TruncateAt.END);

			if (feed.waterMark == 1) {
				holderOne.watermark.setVisibility(View.VISIBLE);
				imageLoadUtils.loadFeedPicture(holderOne.watermark, feed.waterMarkUrl, true);
			}else {
				holderOne.watermark.setVisibility(View.GONE);
			}
			if (feed.isSupported == 1) {
				holderOne.zanIcon.setSelected(true);
			} else {
				holderOne.zanIcon.setSelected(false);
			}
			if (feed.type == -1) { //没有图片
				holderOne.singleImage.setVisibility(View.GONE);
				holderOne.gridView.setVisibility(View.GONE);
				holderOne.gridViewFour.setVisibility(View.GONE);
			}else if (feed.type == 0) { //单一图片
				// Type 0 reads images.get(0), so a feed of that type must carry at least one
				// image.
				imageLoadUtils.loadFeedPicture(holderOne.singleImage,feed.images.get(0).url,true);
				holderOne.singleImage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The big-image browser receives the full image list, the tapped index,
						// the feed and the tapped view's size. The cast requires feed.images to be
						// an ArrayList at runtime.
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("param_urls_image",
								(ArrayList<? extends Parcelable>) feed.images);
						bundle.putInt("index", 0);
						bundle.putParcelable("feed", feed);
						bundle.putInt("width", v.getWidth());
						bundle.putInt("height", v.getHeight());
						AdapterHelper.startActivity(context,
								BrowserBigImagesActivity.class, bundle);

					}
				});
				holderOne.singleImage.setVisibility(View.VISIBLE);
				holderOne.gridView.setVisibility(View.GONE);
				holderOne.gridViewFour.setVisibility(View.GONE);
			}else {  //2 因为type <=2 所以剔除了 type =-1 的情况  所以只有 1 2  两种情况  正好写在下面的else 里面
				// A new grid adapter is built on each bind and reads feed.images directly. getItem
				// hands out the URL string, and onItemClick casts it back before opening the
				// browser at that index.
				SquareViewAdapter adapter = new SquareViewAdapter() {

					@Override
					public Object getItem(int position) {
						return urlAt(position);
					}

					@Override
					public void onItemClick(View view, int position, Object item) {
						String url = (String) item;
						openImage(view, position, url);
					}

					@Override
					public int getCount() {
						return feed.images.size();
					}

					public String urlAt(int position) {
						return feed.images.get(position).url;
					}

					@Override
					public String getImageUrl(int position) {
						return feed.images.get(position).url;
					}

					public void openImage(View view, int position, String url) {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("param_urls_image",
								(ArrayList<? extends Parcelable>) feed.images);
						bundle.putInt("index", position);
						bundle.putParcelable("feed", feed);
						bundle.putInt("width", view.getWidth());
						bundle.putInt("height", view.getHeight());
						AdapterHelper.startActivity(context,
								BrowserBigImagesActivity.class, bundle);
					}
				};
				// Type 1 uses the four-cell grid and type 2 the square grid; the single-image view
				// is hidden for both.
				if (feed.type == 1) {
					holderOne.singleImage.setVisibility(View.GONE);
					holderOne.gridView.setVisibility(View.GONE);
					holderOne.gridViewFour.setVisibility(View.VISIBLE);
					holderOne.gridViewFour.setAdapter(adapter);
				}
				if (feed.type == 2) {
					holderOne.singleImage.setVisibility(View.GONE);
					holderOne.gridViewFour.setVisibility(View.GONE);
					holderOne.gridView.setVisibility(View.VISIBLE);
					holderOne.gridView.setAdapter(adapter);
				}
			}

			// Same like toggle as the video row: login first, then support or deleteSupport
			// depending on isSupported.
			holderOne.followContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (!CommonUtils.isLogined(context)) {
						AdapterHelper.startActivity(context, LoginActivity.class, null);
						return;
					}else {
						
						if (feed.isSupported != 1) {
							if (supportListener != null) {
								supportListener.support(feed.id,feed);
							}
						}else {
							
							if (supportListener != null) {
								supportListener.deleteSupport(feed.id,feed);
							}
						}
					}
				}
			});
			holderOne.commentCount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("report", "report");
					bundle.putParcelable("datas", feed);
					AdapterHelper.startActivity(context, CommentActivity.class, bundle);
				}
			});
			
			// Same label rules as the video row: hidden for userGroup above 1, shown only for
			// feedType 1 with labels.
			if (feed.userGroup != null && feed.userGroup.group > 1) {
				holderOne.labelWrapper.setVisibility(View.GONE);
			}else {
				if (feed.feedType == 1) {
					if (feed.labelList!=null&&feed.labelList.size()>0) {
						holderOne.labelWrapper.setVisibility(View.VISIBLE);
						AdapterHelper.bindTagViews(holderOne.labelFlowLayout, feed.labelList, this);
					}else {
						holderOne.labelWrapper.setVisibility(View.GONE);
					}
				}else {
					holderOne.labelWrapper.setVisibility(View.GONE);
				}
			}
			AdapterHelper.setFeedTip(holderOne.surgate, feed);
			if (!TextUtils.isEmpty(feed.content)) {
				holderOne.description.setVisibility(View.VISIBLE);
				holderOne.description.setText(feed.spannableString);
				AdapterHelper.setTalkTouchListener(holderOne.description, context);
			} else {
				holderOne.description.setVisibility(View.GONE);
				holderOne.description.setText("");
			}
			if (!TextUtils.isEmpty(feed.time)) {
				holderOne.time.setText(feed.time);
			}

			if (!TextUtils.isEmpty(feed.nickNameWrapper)) {
				holderOne.nickName.setText(feed.nickNameWrapper);
			}

			holderOne.viewCount.setText(feed.viewNum + "");
			holderOne.commentCount.setText(feed.commentNum + "");
			holderOne.zanCount.setText(feed.supportNum + "");
			holderOne.userFileContainer
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							bundle.putParcelable("PerSonInfoAcitvityDatas",
									feed);
							AdapterHelper.startActivity(context,
									PerserInfoActivity.class, bundle);
						}
					});
			holderOne.bottomBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			final RecommendViewHolderOne tempHolder = holderOne;
			// Posted so the label strip is reset to its left edge after layout, as in the video
			// row.
			handler.post(new Runnable() {
				
				@Override
				public void run() {

					tempHolder.labelScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT); 
				}
			});
			// Supporter avatars use the slots created when the row was inflated, and the strip is
			// hidden when the list is null or empty.
			if (feed.supportUsers != null && feed.supportUsers.size()>0) {
				holderOne.zanLayout.setVisibility(View.VISIBLE);
				AdapterHelper.bindAvatars(this, imageLoadUtils, showAvalSize, holderOne.zanContainer, feed.supportUsers);
			}else {
				holderOne.zanLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Opens WebViewActivity as type 3 with the session token. When logged in, the nickname, avatar
	 * and id come from the stored user and ispersonlCenter is true. Otherwise the feed's nickName
	 * and avatarUrl are used, with feed.id (not userId) as the id. The variable userCenterUrl
	 * holds a nickname, not a URL.
	 */
	private void openLinkPage(String uri,String type,String title,String shareContent,FeedBean feed){
		Session session = Session.getInstance(context);
		String userCenterUrl;
		String userCenterAvatar;
		String userUid;
		boolean ispersonlCenter = false;
		if (CommonUtils.isLogined(context)) {
			UserBean user = SpUtils.getUserBean(context,
					new Gson());
			userCenterUrl = user.nickName;
			userCenterAvatar = user.avatarUrl;
			userUid = user.id + "";
			ispersonlCenter = true;
		}else {
			userCenterUrl = feed.nickName;
			userCenterAvatar = feed.avatarUrl;
			userUid = feed.id + "";
			ispersonlCenter = false;
		}
		WebViewActivity.startWebViewActivity(context, 3, userCenterUrl, uri, userCenterAvatar, ispersonlCenter, userUid, session.getToken(), type, title, shareContent);
	}
	
	/**
	 * Must be called before getView runs, since every bind loads images through this object.
	 */
	public void setImageLoadUtils(ImageLoadUtils imageLoadUtils) {
		this.imageLoadUtils = imageLoadUtils;
	}
	

	public List<FeedBean> getFeeds() {
		return feeds;
	}

	/**
	 * Only replaces the reference; the list shows the new feeds after notifyDataSetChanged.
	 */
	public void setFeeds(List<FeedBean> feeds) {
		this.feeds = feeds;
	}

	@Override
	public void tagListener(Label tag) {
		MobclickAgentValue.onEvent(context, "community_tag");
		Bundle bundle = new Bundle();
		bundle.putParcelable("FeedsWithTagDatas", tag);
		AdapterHelper.startActivity(context, FeedsWithTagActivity.class, bundle);
	}

	/**
	 * Called when a logged-in user taps the like area; the implementer does the actual like or
	 * unlike for the given feed id.
	 */
	public interface SupportListener {

		public void support(long id,FeedBean feedBean);
		public void deleteSupport(long id,FeedBean feedBean);
		
	}

	/**
	 * Common base of both holder types, so one map can record positions for either kind of row.
	 */
	public class BaseViewHoledr {

	}

	/**
	 * Views of a text-and-image row, found once when the row is inflated and reused on every later
	 * bind.
	 */
	public class RecommendViewHolderOne extends BaseViewHoledr {
		public RoundedImageView avatar;
		public TextView time;
		public TextView description;
		public TextView nickName;
		public PerCentImageView singleImage;
		public TextView viewCount;
		public TextView zanCount;
		public TextView commentCount;
		public ImageView zanIcon;
		public SquareGridView gridView;
		public RelativeLayout bottomBar;
		public LinearLayout userFileContainer;
		public LinearLayout followContainer;
		public LinearLayout labelWrapper;
		public LinearLayout labelFlowLayout;
		public TextView surgate;
		public TextView knowledgeLink;
		public LyHorizontalScrollView labelScrollView;
		public TextView job;

		public SquareGridViewFour gridViewFour;
		public RelativeLayout zanLayout;
		public LinearLayout zanContainer;
		public View divider;
		public ImageView headIcon;
		public ImageView watermark;

	}

	/**
	 * Views of a video row. As a ListItem it is the object the scroll-visibility code activates
	 * and deactivates, and as an animator listener it hides the cover when its fade ends.
	 */
	public class RecommendViewHolderVideo extends BaseViewHoledr implements ViewPropertyAnimatorListener, ListItem {
		public RoundedImageView avatar;
		public TextView time;
		public TextView description;
		public TextView nickName;
		public LoadImageView videoCover;
		public TextView viewCount;
		public ImageView zanIcon;
		public TextView zanCount;
		public LinearLayout followContainer;
		public TextureVideoView videoView;
		public TextView commentCount;
		public RelativeLayout bottomBar;
		public LinearLayout userFileContainer;
		public ImageView progressIcon;
		public LinearLayout labelWrapper;
		public LinearLayout labelFlowLayout;
		public TextView surgate;
		public TextView knowledgeLink;
		public LyHorizontalScrollView labelScrollView;
		public TextView job;

		/**
		 * Starts as STATE_IDLE, becomes STATE_ACTIVE in setActive and 2 in deactivate; the
		 * download callback checks only for STATE_ACTIVE.
		 */
		public int playState;
		public RelativeLayout zanLayout;
		public LinearLayout zanContainer;
		public View divider;
		public ImageView headIcon;
		public ImageView watermark;

		private static final int STATE_VIDEO_IDLE = 0;
		private static final int STATE_VIDEO_LOADING = 1;
		private static final int STATE_VIDEO_PLAYING = 2;

		public RecommendViewHolderVideo(){
			super();
			playState = STATE_IDLE;
		}

		@Override
		public void setActive(View newActiveView, int newActiveViewPosition) {
			
			if (feeds == null||feeds.size() ==0) {
				return;
			}
			
			String videoPath = feeds.get(newActiveViewPosition-listView.getHeaderViewsCount()).video;
			playState = STATE_ACTIVE;
			if (!isVideoCached(videoPath)) {
				return;
			}

			if (!TextUtils.isEmpty(videoView.getPath()) ) {
				if (!videoPath.equals(videoView.getPath())) {
					LogUtils.e("激活 position="+newActiveViewPosition);
					playVideo(this,videoPath);
					return;
				}else {
					return;
				}
			}
			if (TextUtils.isEmpty(videoView.getPath())) {
				LogUtils.e("激活 position="+newActiveViewPosition);
				playVideo(this,videoPath);
				return;
			}

		}

		@Override
		public void deactivate(View currentView, int position) {
			playState = STATE_VIDEO_PLAYING;
			videoView.stopVideo();
			LogUtils.e("静默 position="+position);
			hideCover();
		}

		/**
		 * Shows the video and fades the cover out; onAnimationEnd then removes the cover from
		 * layout.
		 */
		public void showCover(){
			videoView.setAlpha(1f);
			cancelAnimation(videoCover);
			fadeOutView(videoCover);
		}
		/**
		 * Any running fade is cancelled before the cover is made fully opaque and visible again,
		 * and the video view is made transparent.
		 */
		public void hideCover(){
			cancelAnimation(videoCover);
			videoView.setAlpha(0f);
			videoCover.setAlpha(1f);
			videoCover.setVisibility(View.VISIBLE);
		}

		private void cancelAnimation(View view){
			ViewCompat.animate(view).cancel();
		}

		private void fadeOutView(View view){
			// This holder is set as the listener, so onAnimationEnd receives the cover once its
			// fade to transparent is done.
			ViewCompat.animate(view).setListener(this).alpha(0f);
		}

		@Override
		public void onAnimationStart(View view) {
		}

		@Override
		public void onAnimationEnd(View view) {
			// The faded cover is set to GONE so it no longer takes up layout or covers the video.
			view.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationCancel(View view) {
		}
	}

	@Override
	public ListItem getListItem(int position) {
		int itemCount = listView.getChildCount();

		for (int i = 0; i < itemCount; i++) {
			View item = listView.getChildAt(i);
			if(item!=null&&item.getTag() instanceof RecommendViewHolderVideo){
				RecommendViewHolderVideo holdere = (RecommendViewHolderVideo) item.getTag();
				if (viewHolderPositions.get(holdere)==position) {
					return holdere;
				}
			}
		}

		return  null ;
	}

	public void startLoadingAnimation(RecommendViewHolderVideo videoRef){
		// The rotation is loaded from resources each time and replaces whatever animation the
		// spinner had.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.progress_anim_rotate);
		videoRef.progressIcon.startAnimation(anim);
	}

	public void stopLoadingAnimation(RecommendViewHolderVideo videoRef){
		Animation anim = videoRef.progressIcon.getAnimation();
		if (anim != null) {
			// Only an animation that has started is cancelled and cleared; a spinner with no
			// animation, or one not yet started, is left as it is.
			if (anim.hasStarted()) {
				anim.cancel();
				videoRef.progressIcon.clearAnimation();
			}
		}
	}

	@Override
	public int listItemSize() {
		// Counts feeds only, without header rows, even though the positions handed to setActive
		// include headers.
		return feeds.size();
	}

	public void playVideo(RecommendViewHolderVideo videoRef,String video) {
		
		// An empty video path is ignored. Otherwise playback runs from the cached file path, and
		// showCover fades the cover once playback has been started.
		if (TextUtils.isEmpty(video)) {
			return;
		}
		videoRef.videoView.setVideoPath(videoDownloadUtils.getCachedFilePath(video));
		videoRef.videoView.openVideo();
		videoRef.videoView.startVideo();
		videoRef.showCover();
	}
	
	private boolean isVideoCached(String videoPath) {
		// Caching is decided only by whether the file exists at the downloader's cache path for
		// this video; an empty path counts as not cached.
		if (TextUtils.isEmpty(videoPath)) {
			return false;
		}
		File localFile = new File(videoDownloadUtils.getCachedFilePath(videoPath));
		if(!localFile.exists())
			return false;
		return true;
	}

	@Override
	public void clcickAvtal(long userID, String userAvatar) {
		if (type==101) {
			MobclickAgentValue.onEvent(context, "community_praise_head");
		}
		UserBean userBean = new UserBean();
		userBean.id = userID;
		userBean.avatarUrl = userAvatar;
		Bundle bundle = new Bundle();
		bundle.putParcelable("PerSonInfoAcitvityDatas", userBean);
		AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);				
	}
	
	/**
	 * Finds the first feed with the same id, swaps in the new bean at that index, and, if that row
	 * is on screen, updates its counters, like icon and supporter avatars in place instead of
	 * rebinding the whole row. For example, with 1 header and a match at index 2, the flat
	 * position is 3; with first visible position 2, the row is child 1. No match, or an empty
	 * list, changes nothing.
	 */
	public void updateFeedItem(ListView adapterview,List<FeedBean> feeds,FeedBean feedBean,BaseFeedAdapter adapter ,ImageLoadUtils controller,int lvHeaderCount){
		if (feeds == null || feeds.size() ==0) {
			return;
		}
		int position = -1;
		int index = 0;
		for (FeedBean feed : feeds) {
			if (feed.id == feedBean.id) {
				position = index;
				break;
			}
			index++;
		}
		if (position>=0) {
			feeds.remove(position);
			feeds.add(position, feedBean);
			int visiblePos = adapterview.getFirstVisiblePosition();
			int lastvisiblePos = adapterview.getLastVisiblePosition();
			position += lvHeaderCount;
			if(position >= visiblePos && position <= lastvisiblePos) {
				View view = adapterview.getChildAt(position
							- visiblePos);
				TextView viewCount = (TextView) view
						.findViewById(R.id.rc_tv_looknum);
				TextView zanCount = (TextView) view.findViewById(R.id.rc_tv_zannum);
				TextView commentCount = (TextView) view
						.findViewById(R.id.rc_tv_renum);
				ImageView zanIcon = (ImageView) view.findViewById(R.id.rc_iv_zannum);
				if (feedBean.isSupported == 1) {
					zanIcon.setSelected(true);
				} else {
					zanIcon.setSelected(false);
				}
				viewCount.setText(feedBean.viewNum + "");
				commentCount.setText(feedBean.commentNum+"");
				zanCount.setText(feedBean.supportNum + "");
				RelativeLayout zanLayout = (RelativeLayout) view.findViewById(R.id.item_zan);
				LinearLayout zanContaner = (LinearLayout) view.findViewById(R.id.item_zan_container);
				if (feedBean.supportUsers != null && feedBean.supportUsers.size()>0) {
					zanLayout.setVisibility(View.VISIBLE);
					// The avatar count here comes from calcTagCount, not from this adapter's
					// showAvalSize.
					AdapterHelper.bindAvatars(adapter, controller, AdapterHelper.calcTagCount(context), zanContaner, feedBean.supportUsers);
				}else {
					zanLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		if (CommonUtils.isLogined(context)) {
			currentUser = SpUtils.getUserBean(context, GsonUtils.getInstance());
		}else {
			currentUser = null;
		}
		super.notifyDataSetChanged();
	}
}
