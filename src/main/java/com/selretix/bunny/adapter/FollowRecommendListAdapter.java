/*
 * Adapts a list of followed and recommended feed posts to ListView rows, using one row layout for
 * image posts and another for video posts, chosen by each post's type. getView inflates or reuses
 * a row and its holder, then binds the avatar, name, job, text, counts, tags, upvoter avatars and
 * click handlers. For video rows, a tap on the cover downloads the clip through VideoDowloadUtils;
 * the clip plays only once its cached file exists. holderPositions maps each holder to its
 * absolute list position, header views included. ItemsProvider.getListItem and the video holder's
 * setActive/deactivate use that map to start and stop playback as rows scroll.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.FeedsWithTagActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.base.BaseFeedAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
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

/**
 * 动态列表的adapter，条目分为图片和视频两种
 */
public class FollowRecommendListAdapter extends BaseFeedAdapter implements AdapterHelper.TagListener, ItemsProvider {

  /**
   * Row-type constants. Only ITEM_TYPE_ONE and ITEM_TYPE_VIDEO are returned by getItemViewType,
   * which is why getViewTypeCount reports 2.
   */
  public static final int VIEW_TYPE_ONE = 0;
  public static final int VIEW_TYPE_VIDEO = 1;
  public static final int VIEW_TYPE_FOOTER = 2;
  public static final int VIEW_TYPE_EMPTY = 3;

  /**
   * Values returned by getItemViewType. ListView needs them to lie in 0..getViewTypeCount()-1, so
   * adding a type means raising getViewTypeCount as well.
   */
  public static final int ITEM_TYPE_ONE = 0;
  public static final int ITEM_TYPE_VIDEO = 1;

  private Context context;
  /**
   * 封装的数据
   **/
  private List<FeedFlollowAtDataBean> feedList;
  /**
   * Set through setImageLoader, not in the constructor. getView passes it to the grids and calls
   * it directly, so it must be assigned before the list first binds rows.
   */
  private ImageLoadUtils imageLoader;

  public LayoutInflater inflater;
  public SupportListener supportListener;

  /**
   * Shared downloader that fetches videos and maps a video URL to its cached file path. playVideo,
   * isVideoDownloaded and the full-screen launch all rely on that mapping.
   */
  VideoDowloadUtils videoDownloader;
  /**
   * Download error messages keyed by adapter position, written by the video download error
   * callback.
   */
  private SparseArray<String> videoErrors;
  /**
   * The ListView that hosts this adapter. Its header count turns adapter positions into absolute
   * list positions, and its visible children are scanned by getListItem.
   */
  private ListView listView;
  /**
   * Absolute list position (header views plus adapter position) last bound to each holder. It is
   * updated on every getView, both for new and for recycled rows. This lets a late download
   * callback or getListItem tell whether a recycled holder still shows a given row.
   */
  private ArrayMap<BaseViewHoledr, Integer> holderPositions;

  /**
   * Logged-in user, reloaded from preferences on each notifyDataSetChanged and null when logged
   * out. getView copies its userGroup onto the user's own posts.
   */
  private UserBean currentUser;

  /**
   * Keeps the list and ListView by reference, so later changes to feedList are seen by getCount
   * and getView. cacluteShowAvalSize fills showAvalSize, which getView passes when creating and
   * binding the upvoter avatar views.
   */
  public FollowRecommendListAdapter(Context context, List<FeedFlollowAtDataBean> feedList, ListView listView) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.feedList = feedList;
    videoDownloader = VideoDowloadUtils.getInstance(context);
    videoErrors = new SparseArray<String>();
    this.listView = listView;
    holderPositions = new ArrayMap<>();
    cacluteShowAvalSize(context);
  }

  /**
   * Calls init on every post's layoutBean. getView reads layoutBean.nickParams without a null
   * check whenever the user is not in group 3 with a job, so each post must carry a layoutBean
   * before it is bound.
   */
  public void initAllLayouts() {
    for (int i = 0; i < feedList.size(); i++) {
      FeedFlollowAtDataBean feedFlollowAtDataBean = feedList.get(i);
      feedFlollowAtDataBean.layoutBean.init();
    }
  }

  public void setSupportListener(SupportListener supportListener) {
    this.supportListener = supportListener;
  }

  /**
   * A null list counts as empty, so the ListView shows no rows instead of failing.
   */
  @Override
  public int getCount() {
    return feedList == null ? 0 : feedList.size();
  }

  /**
   * Returns no item and a constant id. Rows are bound from feedList by position inside getView.
   */
  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  /**
   * Post types 3 and above use the video layout. The values -1, 0, 1 and 2 all use the image
   * layout; the image branch of getView then picks among no media, a single cover, or one of the
   * two grids.
   */
  @Override
  public int getItemViewType(int position) {
    FeedFlollowAtDataBean feedFlollowAtDataBean = feedList.get(position);
    if (feedFlollowAtDataBean.type > 2) {
      return ITEM_TYPE_VIDEO;
    }
    return ITEM_TYPE_ONE;
  }

  /**
   * Must match the number of distinct values getItemViewType can return, or ListView could hand a
   * video row back to an image slot.
   */
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Works in three stages: create or recycle the row and its holder, record the holder's absolute
   * position, then bind one of two branches. Both branches end with every toggled view set
   * explicitly to VISIBLE or GONE, because recycled rows keep whatever state the previous post
   * left. Click listeners capture this call's bean and position, so each bind replaces them.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View localView = convertView;
    final FeedFlollowAtDataBean bean = feedList.get(position);
    // A FeedBean carrying only the avatar URL and ownership flag. It is handed to the big-image
    // browser with the post's images.
    final FeedBean feedBean = new FeedBean();
    feedBean.avatarUrl = bean.avatarUrl;
    feedBean.isOwn = bean.isOwn;
    // When the post belongs to the logged-in user (matching ids), the user's current group from
    // preferences overrides the group stored on the post. This keeps the badge and job line up to
    // date for the user's own posts.
    if (currentUser != null && currentUser.userGroup != null) {
      if(bean.userId == currentUser.id) {
        bean.userGroup = currentUser.userGroup;
      }
    }
    int combinType = getItemViewType(position);
    RecommendViewHolderOne oneHolder = null;
    RecommendViewHolderVideo videoHolder = null;
    // A null convertView means a new row: inflate the layout matching the type and cache all child
    // views in a holder stored as the view tag. Otherwise the tag holds a holder of the same type,
    // since ListView recycles only within a view type.
    if (localView == null) {
      switch (combinType) {
        case ITEM_TYPE_ONE:
          localView = inflater.inflate(R.layout.item_recycle_recommend_one, parent, false);
          oneHolder = new RecommendViewHolderOne();
          oneHolder.avatarView = (RoundedImageView) localView.findViewById(R.id.rc_iv_photo);
          oneHolder.timeView = (TextView) localView.findViewById(R.id.rc_tv_time);
          oneHolder.contentView = (TextView) localView.findViewById(R.id.rc_tv_des);
          oneHolder.nickNameView = (TextView) localView.findViewById(R.id.rc_tv_name);
          oneHolder.coverImage = (PerCentImageView) localView.findViewById(R.id.rc_iv_one);
          oneHolder.viewNumView = (TextView) localView.findViewById(R.id.rc_tv_looknum);
          oneHolder.zanNumView = (TextView) localView.findViewById(R.id.rc_tv_zannum);
          oneHolder.commentNumView = (TextView) localView.findViewById(R.id.rc_tv_renum);
          oneHolder.zanIcon = (ImageView) localView.findViewById(R.id.rc_iv_zannum);
          oneHolder.gridView = (SquareGridView) localView.findViewById(R.id.square_grid_view);
          oneHolder.gridViewFour = (SquareGridViewFour) localView.findViewById(R.id.square_grid_view_four);
          oneHolder.gridViewFour.setUtils(imageLoader);
          oneHolder.gridView.setUtils(imageLoader);
          oneHolder.bottomLayout = (RelativeLayout) localView.findViewById(R.id.feed_bottom);
          oneHolder.userFileLayout = (LinearLayout) localView.findViewById(R.id.id_userfile);
          oneHolder.followLayout = (LinearLayout) localView.findViewById(R.id.rc_ll_follow);
          oneHolder.zanIcon = (ImageView) localView.findViewById(R.id.rc_iv_zannum);
          oneHolder.labelWrapper = (LinearLayout) localView.findViewById(R.id.hls_wrapper);
          oneHolder.labelFlowLayout = (LinearLayout) localView.findViewById(R.id.ll_flow_layout);
          oneHolder.surgateView = (TextView) localView.findViewById(R.id.rc_tv_surgate);
          oneHolder.horizontalScroll = (LyHorizontalScrollView) localView.findViewById(R.id.hls);
          oneHolder.zanLayout = (RelativeLayout) localView.findViewById(R.id.item_zan);
          oneHolder.zanContainer = (LinearLayout) localView.findViewById(R.id.item_zan_container);
          oneHolder.dividerView = localView.findViewById(R.id.item_feed_divider);
          oneHolder.headIcon = (ImageView) localView.findViewById(R.id.rv_icon_head);
          oneHolder.jobView = (TextView) localView.findViewById(R.id.rc_tv_job);
          oneHolder.watermarkView = (ImageView) localView.findViewById(R.id.iv_water);
          // Creates the upvoter avatar slots once per inflated row, sized by showAvalSize. Later
          // binds only fill them through bindAvatars.
          AdapterHelper.addUpvoteViews(oneHolder.zanContainer, showAvalSize, context);
          localView.setTag(oneHolder);
          // Absolute position, for example with one header at adapter position 4 this records 5.
          // This matches the positions ListView and getListItem work with.
          holderPositions.put(oneHolder, listView.getHeaderViewsCount() + position);
          break;
        case ITEM_TYPE_VIDEO:
          localView = inflater.inflate(R.layout.item_recycle_recommend_video, parent, false);
          videoHolder = new RecommendViewHolderVideo();
          videoHolder.avatarView = (RoundedImageView) localView.findViewById(R.id.rc_iv_photo);
          videoHolder.timeView = (TextView) localView.findViewById(R.id.rc_tv_time);
          videoHolder.contentView = (TextView) localView.findViewById(R.id.rc_tv_des);
          videoHolder.nickNameView = (TextView) localView.findViewById(R.id.rc_tv_name);
          videoHolder.coverVideo = (LoadImageView) localView.findViewById(R.id.rc_iv_one);
          videoHolder.labelWrapper = (LinearLayout) localView.findViewById(R.id.hls_wrapper);
          videoHolder.labelFlowLayout = (LinearLayout) localView.findViewById(R.id.ll_flow_layout);
          videoHolder.viewNumView = (TextView) localView.findViewById(R.id.rc_tv_looknum);
          videoHolder.zanNumView = (TextView) localView.findViewById(R.id.rc_tv_zannum);
          videoHolder.commentNumView = (TextView) localView.findViewById(R.id.rc_tv_renum);
          videoHolder.zanIcon = (ImageView) localView.findViewById(R.id.rc_iv_zannum);
          videoHolder.bottomLayout = (RelativeLayout) localView.findViewById(R.id.feed_bottom);
          videoHolder.userFileLayout = (LinearLayout) localView.findViewById(R.id.id_userfile);
          videoHolder.followLayout = (LinearLayout) localView.findViewById(R.id.rc_ll_follow);
          videoHolder.zanIcon = (ImageView) localView.findViewById(R.id.rc_iv_zannum);
          videoHolder.progressView = (ImageView) localView.findViewById(R.id.rc_iv_progress);
          videoHolder.videoView = (TextureVideoView) localView.findViewById(R.id.item_videoview);
          videoHolder.surgateView = (TextView) localView.findViewById(R.id.rc_tv_surgate);
          videoHolder.horizontalScroll = (LyHorizontalScrollView) localView.findViewById(R.id.hls);
          videoHolder.dividerView = localView.findViewById(R.id.item_feed_divider);
          videoHolder.zanLayout = (RelativeLayout) localView.findViewById(R.id.item_zan);
          videoHolder.zanContainer = (LinearLayout) localView.findViewById(R.id.item_zan_container);
          videoHolder.headIcon = (ImageView) localView.findViewById(R.id.rv_icon_head);
          videoHolder.jobView = (TextView) localView.findViewById(R.id.rc_tv_job);
          videoHolder.watermarkView = (ImageView) localView.findViewById(R.id.iv_water);
          AdapterHelper.addUpvoteViews(videoHolder.zanContainer, showAvalSize, context);
          localView.setTag(videoHolder);
          holderPositions.put(videoHolder, listView.getHeaderViewsCount() + position);
          break;
      }
    } else {
      // Recycled rows re-register their holder under the new position. The old entry is
      // overwritten rather than kept, since the map is keyed by holder.
      switch (combinType) {
        case ITEM_TYPE_ONE:
          oneHolder = (RecommendViewHolderOne) localView.getTag();
          holderPositions.put(oneHolder, listView.getHeaderViewsCount() + position);
          break;
        case ITEM_TYPE_VIDEO:
          videoHolder = (RecommendViewHolderVideo) localView.getTag();
          holderPositions.put(videoHolder, listView.getHeaderViewsCount() + position);
          break;
      }
    }
    // oneHolder is set only for the image type and videoHolder only for the video type, so each
    // branch reads just its own holder.
    switch (combinType) {
      case ITEM_TYPE_ONE:
        // The last row has no divider below it. All other rows show it again, because a recycled
        // view may have been the last row before.
        if (getCount() - 1 == position) {
          oneHolder.dividerView.setVisibility(View.GONE);
        } else if (oneHolder != null) {
          oneHolder.dividerView.setVisibility(View.VISIBLE);
        }
        imageLoader.loadPictureWithPic(oneHolder.avatarView, bean.avatarUrl, R.drawable.default_head,
            R.drawable.default_head);
        AdapterHelper.setGroupIcon(bean.userGroup, oneHolder.headIcon);
        // Group 3 with a non-empty job shows the job beside the name, using the post's stored
        // layout params with a 3 dp left margin on the job. Any other group only resets the name
        // params and hides the job.
        if (bean.userGroup != null && bean.userGroup.group == 3) {
          if (!TextUtils.isEmpty(bean.userGroup.job) && bean.layoutBean != null) {
            bean.layoutBean.jobParams.setMargins(DensityUtil.dpToPx(context, 3), 0, 0, 0);
            oneHolder.jobView.setLayoutParams(bean.layoutBean.jobParams);
            oneHolder.nickNameView.setLayoutParams(bean.layoutBean.nickParams);
            oneHolder.jobView.setVisibility(View.VISIBLE);
            oneHolder.jobView.setText(bean.userGroup.job);
          } else {
            oneHolder.jobView.setVisibility(View.GONE);
          }
        } else {
          oneHolder.nickNameView.setLayoutParams(bean.layoutBean.nickParams);
          oneHolder.jobView.setVisibility(View.GONE);
        }
        oneHolder.nickNameView.setEllipsize(TextUtils.TruncateAt.END);
        oneHolder.jobView.setEllipsize(TextUtils.TruncateAt.END);
        // waterMark == 1 shows and loads the watermark image; any other value hides it.
        if (bean.waterMark == 1) {
          oneHolder.watermarkView.setVisibility(View.VISIBLE);
          imageLoader.loadFeedPicture(oneHolder.watermarkView, bean.waterMarkUrl, true);
        } else {
          oneHolder.watermarkView.setVisibility(View.GONE);
        }
        // The like icon's selected state reflects isSupported == 1. Both states are set, so a
        // recycled row does not keep another post's like.
        if (bean.isSupported == 1) {
          oneHolder.zanIcon.setSelected(true);
        } else {
          oneHolder.zanIcon.setSelected(false);
        }
        // Type -1 hides all media. Type 0 shows the first image as a single cover. Types 1 and 2
        // show a grid; types 0 to 2 expect images to be non-empty.
        if (bean.type == -1) {
          oneHolder.coverImage.setVisibility(View.GONE);
          oneHolder.gridView.setVisibility(View.GONE);
          oneHolder.gridViewFour.setVisibility(View.GONE);
        } else if (bean.type == 0) {
          // Tapping the single cover opens the big-image browser at index 0. It passes the full
          // image list, the FeedBean and the tapped view's size.
          imageLoader.loadFeedPicture(oneHolder.coverImage, bean.images.get(0).url, true);
          oneHolder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Bundle bundle = new Bundle();
              bundle.putParcelableArrayList("param_urls_image", (ArrayList) bean.images);
              bundle.putInt("index", 0);
              bundle.putParcelable("feed", feedBean);
              bundle.putInt("width", v.getWidth());
              bundle.putInt("height", v.getHeight());
              AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);
            }
          });

          oneHolder.coverImage.setVisibility(View.VISIBLE);
          oneHolder.gridView.setVisibility(View.GONE);
          oneHolder.gridViewFour.setVisibility(View.GONE);
        } else {
          // One adapter serves both grids. It exposes the post's image URLs by index, and a tap
          // opens the browser at the tapped index.
          SquareViewAdapter squareViewAdapter = new SquareViewAdapter() {

            @Override
            public Object getItem(int i) {
              return getImageUrlAt(i);
            }

            @Override
            public void onItemClick(View childView, int index, Object s) {
              openBigImage(childView, index, (String) s);
            }

            @Override
            public int getCount() {
              return bean.images.size();
            }

            public String getImageUrlAt(int index) {

              return bean.images.get(index).url;
            }

            @Override
            public String getImageUrl(int index) {
              return bean.images.get(index).url;
            }

            public void openBigImage(View v, int index, String url) {
              Bundle bundle = new Bundle();
              bundle.putParcelableArrayList("param_urls_image", (ArrayList) bean.images);
              bundle.putInt("index", index);
              bundle.putParcelable("feed", feedBean);
              bundle.putInt("width", v.getWidth());
              bundle.putInt("height", v.getHeight());
              AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);
            }
          };
          // Type 1 uses the four-cell grid and type 2 the general grid. In each case the other two
          // media views are hidden.
          if (bean.type == 1) {
            oneHolder.coverImage.setVisibility(View.GONE);
            oneHolder.gridView.setVisibility(View.GONE);
            oneHolder.gridViewFour.setVisibility(View.VISIBLE);
            oneHolder.gridViewFour.setAdapter(squareViewAdapter);
          }
          if (bean.type == 2) {
            oneHolder.coverImage.setVisibility(View.GONE);
            oneHolder.gridViewFour.setVisibility(View.GONE);
            oneHolder.gridView.setVisibility(View.VISIBLE);
            oneHolder.gridView.setAdapter(squareViewAdapter);
          }
        }
        // Final copy of the holder, so the posted Runnable below can reach it.
        final RecommendViewHolderOne oneHolder2 = oneHolder;
        // Like button: a guest is sent to the login screen. Otherwise it asks supportListener to
        // add a like when isSupported is not 1, or to remove it when it is. The adapter leaves the
        // bean's counts and icon untouched; any update comes through refreshSupportItem or a
        // rebind.
        oneHolder.followLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!CommonUtils.isLogined(context)) {
              AdapterHelper.startActivity(context, LoginActivity.class, null);
              return;
            }
            if (bean.isSupported != 1) {
              if (supportListener != null) {
                supportListener.support(bean.id, bean);
              }
            } else {
              if (supportListener != null) {
                supportListener.deleteSupport(bean.id, bean);
              }
            }
          }
        });
        // Tapping the comment count opens the comment screen with this row's adapter position, the
        // post, and the fixed "report" extra.
        oneHolder.commentNumView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("report", "report");
            bundle.putParcelable("datas", bean);
            AdapterHelper.startActivity(context, CommentActivity.class, bundle);
          }
        });

        // Tags are hidden for users in groups above 1. Otherwise they show only for feedType 1
        // posts that have at least one label. The adapter itself is the TagListener, so a tapped
        // tag reaches tagListener.
        if (bean.userGroup != null && bean.userGroup.group > 1) {
          oneHolder.labelWrapper.setVisibility(View.GONE);
        } else {
          if (bean.feedType == 1) {
            if (bean.labelList != null && bean.labelList.size() > 0) {
              oneHolder.labelWrapper.setVisibility(View.VISIBLE);
              AdapterHelper.bindTagViews(oneHolder.labelFlowLayout, bean.labelList, this);
            } else {
              oneHolder.labelWrapper.setVisibility(View.GONE);
            }
          } else {
            oneHolder.labelWrapper.setVisibility(View.GONE);
          }
        }
        // Delegates the follow hint text and visibility to AdapterHelper, using the post's data.
        AdapterHelper.setFollowTip(oneHolder.surgateView, bean);

        // The prebuilt spannableString is shown when content is non-empty. The touch listener from
        // AdapterHelper handles taps inside the text. Empty content clears the text as well as
        // hiding the view.
        if (!TextUtils.isEmpty(bean.content)) {
          oneHolder.contentView.setVisibility(View.VISIBLE);
          oneHolder.contentView.setText(bean.spannableString);
          AdapterHelper.setTalkTouchListener(oneHolder.contentView, context);
        } else {
          oneHolder.contentView.setVisibility(View.GONE);
          oneHolder.contentView.setText("");
        }
        if (!TextUtils.isEmpty(bean.time)) {
          oneHolder.timeView.setText(bean.time);
        }
        if (!TextUtils.isEmpty(bean.nickNameWrapper)) {
          oneHolder.nickNameView.setText(bean.nickNameWrapper);
        }
        // Counts are turned into strings by concatenation. Passing the int directly to setText
        // would be read as a resource id.
        oneHolder.viewNumView.setText(bean.viewNum + "");
        oneHolder.commentNumView.setText(bean.commentNum + "");
        oneHolder.zanNumView.setText(bean.supportNum + "");
        oneHolder.userFileLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PerSonInfoAcitvityDatas", bean);
            AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
          }
        });
        oneHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });

        // Posted to the handler so it runs after the row has been laid out. It scrolls the tag
        // strip back to its start, since a recycled row keeps its old scroll offset.
        handler.post(new Runnable() {
          public void run() {
            oneHolder2.horizontalScroll.fullScroll(View.FOCUS_LEFT);
          }
        });

        // The upvoter strip shows only when the post has at least one supporting user. Avatars are
        // bound into the slots created when the row was inflated.
        if (bean.supportUsers != null && bean.supportUsers.size() > 0) {
          oneHolder.zanLayout.setVisibility(View.VISIBLE);
          AdapterHelper.bindAvatars(this, imageLoader, showAvalSize, oneHolder.zanContainer, bean.supportUsers);
        } else {
          oneHolder.zanLayout.setVisibility(View.GONE);
        }

        break;
      // Video rows bind the same header, counts, tags and listeners as image rows. They also reset
      // the loading spinner and set up cover loading and download-to-play.
      case ITEM_TYPE_VIDEO:
        if (getCount() - 1 == position) {
          videoHolder.dividerView.setVisibility(View.GONE);
        } else {
          videoHolder.dividerView.setVisibility(View.VISIBLE);
        }
        imageLoader.loadPictureWithPic(videoHolder.avatarView, bean.avatarUrl, R.drawable.default_head,
            R.drawable.default_head);
        AdapterHelper.setGroupIcon(bean.userGroup, videoHolder.headIcon);

        if (bean.isSupported == 1) {
          videoHolder.zanIcon.setSelected(true);
        } else {
          videoHolder.zanIcon.setSelected(false);
        }
        AdapterHelper.setFollowTip(videoHolder.surgateView, bean);
        // Clears any spinner left running from the row's previous post before the progress image
        // is hidden.
        stopLoadingAnimation(videoHolder);

        videoHolder.progressView.setVisibility(View.INVISIBLE);
        videoHolder.followLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!CommonUtils.isLogined(context)) {
              AdapterHelper.startActivity(context, LoginActivity.class, null);
              return;
            }
            if (bean.isSupported != 1) {
              if (supportListener != null) {
                supportListener.support(bean.id, bean);
              }
            } else {
              if (supportListener != null) {
                supportListener.deleteSupport(bean.id, bean);
              }
            }
          }
        });

        videoHolder.commentNumView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("report", "report");
            bundle.putParcelable("datas", bean);
            AdapterHelper.startActivity(context, CommentActivity.class, bundle);
          }
        });

        if (bean.waterMark == 1) {
          videoHolder.watermarkView.setVisibility(View.VISIBLE);
          imageLoader.loadFeedPicture(videoHolder.watermarkView, bean.waterMarkUrl, true);
        } else {
          videoHolder.watermarkView.setVisibility(View.GONE);
        }

        if (bean.userGroup != null && bean.userGroup.group > 1) {
          videoHolder.labelWrapper.setVisibility(View.GONE);
        } else {
          if (bean.feedType == 1) {
            if (bean.labelList != null && bean.labelList.size() > 0) {
              videoHolder.labelWrapper.setVisibility(View.VISIBLE);
              AdapterHelper.bindTagViews(videoHolder.labelFlowLayout, bean.labelList, this);
            } else {
              videoHolder.labelWrapper.setVisibility(View.GONE);
            }
          } else {
            videoHolder.labelWrapper.setVisibility(View.GONE);
          }
        }
        if (!TextUtils.isEmpty(bean.content)) {
          videoHolder.contentView.setVisibility(View.VISIBLE);
          videoHolder.contentView.setText(bean.spannableString);
          AdapterHelper.setTalkTouchListener(videoHolder.contentView, context);
        } else {
          videoHolder.contentView.setVisibility(View.GONE);
          videoHolder.contentView.setText("");
        }
        if (!TextUtils.isEmpty(bean.time)) {
          videoHolder.timeView.setText(bean.time);
        }
        if (!TextUtils.isEmpty(bean.nickNameWrapper)) {
          videoHolder.nickNameView.setText(bean.nickNameWrapper);
        }

        // Same group-3 job rule as the image branch. The else branch again requires a non-null
        // layoutBean.
        if (bean.userGroup != null && bean.userGroup.group == 3) {
          if (!TextUtils.isEmpty(bean.userGroup.job) && bean.layoutBean != null) {
            bean.layoutBean.jobParams.setMargins(DensityUtil.dpToPx(context, 3), 0, 0, 0);
            videoHolder.jobView.setLayoutParams(bean.layoutBean.jobParams);
            videoHolder.nickNameView.setLayoutParams(bean.layoutBean.nickParams);
            videoHolder.jobView.setVisibility(View.VISIBLE);
            videoHolder.jobView.setText(bean.userGroup.job);
          } else {
            videoHolder.jobView.setVisibility(View.GONE);
          }
        } else {
          videoHolder.nickNameView.setLayoutParams(bean.layoutBean.nickParams);
          videoHolder.jobView.setVisibility(View.GONE);
        }
        videoHolder.nickNameView.setEllipsize(TextUtils.TruncateAt.END);
        videoHolder.jobView.setEllipsize(TextUtils.TruncateAt.END);
        videoHolder.viewNumView.setText(bean.viewNum + "");
        videoHolder.commentNumView.setText(bean.commentNum + "");
        videoHolder.zanNumView.setText(bean.supportNum + "");
        videoHolder.userFileLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PerSonInfoAcitvityDatas", bean);
            AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
          }
        });
        videoHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });

        // The spinner is reset a second time right before the cover is prepared, leaving the
        // progress view hidden and idle.
        stopLoadingAnimation(videoHolder);
        videoHolder.progressView.setVisibility(View.INVISIBLE);
        videoHolder.coverVideo.starting();
        // containvideoCache true: the cover is only displayed and the cover tap is removed.
        // Otherwise the cover load callback marks the view ready and a tap starts the download.
        if (bean.containvideoCache) {
          imageLoader.loadPictureWithPic(videoHolder.coverVideo, bean.images.get(0).url, R.drawable.video_bg,
              R.drawable.video_bg);
          videoHolder.coverVideo.setOnClickListener(null);
          videoHolder.coverVideo.setClickable(false);
        } else {
          // Final copy of the holder for the image and download callbacks, which may run after
          // this row has been recycled.
          final RecommendViewHolderVideo videoHolder1 = videoHolder;
          // When the cover image has loaded, onSuccess tells the LoadImageView that it is ready to
          // play. The other callbacks do nothing.
          imageLoader.loadPictureWithPic(videoHolder.coverVideo, bean.images.get(0).url, R.drawable.video_bg,
              R.drawable.video_bg, new Callback() {
                @Override
                public void onSuccess() {
                  videoHolder1.coverVideo.preparePlaySuccess();
                }

                @Override
                public void onError() {

                }

                public void onSuccess(View view) {

                }

                public void onPregress(long curProgress, long maxProgress, boolean isSuccess) {

                }
              });

          // Cover tap: shows the rotating spinner and starts downloading the post's video. The
          // downloader resolves the cache path from the URL, so the result is looked up by URL
          // later.
          videoHolder.coverVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              videoHolder1.coverVideo.starting();
              videoHolder1.progressView.setVisibility(View.VISIBLE);
              startLoadingAnimation(videoHolder1);
              // Results arrive asynchronously. Both callbacks stop the spinner and hide the
              // progress image on the captured holder, whatever row it shows by then.
              videoDownloader.download(bean.video, new VideoDowloadUtils.Callback() {

                @Override
                public void onSuccess(String url) {
                  stopLoadingAnimation(videoHolder1);
                  videoHolder1.progressView.setVisibility(View.INVISIBLE);
                  LogUtils.e("下载回调 完成 url=" + url);
                  // The file is checked on disk, not just trusted from the callback. It plays only
                  // if this holder is still the active item and still shows this row, since the
                  // user may have scrolled on during the download.
                  if (isVideoDownloaded(bean.video)) {
                    // 如果当前的holder被激活了就直接播放，没激活就不管了
                    if (videoHolder1.playState == RecommendViewHolderVideo.STATE_ACTIVE
                        && holderPositions.get(videoHolder1) == listView.getHeaderViewsCount() + position) {
                      playVideo(videoHolder1, bean.video);
                    }
                  }
                }

                // On failure the cover returns to the placeholder, the view is told preparation
                // failed, and the message is stored under this row's position.
                @Override
                public void onError(String msg) {
                  stopLoadingAnimation(videoHolder1);
                  videoHolder1.coverVideo.setImageResource(R.drawable.video_bg);
                  videoHolder1.progressView.setVisibility(View.INVISIBLE);
                  videoHolder1.coverVideo.preparePlayFail();
                  videoErrors.put(position, msg);
                }

                @Override
                public void onSuccess(View view, String url) {

                }
              });
            }
          });
        }
        // Tapping the playing video opens the full-screen player with the cached file path of this
        // post's video.
        videoHolder.videoView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            VideoviewActivity.openVideoActivity(context, videoDownloader.getCachedFilePath(bean.video), 1);
          }
        });
        // Final copy for the posted scroll reset, as in the image branch.
        final RecommendViewHolderVideo videoHolder2 = videoHolder;
        handler.post(new Runnable() {
          public void run() {
            videoHolder2.horizontalScroll.fullScroll(View.FOCUS_LEFT);
          }
        });

        // Same upvoter rule as the image branch, checked through CommonUtils.isEmpty.
        if (!CommonUtils.isEmpty(bean.supportUsers)) {
          videoHolder.zanLayout.setVisibility(View.VISIBLE);
          AdapterHelper.bindAvatars(this, imageLoader, showAvalSize, videoHolder.zanContainer, bean.supportUsers);
        } else {
          videoHolder.zanLayout.setVisibility(View.GONE);
        }
        // Repeats the last-row divider rule after all other binding.
        if (getCount() - 1 == position) {
          videoHolder.dividerView.setVisibility(View.GONE);
        } else {
          videoHolder.dividerView.setVisibility(View.VISIBLE);
        }
        break;
    }
    return localView;
  }

  /**
   * Must be called before rows are bound; see the imageLoader field.
   */
  public void setImageLoader(ImageLoadUtils imageLoader) {
    this.imageLoader = imageLoader;
  }

  public List<FeedFlollowAtDataBean> getFeedList() {
    return feedList;
  }

  /**
   * Only swaps the reference; rows update only after the caller invokes notifyDataSetChanged.
   */
  public void setFeedList(List<FeedFlollowAtDataBean> feedList) {
    this.feedList = feedList;
  }

  /**
   * Cached child views of an image row, stored as the row view's tag so recycled rows skip
   * findViewById.
   */
  public class RecommendViewHolderOne extends BaseViewHoledr {
    public RoundedImageView avatarView;
    public TextView timeView;
    public TextView contentView;
    public TextView nickNameView;
    public TextView jobView;
    public PerCentImageView coverImage;
    public TextView viewNumView, zanNumView, commentNumView;
    public ImageView zanIcon;
    public SquareGridView gridView;
    public SquareGridViewFour gridViewFour;
    public RelativeLayout bottomLayout;
    public LinearLayout userFileLayout;
    public LinearLayout followLayout, zanContainer;
    public LinearLayout labelWrapper, labelFlowLayout;
    public TextView surgateView;
    public LyHorizontalScrollView horizontalScroll;
    public RelativeLayout zanLayout;
    public View dividerView;
    public TextView extraTextView;
    public ImageView headIcon;
    public ImageView watermarkView;
  }

  /**
   * Cached child views of a video row. As a ListItem it receives activate and deactivate calls
   * when visibility tracking picks the row that should play, and it drives the cover-to-video
   * fade. playState records the last such call so download callbacks know whether they may start
   * playback.
   */
  public class RecommendViewHolderVideo extends BaseViewHoledr implements ViewPropertyAnimatorListener, ListItem {
    public TextView nickNameView, timeView, contentView, jobView, viewNumView, zanNumView, commentNumView, surgateView;
    public ImageView progressView, zanIcon, watermarkView;
    public LoadImageView coverVideo;
    public RoundedImageView avatarView;
    public LinearLayout followLayout, userFileLayout, labelFlowLayout, zanContainer;
    public LinearLayout labelWrapper;
    public RelativeLayout bottomLayout, zanLayout;
    public TextureVideoView videoView;
    public LyHorizontalScrollView horizontalScroll;
    public ImageView headIcon;
    public View dividerView;
    public TextView extraTextView;
    /**
     * Starts as STATE_NONE. setActive sets STATE_ACTIVE and deactivate sets STATE_DEACTIVATED; the
     * download callback plays only in the active state.
     */
    public int playState = STATE_NONE;

    /**
     * The active position includes header views, so the headers are subtracted to index feedList.
     * Playback starts only when the video's cached file exists. If the view's path is empty, or
     * differs from the post's video URL, the video is played again. A missing file leaves only the
     * state set, so a later download callback can start it.
     */
    @Override
    public void setActive(final View newActiveView, int newActiveViewPosition) {
      if (feedList == null || feedList.size() == 0) {
        return;
      }
      FeedFlollowAtDataBean data = feedList.get(newActiveViewPosition - listView.getHeaderViewsCount());
      String mediaUrl = data.video;
      playState = STATE_ACTIVE;
      if (isVideoDownloaded(mediaUrl)) {
        if (!TextUtils.isEmpty(videoView.getPath())) {
          // 如果不一样就播放
          if (!mediaUrl.equals(videoView.getPath())) {
            LogUtils.e("激活 position=" + newActiveViewPosition);
            playVideo(this, mediaUrl);
          }
        } else {
          // 如果没有播放过
          if (TextUtils.isEmpty(videoView.getPath())) {
            LogUtils.e("激活 position=" + newActiveViewPosition);
            playVideo(this, mediaUrl);
          }
        }
      }
    }

    /**
     * Marks the holder inactive, stops playback and brings the cover back in front of the video.
     */
    @Override
    public void deactivate(View currentView, int position) {
      playState = STATE_DEACTIVATED;
      videoView.stopPlay();
      LogUtils.e("静默 position=" + position);
      showCover();
    }

    /**
     * Makes the video opaque at once and fades the cover out. When the fade ends, onAnimationEnd
     * removes the cover from layout.
     */
    public void showVideoView() {
      videoView.setAlpha(1);
      cancelFadeAnimation(coverVideo);
      fadeOutView(coverVideo);
    }

    /**
     * Cancels any running fade on the cover first, so the animation cannot override the cover's
     * restored alpha. The video stays transparent behind it.
     */
    public void showCover() {
      cancelFadeAnimation(coverVideo);
      videoView.setAlpha(0);
      coverVideo.setAlpha(1);
      coverVideo.setVisibility(View.VISIBLE);
    }

    private void cancelFadeAnimation(View videoView2) {
      ViewCompat.animate(videoView2).cancel();
    }

    /**
     * Alpha animation to 0 on the given view. The holder is the listener, so the view is set GONE
     * when the fade ends.
     */
    private void fadeOutView(View videoView2) {
      ViewCompat.animate(videoView2).setListener(this).alpha(0f);
    }

    @Override
    public void onAnimationStart(View view) {

    }

    /**
     * Runs for the cover fade started by fadeOutView, leaving only the video visible.
     */
    @Override
    public void onAnimationEnd(View view) {
      view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    /**
     * Values of playState.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DEACTIVATED = 2;
  }

  /**
   * An empty URL is ignored. The video view is always pointed at the cached file for the URL
   * rather than the URL itself, so callers first check that the file exists (isVideoDownloaded).
   * Playback is prepared and started before the cover fades out.
   */
  public void playVideo(RecommendViewHolderVideo holder, String videoUrl) {
    if (TextUtils.isEmpty(videoUrl)) {
      return;
    }
    holder.videoView.setVideoPath(videoDownloader.getCachedFilePath(videoUrl));
    holder.videoView.preparePlay();
    holder.videoView.startPlay();

    holder.showVideoView();

  }

  /**
   * Callbacks for the like button: support when the post is not yet liked, deleteSupport when it
   * is. Both receive the post id and the bean.
   */
  public interface SupportListener {
    void support(long feedId, FeedFlollowAtDataBean bean);

    void deleteSupport(long feedId, FeedFlollowAtDataBean bean);
  }

  /**
   * Common type for both holders, used as the key type of holderPositions.
   */
  public class BaseViewHoledr {
  }

  /**
   * True only when the URL is non-empty and the downloader's cached file for it is present on
   * disk.
   */
  private boolean isVideoDownloaded(String videoUrl) {
    return !TextUtils.isEmpty(videoUrl) && (new File(videoDownloader.getCachedFilePath(videoUrl))).exists();
  }

  /**
   * Tag tap: records the community_tag analytics event, then opens the feed list for that label.
   */
  @Override
  public void tagListener(Label label) {
    MobclickAgentValue.onEvent(context, "community_tag");
    Bundle bundle = new Bundle();
    bundle.putParcelable("FeedsWithTagDatas", label);
    AdapterHelper.startActivity(context, FeedsWithTagActivity.class, bundle);
  }

  /**
   * Avatar tap in the upvoter strip: records an analytics event when type is 101, then opens the
   * profile screen. The given id and avatar URL are passed as a UserBean.
   */
  @Override
  public void clcickAvtal(long idOfFeed, String avtalUrl) {
    if (type == 101) {
      // 统计
      MobclickAgentValue.onEvent(context, "community_praise_head");
    }
    UserBean userBean = new UserBean();
    userBean.id = idOfFeed;
    userBean.avatarUrl = avtalUrl;
    Bundle bundle = new Bundle();
    bundle.putParcelable("PerSonInfoAcitvityDatas", userBean);
    AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
  }

  /**
   * Scans only the ListView's attached children and returns the video holder whose recorded
   * absolute position equals the requested one. Image rows and rows that are off screen give null.
   * The unboxing of the map value relies on getView having registered every holder it tags.
   */
  @Override
  public ListItem getListItem(int position) {

    for (int i = 0, j = listView.getChildCount(); i < j; i++) {
      View view = listView.getChildAt(i);
      if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof FollowRecommendListAdapter.RecommendViewHolderVideo) {
          RecommendViewHolderVideo videoHolder = (RecommendViewHolderVideo) tag;
          int pos = holderPositions.get(videoHolder);
          if (pos == position)
            return videoHolder;
        }
      }
    }
    return null;

  }

  /**
   * Loads a fresh rotation animation on each call and starts it on the progress image.
   */
  public void startLoadingAnimation(RecommendViewHolderVideo holder) {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_anim_rotate);
    holder.progressView.startAnimation(animation);
  }

  /**
   * Cancels and clears the spinner only when one has started; a holder that never showed it is
   * left alone.
   */
  public void stopLoadingAnimation(RecommendViewHolderVideo holder) {
    Animation animation = holder.progressView.getAnimation();
    if (animation != null && animation.hasStarted()) {
      animation.cancel();
      holder.progressView.clearAnimation();
    }
  }

  /**
   * Number of posts, not counting the ListView's header views.
   */
  @Override
  public int listItemSize() {
    return feedList.size();
  }

  /***
   * 刷新单item
   */
  public void refreshSupportItem(ListView listView, List<FeedFlollowAtDataBean> feedList, FeedFlollowAtDataBean data,
                                 BaseFeedAdapter adapter, ImageLoadUtils utils, int headerCount) {
    // Finds the post with the same id, swaps in the new bean at that index, and redraws counts,
    // like state and upvoters in the on-screen row only. It leaves the rest of the row alone and
    // does not call notifyDataSetChanged. A list with no matching id is left unchanged.
    if (feedList == null || feedList.size() == 0) {
      return;
    }
    // Stays -1 when no post has data's id, which ends the method below.
    int position = -1;
    for (int i = 0; i < feedList.size(); i++) {
      FeedFlollowAtDataBean oldData = feedList.get(i);
      if (oldData.id == data.id) {
        position = i;
        break;
      }
    }
    if (position < 0) {
      return;
    }
    // In-place replacement keeps the index, so the absolute position used for the visible check
    // below stays valid.
    feedList.remove(position);
    feedList.add(position, data);

    // Visible range in absolute list positions, header views included.
    int visibleStart, visibleEnd;
    visibleStart = listView.getFirstVisiblePosition();
    visibleEnd = listView.getLastVisiblePosition();

    // 如果要刷新的数据在可见区域之间，刷新single view
    if ((position + headerCount) >= visibleStart && (position + headerCount) <= visibleEnd) {
      // 转换位置到新的范围内
      int index = position + headerCount - visibleStart;
      // Child index relative to the first visible row. For example, headerCount 1, post index 4
      // and first visible position 3 give absolute position 5 and child 2. The ids looked up here
      // exist in both row layouts, so image and video rows refresh the same way.
      View convertView = listView.getChildAt(index);
      TextView viewNumView = (TextView) convertView.findViewById(R.id.rc_tv_looknum);
      TextView zanNumView = (TextView) convertView.findViewById(R.id.rc_tv_zannum);
      TextView commentNumView = (TextView) convertView.findViewById(R.id.rc_tv_renum);
      ImageView zanIcon = (ImageView) convertView.findViewById(R.id.rc_iv_zannum);
      if (data.isSupported == 1) {
        zanIcon.setSelected(true);
      } else {
        zanIcon.setSelected(false);
      }
      viewNumView.setText(data.viewNum + "");
      commentNumView.setText(data.commentNum + "");
      zanNumView.setText(data.supportNum + "");

      RelativeLayout zanLayout = (RelativeLayout) convertView.findViewById(R.id.item_zan);
      LinearLayout zanContainer = (LinearLayout) convertView.findViewById(R.id.item_zan_container);
      if (data.supportUsers != null && data.supportUsers.size() > 0) {
        zanLayout.setVisibility(View.VISIBLE);
        // Rebinds the upvoter avatars with a slot count from AdapterHelper.calcTagCount, using the
        // adapter and image loader passed in by the caller.
        AdapterHelper.bindAvatars(adapter, utils, AdapterHelper.calcTagCount(context), zanContainer, data.supportUsers);
      } else {
        zanLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Refreshes currentUser from stored preferences before ListView rebinds, so the own-post group
   * override in getView uses the latest login state. A logged-out user clears it.
   */
  @Override
  public void notifyDataSetChanged() {
    boolean isLogined = CommonUtils.isLogined(context);
    if (isLogined) {
      com.google.gson.Gson gsonUtils = GsonUtils.getInstance();
      currentUser = SpUtils.getUserBean(context, gsonUtils);
    } else {
      currentUser = null;
    }
    // Rows are rebound only after currentUser has been refreshed.
    super.notifyDataSetChanged();
  }
}
