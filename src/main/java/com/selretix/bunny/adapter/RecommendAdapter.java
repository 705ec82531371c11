/*
 * Binds a list of feed posts into RecyclerView rows of two kinds. Image rows, for feed types up to
 * 2, show no picture, one cover picture, a four-cell grid or a nine-cell grid. Video rows, for
 * types above 2, show a cover that can download a clip and play it inline. Each bind fills in the
 * author, text, tags, counts, knowledge link, watermark and upvoter avatars, and wires taps that
 * open other screens or call the registered SupportListener. A scroll-visibility tracker gets
 * video holders through getListItem and calls setActive and deactivate on them to start and stop
 * playback from the local cache.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.selretix.bunny.adapter.FeedInterface.FeedAvtalInterface;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedImageBean;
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
 * The adapter is its own tag listener, avatar-click handler and item provider, so tag views,
 * upvoter avatars and the visibility tracker all call back into this one object.
 */
public class RecommendAdapter extends BaseRecyclerViewAdapter implements AdapterHelper.TagListener, FeedAvtalInterface, ItemsProvider {

    /**
     * Holds the caller's list by reference, not a copy; getCount, getChildType and every bind
     * index straight into it, so positions used against it are feed indexes.
     */
    private List<FeedBean> feeds;
    /**
     * Stays null until setImageLoadUtils is called. Holder constructors hand it to the picture
     * grids and every bind calls it, so it has to be set before the first row is created.
     */
    private ImageLoadUtils imageLoadUtils;
    private UserBean user;
    /**
     * May be null; the upvote taps check for null and then do nothing.
     */
    public SupportListener supportListener;
    /**
     * Shared downloader from getInstance; its getCachedFilePath maps a video URL to the local file
     * that both the cache check and playback use.
     */
    public VideoDowloadUtils videoDowloadUtils;
    private ArrayMap<BaseHolder, Integer> holderPositions;
    /**
     * Computed once by AdapterHelper.calcTagCount and passed to addUpvoteViews in each holder
     * constructor and to bindAvatars on each bind.
     */
    private int itemWidth;
    /**
     * View type codes returned by getChildType; onCreateHolder builds an image holder for
     * VIEW_TYPE_ONE and a video holder for any other code.
     */
    private static final int VIEW_TYPE_ONE = 3;
    private static final int VIEW_TYPE_VIDEO = 4;
    /**
     * Bound to the thread that builds the adapter; binds post tag-strip scroll resets to it.
     */
    private Handler handler = new Handler();
    /**
     * Used only by getListItem to find the holder currently bound at an adapter position.
     */
    private RecyclerView recyclerView;

    public RecommendAdapter(Context context, List<FeedBean> feeds, RecyclerView recyclerView) {
        super(context);
        this.feeds = feeds;
        videoDowloadUtils = VideoDowloadUtils.getInstance(context);
        holderPositions = new ArrayMap<>();
        this.recyclerView = recyclerView;
        // The upvoter row sizing is fixed here from the context, so it does not follow later size
        // changes.
        itemWidth = AdapterHelper.calcTagCount(context);
    }


    public List<FeedBean> getFeeds() {
        return feeds;
    }

    /**
     * Swaps the list reference only; nothing here notifies the adapter that its data changed.
     */
    public void setFeeds(List<FeedBean> feeds) {
        this.feeds = feeds;
    }

    /**
     * Builds a holder per view type; the holder constructors read imageLoadUtils and itemWidth, so
     * both must be ready before this runs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ONE) {
            return new RecommendViewHolderOne(mLayoutInflater.inflate(R.layout.item_recycle_recommend_one, parent, false));
        } else
            return new RecommendViewHolderVideo(mLayoutInflater.inflate(R.layout.item_recycle_recommend_video, parent, false));

    }

    public void setSupportListener(SupportListener supportListener) {
        this.supportListener = supportListener;
    }

    /**
     * position is the feed index. Both branches repeat the same author, upvote, tag, text, count,
     * link and watermark steps against their own holder class. The image branch then picks a
     * picture layout by feed.type, and the video branch sets up the cover, the tap-to-download
     * flow and the player tap.
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final int position) {
        final FeedBean feed = feeds.get(position);
        //type=-1 0 1 2 =3 viewtype one
        //type>2  viewype two
        if (getChildType(position) == VIEW_TYPE_ONE) {
            final RecommendViewHolderOne one = (RecommendViewHolderOne) holder;

            imageLoadUtils.loadPictureWithPic(one.avatarView, feed.avatarUrl, R.drawable.default_head, R.drawable.default_head);
            AdapterHelper.setGroupIcon(feed.userGroup, one.headIcon);

            // The upvote icon's selected state mirrors isSupported; any value other than 1 shows
            // it unselected.
            if (feed.isSupported == 1) {
                one.supportIcon.setSelected(true);
            } else {
                one.supportIcon.setSelected(false);
            }

            // Type -1 hides all three picture views, so the row shows no pictures.
            if (feed.type == -1) {
                one.coverView.setVisibility(View.GONE);
                one.gridView.setVisibility(View.GONE);
                one.gridViewFour.setVisibility(View.GONE);
            } else if (feed.type == 0) {//1图
                // Type 0 shows only the first image, so feed.images must hold at least one entry
                // here.
                imageLoadUtils.loadFeedPicture(one.coverView, feed.images.get(0).url, true);
                one.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The cast needs feed.images to be an ArrayList at runtime, because Bundle
                        // only accepts ArrayList for parcelable lists.
                        bundle.putParcelableArrayList("param_urls_image", (ArrayList<? extends android.os.Parcelable>) feed.images);
                        bundle.putInt("index", 0);
                        bundle.putParcelable("feed", feed);
                        // The tapped view's size goes to the big-image browser along with the
                        // image list, the start index and the feed.
                        bundle.putInt("width", v.getWidth());
                        bundle.putInt("height", v.getHeight());
                        AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);
                    }
                });

                one.coverView.setVisibility(View.VISIBLE);
                one.gridView.setVisibility(View.GONE);
                one.gridViewFour.setVisibility(View.GONE);
            } else {//手机看图组件
                // Every type other than -1 and 0 gets this grid adapter over feed.images. getItem
                // and getImageUrl both return the URL at an index, and a cell tap opens the
                // browser at that cell's own index. Inside onItemClick, position is that cell's
                // index, not the row position.
                SquareViewAdapter adapter = new SquareViewAdapter() {

                    @Override
                    public Object getItem(int index) {
                        return getUrl(index);
                    }

                    @Override
                    public void onItemClick(View itemView, int position, Object url) {
                        openImage(itemView, position, (String) url);
                    }

                    @Override
                    public int getCount() {
                        return feed.images.size();
                    }

                    public String getUrl(int index) {
                        return feed.images.get(index).url;
                    }

                    @Override
                    public String getImageUrl(int index) {
                        return feed.images.get(index).url;
                    }

                    public void openImage(View view, int index, String urls) {

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("param_urls_image", (ArrayList<? extends android.os.Parcelable>) feed.images);
                        bundle.putInt("index", index);
                        bundle.putParcelable("feed", feed);
                        bundle.putInt("width", view.getWidth());
                        bundle.putInt("height", view.getHeight());
                        AdapterHelper.startActivity(context, BrowserBigImagesActivity.class, bundle);
                    }

                };

                // Type 1 shows the four-cell grid and hides the other two picture views.
                if (feed.type == 1) {//4圖

                    one.coverView.setVisibility(View.GONE);
                    one.gridView.setVisibility(View.GONE);
                    one.gridViewFour.setVisibility(View.VISIBLE);
                    one.gridViewFour.setAdapter(adapter);
                }

                // Type 2 shows the nine-cell grid and hides the other two picture views.
                if (feed.type == 2) {//9圖

                    one.coverView.setVisibility(View.GONE);
                    one.gridViewFour.setVisibility(View.GONE);
                    one.gridView.setVisibility(View.VISIBLE);
                    one.gridView.setAdapter(adapter);

                }
            }

            // Logged-out taps open the login screen. Logged-in taps with isSupported 0 call
            // support; any other value calls deleteSupport. Both calls pass the feed id and the
            // feed object.
            one.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isLogined(context)) {
                        if (feed.isSupported == 0) {    //未点赞
                            if (supportListener != null) {
                                supportListener.support(feed.id, feed);
                            }
                        } else {
                            if (supportListener != null) {
                                supportListener.deleteSupport(feed.id, feed);
                            }
                        }
                    } else {
                        AdapterHelper.startActivity(context, LoginActivity.class, null);
                    }

                }
            });


            // Opens comments with the feed index under position, the feed under datas and a fixed
            // marker string under report.
            one.commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("report", "report");
                    bundle.putParcelable("datas", feed);
                    AdapterHelper.startActivity(context, CommentActivity.class, bundle);
                }
            });


            // Tags are hidden for authors whose group is above 1, whatever the feed type.
            // Otherwise they show only for feedType 1 with at least one label, and a tag tap comes
            // back to tagListener.
            if (feed.userGroup != null && feed.userGroup.group > 1) {
                one.tagWrapper.setVisibility(View.GONE);
            } else if (feed.feedType == 1) {
                if (feed.labelList != null && feed.labelList.size() > 0) {
                    one.tagWrapper.setVisibility(View.VISIBLE);
                    AdapterHelper.bindTagViews(one.tagFlowLayout, feed.labelList, this);
                } else {
                    one.tagWrapper.setVisibility(View.GONE);
                }
            } else {
                one.tagWrapper.setVisibility(View.GONE);
            }

            // The line limit is set again on every bind so a reused row starts at three lines.
            one.descView.setMaxLines(3);
            if (!TextUtils.isEmpty(feed.content)) {//设置详情
                one.descView.setVisibility(View.VISIBLE);
                // The text shown is the prepared spannableString; content is only tested for
                // emptiness.
                one.descView.setText(feed.spannableString);
                AdapterHelper.setTalkTouchListener(one.descView, context);
            } else {
                // Clearing the text as well as hiding the view stops a reused row from keeping an
                // earlier feed's text.
                one.descView.setVisibility(View.GONE);
                one.descView.setText("");
            }


            if (!TextUtils.isEmpty(feed.time)) {//设置发文时间
                one.timeView.setText(feed.time);
            }


            if (!TextUtils.isEmpty(feed.nickNameWrapper)) {//设置昵称
                one.nameView.setText(feed.nickNameWrapper);
            }

            // 知识链接
            if (!TextUtils.isEmpty(feed.linkTitle) && !TextUtils.isEmpty(feed.linkUrl)) {
                // Shown only when both the title and the URL are present. linkType "1" opens the
                // in-app web page through openWebView with empty params. "2" opens the recover web
                // view with type 4, the URL and fromFeed "-1". Any other type makes the tap do
                // nothing.
                one.knowledgeView.setVisibility(View.VISIBLE);
                String content = "知识:" + feed.linkTitle;
                one.knowledgeView.setText(content);
                one.knowledgeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed.linkType.equals("1")) {
                            openWebView(feed.linkUrl, "", feed.linkTitle, feed.linkShareContent, feed);
                        }
                        if (feed.linkType.equals("2")) {
                            Intent i = new Intent(context, WebviewRecoverActivity.class);
                            i.putExtra("type", 4);
                            i.putExtra("url", feed.linkUrl);
                            i.putExtra("fromFeed", "-1");
                            context.startActivity(i);
                        }
                    }
                });
            } else {
                one.knowledgeView.setVisibility(View.GONE);
            }

            // The watermark shows only when waterMark is 1 and a URL exists; otherwise it is
            // hidden so a reused row drops an earlier mark.
            if (feed.waterMark == 1 && !TextUtils.isEmpty(feed.waterMarkUrl)) {
                one.waterMarkView.setVisibility(View.VISIBLE);
                imageLoadUtils.loadFeedPicture(one.waterMarkView, feed.waterMarkUrl, true);
            } else {
                one.waterMarkView.setVisibility(View.GONE);
            }

            //发布者标签信息展示
            if (feed.userGroup != null && feed.userGroup.group == 3) {
                if (!TextUtils.isEmpty(feed.userGroup.job)) {
                    if (feed.layoutBean != null) {
                        // Group 3 authors with a job get the job label next to the name. The
                        // prepared job params get a 3 dp left margin, and the name takes its own
                        // prepared params.
                        feed.layoutBean.jobParams.setMargins(DensityUtil.dpToPx(context, 3), 0, 0, 0);
                        one.jobView.setLayoutParams(feed.layoutBean.jobParams);
                        one.nameView.setLayoutParams(feed.layoutBean.nickParams);
                        one.jobView.setVisibility(View.VISIBLE);
                        one.jobView.setText(feed.userGroup.job);
                    }
                } else {
                    one.jobView.setVisibility(View.GONE);
                }
            } else {
                // Authors outside group 3 get only the name params, and the job label is hidden.
                one.nameView.setLayoutParams(feed.layoutBean.nickParams);
                one.nameView.setEllipsize(TextUtils.TruncateAt.END);
                one.jobView.setVisibility(View.GONE);
            }
            // Both labels end-ellipsize, so long text is cut with an ellipsis at its end.
            one.nameView.setEllipsize(TextUtils.TruncateAt.END);
            one.jobView.setEllipsize(TextUtils.TruncateAt.END);


            // Each count is turned into a String first, because TextView.setText with an int would
            // treat it as a string resource id.
            one.viewCountView.setText("" + feed.viewNum);

            one.commentCountView.setText("" + feed.commentNum);
            one.supportCountView.setText("" + feed.supportNum);

            // Opens the author's profile, passing the whole feed under the profile key.
            one.userFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PerSonInfoAcitvityDatas", feed);
                    AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
                }
            });


            // The empty listener makes the bar clickable, so taps on it are used up there and go
            // no further.
            one.bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            AdapterHelper.setFeedTip(one.surgateView, feed);


            // Posted so it runs after this bind returns and the new tags are in place, moving a
            // reused row's tag strip back to its start.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    one.tagScrollView.fullScroll(View.FOCUS_LEFT);
                }
            });


            // The upvoter avatar row shows only for feedType 1 feeds with at least one upvoter,
            // and it fills the avatar views added in the holder constructor.
            if (feed.supportUsers != null && feed.supportUsers.size() > 0 && feed.feedType == 1) {//点赞
                one.zanLayout.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(this, imageLoadUtils, itemWidth, one.zanContainer, feed.supportUsers);
            } else {
                one.zanLayout.setVisibility(View.GONE);
            }

            // The divider is hidden under the last feed and shown under every other one.
            if (getCount() - 1 == position) {
                one.dividerView.setVisibility(View.GONE);
            } else {
                one.dividerView.setVisibility(View.VISIBLE);
            }

        }
        // The two view types cannot both match one position, so only one of the two branches runs
        // per bind.
        if (getChildType(position) == VIEW_TYPE_VIDEO) {//video
            final RecommendViewHolderVideo video = (RecommendViewHolderVideo) holder;
            // Recorded on each bind so the download callback can tell whether this holder has
            // since been rebound to a different feed.
            video.boundFeed = feed;

            imageLoadUtils.loadPictureWithPic(video.avatarView, feed.avatarUrl, R.drawable.default_head, R.drawable.default_head);
            AdapterHelper.setGroupIcon(feed.userGroup, video.headIcon);

            if (feed.isSupported == 1) {
                video.supportIcon.setSelected(true);
            } else {
                video.supportIcon.setSelected(false);
            }

            // 知识链接
            if (!TextUtils.isEmpty(feed.linkTitle) && !TextUtils.isEmpty(feed.linkUrl)) {
                video.knowledgeView.setVisibility(View.VISIBLE);
                String linkTitle = "知识:" + feed.linkTitle;
                video.knowledgeView.setText(linkTitle);
                video.knowledgeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed.linkType.equals("1")) {
                            openWebView(feed.linkUrl, "", feed.linkTitle, feed.linkShareContent, feed);
                        }
                        if (feed.linkType.equals("2")) {
                            Intent i = new Intent(context, WebviewRecoverActivity.class);
                            i.putExtra("type", 4);
                            i.putExtra("url", feed.linkUrl);
                            i.putExtra("fromFeed", "-1");
                            context.startActivity(i);
                        }
                    }
                });
            } else {
                video.knowledgeView.setVisibility(View.GONE);
            }

            // A reused holder may still be spinning from an earlier download, so the rotation is
            // stopped and the icon hidden before this feed is shown.
            stopProgressAnimation(video);
            video.progressIcon.setVisibility(View.INVISIBLE);


            video.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isLogined(context)) {

                        // In this row any isSupported other than 1 sends support, and only 1 sends
                        // deleteSupport.
                        if (feed.isSupported != 1) {    //未点赞
                            if (supportListener != null) {
                                supportListener.support(feed.id, feed);
                            }
                        } else {
                            if (supportListener != null) {
                                supportListener.deleteSupport(feed.id, feed);
                            }
                        }
                    } else {
                        AdapterHelper.startActivity(context, LoginActivity.class, null);
                    }

                }
            });


            video.commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("report", "report");
                    bundle.putParcelable("datas", feed);
                    AdapterHelper.startActivity(context, CommentActivity.class, bundle);
                }
            });

            if (feed.userGroup != null && feed.userGroup.group > 1) {
                video.tagWrapper.setVisibility(View.GONE);
            } else if (feed.feedType == 1) {
                if (feed.labelList != null && feed.labelList.size() > 0) {
                    video.tagWrapper.setVisibility(View.VISIBLE);
                    AdapterHelper.bindTagViews(video.tagFlowLayout, feed.labelList, this);
                } else {
                    video.tagWrapper.setVisibility(View.GONE);
                }
            } else {
                video.tagWrapper.setVisibility(View.GONE);
            }


            // Runs the same tip, tag, text, author, watermark and count steps as the image branch,
            // applied to the video holder's views.
            AdapterHelper.setFeedTip(video.surgateView, feed);
            video.descView.setMaxLines(3);
            //详情
            if (!TextUtils.isEmpty(feed.content)) {
                video.descView.setVisibility(View.VISIBLE);
                video.descView.setText(feed.spannableString);
                AdapterHelper.setTalkTouchListener(video.descView, context);
            } else {
                video.descView.setVisibility(View.GONE);
                video.descView.setText("");
            }

            //发表时间
            if (!TextUtils.isEmpty(feed.time)) {
                video.timeView.setText(feed.time);
            }

            //昵称
            if (!TextUtils.isEmpty(feed.nickNameWrapper)) {
                video.nameView.setText(feed.nickNameWrapper);
            }

            if (feed.waterMark == 1 && !TextUtils.isEmpty(feed.waterMarkUrl)) {
                video.waterMarkView.setVisibility(View.VISIBLE);
                imageLoadUtils.loadFeedPicture(video.waterMarkView, feed.waterMarkUrl, true);
            } else {
                video.waterMarkView.setVisibility(View.GONE);
            }


            //发布者标签信息展示
            if (feed.userGroup != null && feed.userGroup.group == 3) {
                if (!TextUtils.isEmpty(feed.userGroup.job)) {
                    if (feed.layoutBean != null) {
                        feed.layoutBean.jobParams.setMargins(DensityUtil.dpToPx(context, 3), 0, 0, 0);
                        video.jobView.setLayoutParams(feed.layoutBean.jobParams);
                        video.nameView.setLayoutParams(feed.layoutBean.nickParams);
                        video.jobView.setVisibility(View.VISIBLE);
                        video.jobView.setText(feed.userGroup.job);
                    }
                } else {
                    video.jobView.setVisibility(View.GONE);
                }
            } else {
                video.nameView.setLayoutParams(feed.layoutBean.nickParams);
                video.jobView.setVisibility(View.GONE);
            }
            video.nameView.setEllipsize(TextUtils.TruncateAt.END);
            video.jobView.setEllipsize(TextUtils.TruncateAt.END);
            //视频查看次数
            video.viewCountView.setText("" + feed.viewNum);

            video.commentCountView.setText("" + feed.commentNum);
            video.supportCountView.setText("" + feed.supportNum);

            video.userFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PerSonInfoAcitvityDatas", feed);
                    AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
                }
            });


            video.bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            //加载进度
            video.progressIcon.setVisibility(View.INVISIBLE);


            // starting is called on the cover on every bind before it reloads, and again when a
            // download tap begins.
            video.coverView.starting();
            // A cached video gets a plain cover load and its tap is cleared, since setActive plays
            // cached files directly. An uncached one loads the cover with a callback and gets the
            // tap-to-download listener.
            if (feed.containvideoCache) {
                imageLoadUtils.loadPictureWithPic(video.coverView, feed.images.get(0).url, R.drawable.video_bg, R.drawable.video_bg);
                video.coverView.setOnClickListener(null);
                video.coverView.setClickable(false);
            } else {
                //视频图片
                imageLoadUtils.loadPictureWithPic(video.coverView, feed.images.get(0).url, R.drawable.video_bg, R.drawable.video_bg, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The cover reports it is ready only after its picture has loaded.
                        video.coverView.preparePlaySuccess();
                    }

                    @Override
                    public void onError() {

                    }

                    public void onPregress(long l, long l1, boolean b) {

                    }

                    public void onSuccess(View view) {

                    }
                });
                // The download on tap is attached only when the video is not cached. A recycled
                // holder has this listener cleared when it is rebound to a cached feed.
                video.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap shows and spins the progress icon, then starts downloading
                        // feed.video.
                        video.coverView.starting();
                        video.progressIcon.setVisibility(View.VISIBLE);
                        startProgressAnimation(video);

                        videoDowloadUtils.download(feed.video, new VideoDowloadUtils.Callback() {
                            @Override
                            public void onSuccess(String path) {
                                stopProgressAnimation(video);
                                video.progressIcon.setVisibility(View.GONE);
                                // The file is checked again after the download because onSuccess
                                // does not prove the local file exists, and playback starts only
                                // if the row is still active and still shows this feed.
                                if (isVideoCached(feed.video)) {
                                    if (video.playState == RecommendViewHolderVideo.STATE_ACTIVE && video.boundFeed == feed) {
                                        playVideo(video, feed.video);
                                    }
                                }
                            }

                            @Override
                            public void onError(String path) {
                                stopProgressAnimation(video);
                                // On failure the spinner stops, the cover falls back to the
                                // default video background and preparePlayFail is called; nothing
                                // else is retried.
                                video.coverView.setImageResource(R.drawable.video_bg);
                                video.progressIcon.setVisibility(View.GONE);
                                video.coverView.preparePlayFail();
                            }

                            @Override
                            public void onSuccess(View view, String path) {

                            }
                        });

                    }
                });

            }

            //点击进入播放页面
            video.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full-screen player with the local cache path for this feed's video
                    // and a fixed mode value of 1.
                    VideoviewActivity.openVideoActivity(context, videoDowloadUtils.getCachedFilePath(feed.video),1);
                }
            });


            handler.post(new Runnable() {
                @Override
                public void run() {
                    video.tagScrollView.fullScroll(View.FOCUS_LEFT);
                }
            });

            // Same upvoter rule as image rows: shown only for feedType 1 with at least one
            // upvoter.
            if (feed.supportUsers != null && feed.supportUsers.size() > 0 && feed.feedType == 1) {//点赞
                video.zanLayout.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(this, imageLoadUtils, itemWidth, video.zanContainer, feed.supportUsers);
            } else {
                video.zanLayout.setVisibility(View.GONE);
            }

            // The divider is hidden only under the last feed.
            if (getCount() - 1 == position) {
                video.dividerView.setVisibility(View.GONE);
            } else {
                video.dividerView.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Opens the in-app web page under the viewer's identity. A logged-in viewer is read from
     * stored preferences with Gson. A logged-out viewer falls back to the feed's nickname and
     * avatar and to the feed's own id as the user id.
     */
    private void openWebView(String url, String params, String shareTitle, String shareContent, FeedBean feed) {
        Session session = Session.getInstance(context);
        String nickName;
        String avatarUrl;
        String userID;
        boolean isLogin;
        if (CommonUtils.isLogined(context)) {
            UserBean userBean = SpUtils.getUserBean(context, new Gson());
            nickName = userBean.nickName;
            avatarUrl = userBean.avatarUrl;
            userID = userBean.id + "";
            isLogin = true;
        } else {
            nickName = feed.nickName;
            avatarUrl = feed.avatarUrl;
            userID = feed.id + "";
            isLogin = false;
        }
        // Passes page type 3 and the session token together with the chosen identity and share
        // text.
        WebViewActivity.startWebViewActivity(context, 3, nickName, url, avatarUrl, isLogin, userID, session.getToken(), params, shareTitle, shareContent);
    }


    /**
     * Loads a new rotation animation on every call and starts it on the progress icon;
     * stopProgressAnimation is the matching call.
     */
    public void startProgressAnimation(RecommendViewHolderVideo video) {
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.progress_anim_rotate);
        video.progressIcon.startAnimation(rotation);
    }


    /**
     * Does nothing when no animation is attached or it has not started, so binds can call it every
     * time; otherwise it cancels the rotation and detaches it from the icon.
     */
    public void stopProgressAnimation(RecommendViewHolderVideo video) {
        Animation rotation = video.progressIcon.getAnimation();
        if (rotation != null && rotation.hasStarted()) {
            rotation.cancel();
            video.progressIcon.clearAnimation();
        }
    }

    //feed photo number layout type
    public int getImageLayout(FeedBean mFeedBean) {
        // Maps the image count to a grid size: 1 image gives 1, exactly 4 gives 4, any other count
        // above 1 gives 9, and a null list gives -1. For example, 3 images fail the first two
        // tests and, being above 1, give 9.
        List<FeedImageBean> images = mFeedBean.images;
        if (images == null) {
            return -1;
        }
        // An empty list reaches this line and gives -1, the same as a null list.
        return mFeedBean.images.size() == 1 ? 1 : mFeedBean.images.size() == 4 ? 4
                : (mFeedBean.images.size() > 1 ? 9 : -1);
    }

    /**
     * Counts feeds only, with no header; the last-row divider test compares positions against it.
     */
    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public int getChildType(int position) {
        // position is the feed index; the base class has already taken off the header. A feed
        // type greater than 2 selects the video layout; types -1, 0, 1 and 2 all fall through to
        // VIEW_TYPE_ONE.
        if (feeds.get(position).type > 2) {
            return VIEW_TYPE_VIDEO;
        }
        return VIEW_TYPE_ONE;
    }

    /**
     * Holds one image row's views. As an inner class it reads the adapter's imageLoadUtils and
     * itemWidth while it is being built.
     */
    public class RecommendViewHolderOne extends BaseHolder {
        public TextView jobView;
        public RoundedImageView avatarView;
        public TextView timeView;
        public TextView descView;
        public TextView nameView, knowledgeView, surgateView;
        public PerCentImageView coverView;
        public TextView viewCountView;
        public TextView supportCountView;
        public TextView commentCountView;
        public SquareGridView gridView;
        public SquareGridViewFour gridViewFour;
        public LinearLayout tagWrapper, userFileLayout, tagFlowLayout, zanContainer;
        public LyHorizontalScrollView tagScrollView;
        public LinearLayout followLayout;
        public RelativeLayout bottomBar, zanLayout;
        public ImageView supportIcon, headIcon, waterMarkView;
        public View dividerView;

        public RecommendViewHolderOne(View itemView) {
            super(itemView);

            jobView = (TextView) itemView.findViewById(R.id.rc_tv_job);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.rc_iv_photo);
            timeView = (TextView) itemView.findViewById(R.id.rc_tv_time);
            descView = (TextView) itemView.findViewById(R.id.rc_tv_des);
            nameView = (TextView) itemView.findViewById(R.id.rc_tv_name);
            coverView = (PerCentImageView) itemView.findViewById(R.id.rc_iv_one);
            viewCountView = (TextView) itemView.findViewById(R.id.rc_tv_looknum);
            supportCountView = (TextView) itemView.findViewById(R.id.rc_tv_zannum);
            commentCountView = (TextView) itemView.findViewById(R.id.rc_tv_renum);

            gridView = (SquareGridView) itemView.findViewById(R.id.square_grid_view);
            gridViewFour = (SquareGridViewFour) itemView.findViewById(R.id.square_grid_view_four);
            // The grids keep the loader passed here, so replacing it later through
            // setImageLoadUtils does not reach holders that already exist.
            gridViewFour.setUtils(imageLoadUtils);
            gridView.setUtils(imageLoadUtils);
            userFileLayout = (LinearLayout) itemView.findViewById(R.id.id_userfile);
            supportIcon = (ImageView) itemView.findViewById(R.id.rc_iv_zannum);
            followLayout = (LinearLayout) itemView.findViewById(R.id.rc_ll_follow);
            bottomBar = (RelativeLayout) itemView.findViewById(R.id.feed_bottom);
            tagWrapper = (LinearLayout) itemView.findViewById(R.id.hls_wrapper);
            tagFlowLayout = (LinearLayout) itemView.findViewById(R.id.ll_flow_layout);
            knowledgeView = (TextView) itemView.findViewById(R.id.tv_feed_knowledge);
            surgateView = (TextView) itemView.findViewById(R.id.rc_tv_surgate);
            tagScrollView = (LyHorizontalScrollView) itemView.findViewById(R.id.hls);
            zanLayout = (RelativeLayout) itemView.findViewById(R.id.item_zan);
            zanContainer = (LinearLayout) itemView.findViewById(R.id.item_zan_container);
            dividerView = itemView.findViewById(R.id.item_feed_divider);
            headIcon = (ImageView) itemView.findViewById(R.id.rv_icon_head);
            waterMarkView = (ImageView) itemView.findViewById(R.id.iv_water);
            // The upvoter avatar views are created once per holder; each bind passes the same
            // container to bindAvatars.
            AdapterHelper.addUpvoteViews(zanContainer, itemWidth, context);
        }
    }

    /**
     * Holds one video row's views, its play state and the feed last bound to it. It also answers
     * the visibility tracker's calls and acts as the listener for the cover fade.
     */
    public class RecommendViewHolderVideo extends BaseHolder implements ViewPropertyAnimatorListener, ListItem {
        public ProgressBar progressBar;

        private TextView jobView;
        public RoundedImageView avatarView;
        public TextView timeView, surgateView;
        public TextView descView;
        public TextView nameView, knowledgeView;
        public LoadImageView coverView;
        public TextView viewCountView;
        public TextView supportCountView;
        public TextView commentCountView;
        public LinearLayout userFileLayout, tagFlowLayout, zanContainer;
        public RelativeLayout bottomBar, zanLayout;
        public LinearLayout tagWrapper;
        public LyHorizontalScrollView tagScrollView;
        public ImageView progressIcon;
        public TextureVideoView videoView;
        public LinearLayout followLayout;
        public ImageView supportIcon;
        private ImageView headIcon, waterMarkView;
        /**
         * playState starts idle, becomes active in setActive and deactivated in deactivate;
         * binding does not reset it. The download callback starts playback only while it is
         * active.
         */
        private final static int STATE_IDLE = 0;
        private final static int STATE_ACTIVE = 1;
        private final static int STATE_DEACTIVATED = 2;
        private int playState = STATE_IDLE;
        /**
         * Compared by reference in the download callback, so a rebind to any other feed object
         * blocks a late autoplay.
         */
        private FeedBean boundFeed;
        public View dividerView;

        public RecommendViewHolderVideo(View itemView) {
            super(itemView);

            jobView = (TextView) itemView.findViewById(R.id.rc_tv_job);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.rc_iv_photo);
            timeView = (TextView) itemView.findViewById(R.id.rc_tv_time);
            descView = (TextView) itemView.findViewById(R.id.rc_tv_des);
            nameView = (TextView) itemView.findViewById(R.id.rc_tv_name);
            coverView = (LoadImageView) itemView.findViewById(R.id.rc_iv_one);
            viewCountView = (TextView) itemView.findViewById(R.id.rc_tv_looknum);
            supportCountView = (TextView) itemView.findViewById(R.id.rc_tv_zannum);
            commentCountView = (TextView) itemView.findViewById(R.id.rc_tv_renum);
            supportIcon = (ImageView) itemView.findViewById(R.id.rc_iv_zannum);
            bottomBar = (RelativeLayout) itemView.findViewById(R.id.feed_bottom);
            userFileLayout = (LinearLayout) itemView.findViewById(R.id.id_userfile);
            followLayout = (LinearLayout) itemView.findViewById(R.id.rc_ll_follow);
            supportIcon = (ImageView) itemView.findViewById(R.id.rc_iv_zannum);
            progressIcon = (ImageView) itemView.findViewById(R.id.rc_iv_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            videoView = (TextureVideoView) itemView.findViewById(R.id.item_videoview);
            tagWrapper = (LinearLayout) itemView.findViewById(R.id.hls_wrapper);
            tagFlowLayout = (LinearLayout) itemView.findViewById(R.id.ll_flow_layout);
            surgateView = (TextView) itemView.findViewById(R.id.rc_tv_surgate);
            tagScrollView = (LyHorizontalScrollView) itemView.findViewById(R.id.hls);
            knowledgeView = (TextView) itemView.findViewById(R.id.tv_feed_knowledge);
            zanLayout = (RelativeLayout) itemView.findViewById(R.id.item_zan);
            zanContainer = (LinearLayout) itemView.findViewById(R.id.item_zan_container);
            dividerView = itemView.findViewById(R.id.item_feed_divider);
            headIcon = (ImageView) itemView.findViewById(R.id.rv_icon_head);
            waterMarkView = (ImageView) itemView.findViewById(R.id.iv_water);
            AdapterHelper.addUpvoteViews(zanContainer, itemWidth, context);
        }

        /**
         * Marks the holder active before the cache check, so a download that finishes later can
         * still start playback here.
         */
        @Override
        public void setActive(View newActiveView, int newActiveViewPosition) {
            LogUtils.e("激活 position=" + newActiveViewPosition);
            // newActiveViewPosition is an adapter position, so the header is taken off here.
            FeedBean feedBean = feeds.get(getmHeadView() != null ? newActiveViewPosition - 1 : newActiveViewPosition);
            String videoUrl = feedBean.video;
            playState = STATE_ACTIVE;
            // Plays only when the file is cached and the player's current path is empty or differs
            // from the feed's video URL.
            if (isVideoCached(videoUrl)) {
                if (!TextUtils.isEmpty(videoView.getPath())) {
                    if (!videoUrl.equals(videoView.getPath())) {
                        LogUtils.e("激活 position=" + newActiveViewPosition);
                        playVideo(this, videoUrl);
                    }
                } else {
                    if (TextUtils.isEmpty(videoView.getPath())) {
                        LogUtils.e("激活 position=" + newActiveViewPosition);
                        playVideo(this, videoUrl);
                    }
                }
            }
        }

        @Override
        public void deactivate(View currentView, int position) {
            playState = STATE_DEACTIVATED;
            if (videoView.isVideoPlaying()) {
                videoView.stopVideo();
                LogUtils.e("静默 position=" + position);
            }
            showCover();
        }

        /**
         * The video becomes visible at once while the cover fades to transparent; onAnimationEnd
         * then sets the cover to GONE. Any earlier cover animation is cancelled first so two fades
         * do not overlap.
         */
        public void showVideo() {
            videoView.setAlpha(1.0f);
            cancelAnimation(coverView);
            fadeOutView(coverView);
        }

        /**
         * The fade is cancelled before alpha and visibility are written, so the old fade cannot
         * change the cover after it has been restored.
         */
        public void showCover() {
            cancelAnimation(coverView);
            videoView.setAlpha(0.0f);
            coverView.setAlpha(1.0f);
            coverView.setVisibility(View.VISIBLE);
        }

        private void cancelAnimation(View viewToFadeOut) {
            ViewCompat.animate(viewToFadeOut).cancel();
        }

        /**
         * This holder is the animation listener, so onAnimationEnd receives the faded view.
         */
        private void fadeOutView(View viewToFadeOut) {
            ViewCompat.animate(viewToFadeOut).setListener(this).alpha(0.0f);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        /**
         * Sets the faded cover to GONE once its animation ends; showCover makes it VISIBLE again.
         */
        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

    public interface onClickItemChildListener {
        void onClickItemChild(int position);
    }

    /**
     * Receives upvote and remove-upvote requests from both row types with the feed's id and the
     * feed itself; the adapter sends them only while a user is logged in.
     */
    public interface SupportListener {
        void support(long id, FeedBean feed);

        void deleteSupport(long id, FeedBean feed);
    }

    /**
     * Must be called before the adapter creates any rows, because holder constructors pass this
     * loader to the picture grids.
     */
    public void setImageLoadUtils(ImageLoadUtils imageLoadUtils) {
        this.imageLoadUtils = imageLoadUtils;
    }

    /**
     * Receives taps from the tag views set up by bindTagViews. It records a community_tag event
     * and opens the feed list for the tapped label.
     */
    @Override
    public void tagListener(Label label) {
        MobclickAgentValue.onEvent(context, "community_tag");
        Bundle bundle = new Bundle();
        bundle.putParcelable("FeedsWithTagDatas", label);
        AdapterHelper.startActivity(context, FeedsWithTagActivity.class, bundle);
    }

    /**
     * Always plays the local cached file for url, never the URL itself, then switches from cover
     * to video. Both callers check isVideoCached first.
     */
    public void playVideo(RecommendViewHolderVideo holder, String url) {
        holder.videoView.setVideoPath(videoDowloadUtils.getCachedFilePath(url));
        holder.videoView.prepareVideo();
        holder.videoView.startVideo();
        holder.showVideo();
    }

    /**
     * False for a null or empty URL; otherwise true only if the cached file for that URL exists on
     * disk.
     */
    private boolean isVideoCached(String url) {
        return !TextUtils.isEmpty(url) && new File(videoDowloadUtils.getCachedFilePath(url)).exists();

    }

    /**
     * Returns the holder bound at an adapter position only if it is a video holder. Image rows,
     * and positions with no laid-out holder (where the lookup gives null), return null.
     */
    @Override
    public ListItem getListItem(int position) {
        LogUtils.e("recycle position" + position);
        BaseHolder viewHolder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(position);
        boolean flag = viewHolder instanceof ListItem;
        if (flag) {
            LogUtils.e(position + "recycle holder" + flag);
            return (ListItem) viewHolder;
        } else {
            return null;
        }
    }

    /**
     * Uses getItemCount, not the feed-only getCount, to match the adapter positions that
     * getListItem looks up.
     */
    @Override
    public int listItemSize() {
        return getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Opens a profile from an upvoter avatar. It sends a UserBean that holds only the id and
     * avatar URL, under the same bundle key that the author tap fills with a whole FeedBean.
     */
    @Override
    public void clcickAvtal(long id, String avtalUrl) {
        UserBean userBean = new UserBean();
        userBean.id = id;
        userBean.avatarUrl = avtalUrl;
        Bundle bundle = new Bundle();
        bundle.putParcelable("PerSonInfoAcitvityDatas", userBean);
        AdapterHelper.startActivity(context, PerserInfoActivity.class, bundle);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
