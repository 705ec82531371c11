/*
 * Shows one feed post with its comments and lets the user comment, reply, support the post, follow
 * its author and delete or copy content. The opening extra is one of four parcelables, and each
 * yields a feed id. The post is always fetched by that id first, and the first comment page is
 * requested only once that succeeds. The header views live in a RecommendViewHolder that is
 * inflated once, when the first comment page arrives, and is handed to CommentAdapter as its head
 * view. The list click, delete, copy and compose code all share the reply target held in comment,
 * and unsent text is kept as drafts keyed by feed id and comment id through DraftUtils.
 */
package com.selretix.bunny.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.CommentAdapter;
import com.selretix.bunny.adapter.DisyPlayRecycleAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.UserMessage;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.VideoDowloadUtils;
import com.selretix.bunny.dialog.DeleteReportDialog;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.media.video.LyTextureVideoView;
import com.selretix.bunny.media.video.VideoviewActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.InputSoftUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.CommentMorePop;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.GridItemDecoration;
import com.selretix.bunny.view.LoadImageView;
import com.selretix.bunny.view.LyDisplayAllRecycleView;
import com.selretix.bunny.view.LyHorizontalScrollView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.NineGridLayout;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：动态详情、评论
 */
public class CommentActivity extends BaseActivity implements AdapterHelper.TagListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener,
        DeleteReportDialog.DialogDeleteListener, CommentMorePop.PopListener, TalkSpan.TalkSpanListener {

    private LyRecycleView recyclerView;
    private TextView cm_tv_publish, cm_tv_cancle, cm_tv_edit_title;
    private EditText cm_et_edit_detial;
    private TextView cm_tv_edit, cm_tv_publish_detial;
    private LinearLayout include_edit, include_button, main_comment;
    private FrameLayout fl_mask;
    ImageLoadUtils utils;
    private CommentAdapter commentAdapter;
    private DeleteReportDialog dialog;
    /**
     * Holds the latest compose text. The TextWatcher updates it on every keystroke, and
     * postFeedComment, showSmallText and onPause re-read it from the field. The cancel button
     * checks it to decide whether the reply target survives.
     */
    private String content;
    /**
     * Holds the loaded post. FEED_INFO_GET replaces it with the prepared bean, and a matching
     * FeedBean event replaces it as well. A failed load sets it to null, which showPop and the
     * edit button check before using it.
     */
    private FeedBean feedBean;
    private PtrFrameLayout ptrFrameLayout;
    private FeedFlollowAtDataBean feedFlollowBean;
    private View headerView;
    private UserMessage userMessage;
    private TextView no_content;
    /**
     * pullDataFromServer uses this value to pick which intent bean supplies the feed id. It stays
     * 0 when the activity starts without extras.
     */
    private int type;// 1feed 2FeedComment 3UserMessage 4FeedFlollowAtData
    private boolean isToTop;
    /**
     * Set only from the intent, and read only for its feedId when the post is fetched.
     */
    private FeedComment feedComment;
    /**
     * Holds the current reply or action target. It is set from a tapped comment or built from a
     * UserMessage, and delete, copy, showEditView and postFeedComment all read it. Null means a
     * top-level comment on the feed.
     */
    private FeedComment comment;
    public static final String DATA = "datas";
    private RecommendViewHolder holder;
    private ImageView more_button;
    private DialogProgress dialogProgress;
    private static final String FILENAME = "filename";
    private DisyPlayRecycleAdapter disyPlayAdapter;
    /**
     * Holds the last height applied to the supporter grid, so setRecycleViewHeight replaces layout
     * params only when the row count changes the height.
     */
    private int lastHeight;
    /**
     * Column count of the supporter grid, taken from AdapterHelper.calcTagCount in onCreate.
     * setRecycleViewHeight also uses it as the divisor when counting rows.
     */
    private int zanSize;
    public static final String POSITION = "position";
    public static final String SOURCE = "source";
    public static final String REPORT = "report";
    private VideoDowloadUtils dowloadUtils;
    Handler handler = new Handler();
    CommentMorePop pop;
    public ImageView rc_iv_progress;
    /**
     * After the first page arrives, this is the same list instance CommentAdapter received. Later
     * pages change it in place, and it also supplies the paging cursor and the click lookups.
     */
    private List<FeedComment> feedCommentList = new ArrayList<>();
    /**
     * True only when the screen was opened from a UserMessage. The first comment page then opens
     * the reply editor once and clears this flag.
     */
    private boolean firstShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getIntentData();
        getViews();
        setViews();
        setListeners();
        utils = ImageLoadUtils.getInstance(context);
        // The mask returns true for every touch, so nothing behind it reacts while the compose
        // panel is open.
        fl_mask
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        dialogProgress = new DialogProgress(context, R.style.LoadingDialogStyle);
        EventBus.getDefault().register(this);
        dowloadUtils = VideoDowloadUtils.getInstance(context);
        // Starts the load chain after 200 ms. autoRefresh triggers onRefreshBegin, which fetches
        // the post, and the post's success handler then requests the first comment page.
        ptrFrameLayout.postDelayNew(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);

        MobclickAgentValue.onEvent(context, "community_detail");

        // Must be set before any supporter grid is built, because setDisplayAdapter and
        // setRecycleViewHeight both divide or lay out by this column count.
        zanSize = AdapterHelper.calcTagCount(context);
    }

    /**
     * Each check reads the DATA extra again. A parcelable has only one class, so at most one
     * branch sets type and its bean. Without extras no bean is set and type stays 0.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getParcelable(DATA) instanceof FeedBean) {
                feedBean = bundle.getParcelable(DATA);
                type = 1;
            }
            if (bundle.getParcelable(DATA) instanceof FeedFlollowAtDataBean) {
                feedFlollowBean = bundle.getParcelable(DATA);
                type = 4;
            }
            if (bundle.getParcelable(DATA) instanceof FeedComment) {
                feedComment = bundle.getParcelable(DATA);
                type = 2;
            }
            if (bundle.getParcelable(DATA) instanceof UserMessage) {
                // A UserMessage also becomes a reply target with isOwn 0, so postFeedComment sends
                // a reply to that user rather than a top-level comment.
                userMessage = bundle.getParcelable(DATA);
                firstShow = true;
                type = 3;
                comment = new FeedComment();
                comment.nickName = userMessage.nickName;
                comment.userId = userMessage.userId;
                comment.id = userMessage.commentId;
                comment.isOwn = 0;
            }
        }
    }

    /**
     * Only the refresh path sends anything, and isLoadMore is ignored. The id comes from whichever
     * bean getIntentData stored. With type 0 no request goes out and the pull header is not
     * completed here.
     */
    private void pullDataFromServer(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            this.isRefresh = true;
            if (type == 1)
                AppApi.getFeedInfo(context, "" + feedBean.id, this, request_tag);
            if (type == 2)
                AppApi.getFeedInfo(context, "" + feedComment.feedId, this, request_tag);
            if (type == 3)
                AppApi.getFeedInfo(context, "" + userMessage.feedId, this, request_tag);
            if (type == 4)
                AppApi.getFeedInfo(context, "" + feedFlollowBean.id, this, request_tag);
        }
    }

    private void pullComment(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            // The first page is requested with "-1" as the cursor. pullComment always uses
            // feedBean.id, so it must run after FEED_INFO_GET has set feedBean.
            AppApi.getFeedComments(context, "" + feedBean.id, "-1", "" + limit, this, request_tag);
            this.isRefresh = true;
        }
        if (isLoadMore) {
            this.isLoadMore = true;
            LogUtils.e("qing qiu loadmore");
            // Paging is cursor based: the id of the last loaded comment is sent as the starting
            // point. On an empty list no request is made, but isLoadMore stays true until
            // resetPullIndex or a later page clears it.
            if (feedCommentList != null && feedCommentList.size() > 0) {
                AppApi.getFeedComments(context, "" + feedBean.id, "" + feedCommentList.get(feedCommentList.size() - 1).id, "" + limit, this, request_tag);
            }
        }
    }

    /**
     * Binds the whole header from feedBean. It needs the holder created in setRecycleView, so it
     * only runs from setListView after the first comment page. Its call to resetHeadSupportView
     * and its own last line both run setDisplayAdapter, so the supporter grid is rebound twice on
     * each call.
     */
    private void setDataForHeadView() {
        /**
         * info
         */
        AdapterHelper.setFeedTip(holder.tvSurgate, feedBean);
        AdapterHelper.setGroupIcon(feedBean.userGroup, holder.iconHead);
        AdapterHelper.showFeedImage(context, feedBean.waterMark, holder.ivWater, feedBean.waterMarkUrl);//水印
        // The first matching test wins. For example, userGroup.group 3 with feedType 1 still hides
        // the tag strip, while group 1 with feedType 1 binds labelList and shows it.
        if (feedBean.userGroup != null && feedBean.userGroup.group > 1) {
            holder.hlsWrapper.setVisibility(View.GONE);
        } else if (feedBean.feedType == 1) {
            AdapterHelper.bindTagViews(holder.flowLayout, feedBean.labelList, this);
            holder.hlsWrapper.setVisibility(View.VISIBLE);
        } else {
            holder.hlsWrapper.setVisibility(View.GONE);
        }
        /**
         * knowledge
         */
        if (TextUtils.isEmpty(feedBean.linkTitle) || TextUtils.isEmpty(feedBean.linkUrl)) {
            holder.tvKnowledge.setVisibility(View.GONE);
        } else {
            holder.tvKnowledge.setVisibility(View.VISIBLE);
            holder.tvKnowledge.setText("知识:" + feedBean.linkTitle);
            holder.tvKnowledge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // linkType "1" opens the in-app info page through gotoInfoActivity, and "2"
                    // opens WebviewRecoverActivity with type 4. Any other value makes the tap do
                    // nothing.
                    if (feedBean.linkType.equals("1")) {
                        gotoInfoActivity(feedBean.linkUrl, "", feedBean.linkTitle, feedBean.linkShareContent);
                    }
                    if (feedBean.linkType.equals("2")) {
                        Intent intent = new Intent(context, WebviewRecoverActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("url", feedBean.linkUrl);
                        intent.putExtra("fromFeed", "-1");
                        context.startActivity(intent);
                    }
                }
            });
        }
        /**
         * content
         */
        if (feedBean.type <= 2) {
            holder.videoWrapper.setVisibility(View.GONE);
            if (feedBean.images != null && feedBean.images.size() > 0) {
                holder.ninePic.setUtils(utils);
                AdapterHelper.setNineGridImages(holder.ninePic, feedBean.images, feedBean);
                holder.ninePic.setVisibility(View.VISIBLE);
            } else {
                holder.ninePic.setVisibility(View.GONE);
            }

        } else {
            holder.ninePic.setVisibility(View.GONE);
            holder.videoWrapper.setVisibility(View.VISIBLE);
            holder.loadImage.starting();
            // If the file is already cached, checkMp4VideoHas starts playback and the cover stays
            // hidden. Otherwise the cover is loaded, and tapping it downloads the video.
            if (checkMp4VideoHas(feedBean.video, holder)) {
                holder.loadImage.setVisibility(View.GONE);
            } else {
                holder.loadImage.setVisibility(View.VISIBLE);
                utils.loadPictureWithPic(holder.loadImage, feedBean.images.get(0).url, R.drawable.zhanwei, R.drawable.zhanwei, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loadImage.preparePlaySuccess();
                    }

                    public void onSuccess(View view) {

                    }

                    @Override
                    public void onError() {

                    }

                    public void onPregress(long bytesWritten, long totalSize, boolean isCompleteSize) {

                    }
                });
                holder.loadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner is shown and rotated before the download begins. Both
                        // callbacks stop and hide it again.
                        holder.loadImage.starting();
                        holder.ivProgress.setVisibility(View.VISIBLE);
                        showAnimation(holder);
                        // On success the cached path now exists, so checkMp4VideoHas switches to
                        // the video view and starts it. On error the cover falls back to video_bg
                        // and is marked as failed.
                        dowloadUtils.download(feedBean.video, new VideoDowloadUtils.Callback() {
                            @Override
                            public void onSuccess(View imageView, String path) {

                            }

                            @Override
                            public void onSuccess(String path) {
                                cancleAnimation(holder);
                                holder.ivProgress.setVisibility(View.GONE);
                                checkMp4VideoHas(feedBean.video, holder);
                            }

                            @Override
                            public void onError(String error) {
                                holder.loadImage.setImageResource(R.drawable.video_bg);
                                cancleAnimation(holder);
                                holder.ivProgress.setVisibility(View.GONE);
                                holder.loadImage.preparePlayFail();
                            }
                        });
                    }
                });
            }
            // A tap on the inline video opens the full-screen player with the cached file path,
            // not the remote URL.
            holder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoviewActivity.openVideoActivity(context, dowloadUtils.getCachedFilePath(feedBean.video), 1);
                }
            });
        }
        if (!TextUtils.isEmpty(feedBean.avatarUrl))
            utils.loadPictureWithPic(holder.ivPhoto, feedBean.avatarUrl,
                    R.drawable.default_head, R.drawable.default_head);
        if (!TextUtils.isEmpty(feedBean.content)) {
            holder.tvDes.setVisibility(View.VISIBLE);
            holder.tvDes.setText(feedBean.spannableString);
            AdapterHelper.setTalkTouchListener(holder.tvDes, context);
        } else {
            holder.tvDes.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(feedBean.time))
            holder.tvTime.setText(feedBean.time);
        // A watermark image is loaded only when waterMark is 1 and a URL is present. Any other
        // value hides it.
        if (feedBean.waterMark == 1) {
            if (!TextUtils.isEmpty(feedBean.waterMarkUrl)) {
                utils.loadPicture(holder.ivWater, feedBean.waterMarkUrl);
                holder.ivWater.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivWater.setVisibility(View.GONE);
        }
        if (feedBean.nickNameWrapper != null)
            holder.tvName.setText(feedBean.nickNameWrapper);
        // Group 3 with a non-empty job and a layoutBean shows the job label with a 3 dp left
        // margin. Group 3 without a job leaves the name params unchanged. Every other group resets
        // the name params and hides the job label.
        if (feedBean.userGroup != null && feedBean.userGroup.group == 3) {
            if (!TextUtils.isEmpty(feedBean.userGroup.job) && feedBean.layoutBean != null) {
                feedBean.layoutBean.jobParams.setMargins(DensityUtil.dpToPx(context, 3), 0, 0, 0);
                holder.tvJob.setLayoutParams(feedBean.layoutBean.jobParams);
                holder.tvName.setLayoutParams(feedBean.layoutBean.nickParams);
                holder.tvJob.setVisibility(View.VISIBLE);
                holder.tvJob.setText(feedBean.userGroup.job);
            }
        } else {
            holder.tvName.setLayoutParams(feedBean.layoutBean.nickParams);
            holder.tvJob.setVisibility(View.GONE);
        }
        resetHeadSupportView();
        // Opens the author's profile by passing the whole feed bean under the key that
        // PerserInfoActivity reads.
        holder.userFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("PerSonInfoAcitvityDatas", feedBean);
                openActivity(PerserInfoActivity.class, bundle);
            }
        });
        /**
         * comment
         */
        if (feedCommentList == null || feedCommentList.size() == 0) {
            no_content.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            no_content.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Posted so it runs after the newly bound tags have been laid out, which returns the tag
        // strip to its left edge.
        handler.post(new Runnable() {
            @Override
            public void run() {
                holder.hls.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });

        setDisplayAdapter();
    }

    /**
     * When logged in, the stored user's name, avatar and id are passed. Otherwise the author's
     * name and avatar are passed with the feed id. The islogin flag tells WebViewActivity which
     * case applies.
     */
    private void gotoInfoActivity(String url_, String imageUrl, String title, String shareContent) {
        String name;
        String avatarUrl;
        String id;
        boolean islogin;
        if (CommonUtils.isLogined(context)) {
            UserBean bean = SpUtils.getUserBean(context, new Gson());
            name = bean.nickName;
            avatarUrl = bean.avatarUrl;
            id = bean.id + "";
            islogin = true;
        } else {
            name = feedBean.nickName;
            avatarUrl = feedBean.avatarUrl;
            id = feedBean.id + "";
            islogin = false;
        }
        WebViewActivity.startWebViewActivity(context, 3,
                name,
                url_,
                avatarUrl,
                islogin,
                id,
                mSession.getToken(),
                imageUrl,
                title, shareContent);
    }

    /**
     * With no supporters the adapter is dropped and the section is hidden, so a later supporter
     * creates a fresh adapter. Otherwise the grid is resized, and the adapter and item decoration
     * are created only once. Later calls just swap the items.
     */
    private void setDisplayAdapter() {
        LogUtils.e("setDisplayAdapter--------");
        if (CommonUtils.isEmpty(feedBean.supportUsers)) {
            disyPlayAdapter = null;
            holder.itemZan.setVisibility(View.GONE);
        } else {
            holder.itemZan.setVisibility(View.VISIBLE);
            if (feedBean != null && !CommonUtils.isEmpty(feedBean.supportUsers)) {
                setRecycleViewHeight(feedBean.supportUsers.size());
            }
            if (disyPlayAdapter == null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, zanSize);
                holder.supportRecycleView.setLayoutManager(gridLayoutManager);
                holder.supportRecycleView.setHasFixedSize(true);
                holder.supportRecycleView.setItemAnimator(new DefaultItemAnimator());
                disyPlayAdapter = new DisyPlayRecycleAdapter(context, feedBean.supportUsers, utils);
                holder.supportRecycleView.setAdapter(disyPlayAdapter);
                holder.supportRecycleView.addItemDecoration(new GridItemDecoration(context));
            } else {
                disyPlayAdapter.setItems(feedBean.supportUsers);
                // Skipped while isThis is set, which marks a support change this screen made
                // itself.
                if (!isThis)
                    disyPlayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Acts only on an animation that has actually started, so calling it when showAnimation never
     * ran does nothing.
     */
    private void cancleAnimation(RecommendViewHolder holder) {
        Animation anim = holder.ivProgress.getAnimation();
        if (anim != null && anim.hasStarted()) {
            anim.cancel();
            holder.ivProgress.clearAnimation();
        }
    }

    public void showAnimation(RecommendViewHolder holder) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_anim_rotate);
        holder.ivProgress.startAnimation(rotateAnimation);
    }

    /**
     * Returns true and starts playback only when the cached file exists. The player starts from
     * onPrepared, after setVideoPath has loaded the file, and the cover is hidden.
     */
    private boolean checkMp4VideoHas(String video, final RecommendViewHolder holder) {
        File singleVideoDir = new File(dowloadUtils.getCachedFilePath(video));
        if (singleVideoDir.exists()) {
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setVideoPath(dowloadUtils.getCachedFilePath(video));
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    holder.videoView.start();
                }
            });
            holder.loadImage.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebinds the support state and counters from feedBean and replaces the support button
     * listener. Callers run it after every local or event-driven change to isSupported, supportNum
     * or supportUsers.
     */
    private void resetHeadSupportView() {
        if (feedBean.isSupported == 1) {
            holder.ivZanNum.setSelected(true);
        } else {
            holder.ivZanNum.setSelected(false);
        }
        holder.tvLookNum.setText(feedBean.viewNum + "");
        holder.tvReplyNum.setText(feedBean.commentNum + "");
        holder.tvZanNum.setText(feedBean.supportNum + "");
        holder.llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login. Otherwise the request is chosen by the current
                // isSupported value: 0 sends supportFeed and 1 sends cancelSupportFeed. The
                // progress dialog is dismissed in the matching success or error branch.
                if (!CommonUtils.isLogined(context)) {
                    AdapterHelper.startActivity(context, LoginActivity.class, null);
                } else {
                    if (dialogProgress != null && !dialogProgress.isShowing()) {
                        dialogProgress.show();
                    }
                    if (feedBean.isSupported == 0) {
                        AppApi.supportFeed(context, "" + feedBean.id, CommentActivity.this, request_tag);
                    } else {
                        AppApi.cancelSupportFeed(context, "" + feedBean.id, CommentActivity.this, request_tag);
                    }
                }
            }
        });
        setDisplayAdapter();
    }

    /**
     * Must run after commentAdapter exists, because the header is handed to it through
     * setmHeadView. setListView calls this right after creating the adapter.
     */
    private void setRecycleView() {
        headerView = View.inflate(context, R.layout.item_recycle_recommend, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params2);
        holder = new RecommendViewHolder(headerView);

        // Tapping the reply count clears any reply target, so the editor opens for a top-level
        // comment.
        holder.tvReplyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = null;
                showEditView();
            }
        });
        // This login-only listener lasts until resetHeadSupportView installs the support-toggle
        // listener on the same view.
        holder.llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                }
            }
        });

        no_content = (TextView) headerView.findViewById(R.id.no_content);
        commentAdapter.setmHeadView(headerView);
    }

    /**
     * The first call creates the adapter and header using the given list as its backing list.
     * Later calls clear and refill that list on refresh, or append to it on load-more. Both flags
     * are reset after use.
     */
    private void setListView(List<FeedComment> feedComments) {
        if (commentAdapter == null) {
            isRefresh = false;
            feedCommentList = feedComments;
            commentAdapter = new CommentAdapter(context, feedCommentList, utils);
            commentAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(commentAdapter);
            setRecycleView();
            Bundle bundle = getIntent().getExtras();
            // When the opening intent carries REPORT equal to "report", the list jumps to position
            // 1 instead of staying at the top.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(REPORT)) && bundle.getString(REPORT).equals(REPORT)) {
                recyclerView.scrollToPosition(1);
            }
        } else {
            if (isRefresh) {
                feedCommentList.clear();
                feedCommentList.addAll(feedComments);
                isRefresh = false;
                // After a refresh the video file may have been downloaded in the meantime, so the
                // cache is checked again to start playback.
                if (!TextUtils.isEmpty(feedBean.video)) {
                    checkMp4VideoHas(feedBean.video, holder);
                }
            }
            if (isLoadMore) {
                recyclerView.setLoadMoreFinish();
                feedCommentList.addAll(feedComments);
                isLoadMore = false;
            }
            commentAdapter.setComments(feedCommentList);
            commentAdapter.notifyDataSetChanged();
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (feedCommentList == null || feedCommentList.size() == 0) {
            no_content.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            no_content.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A short page means there is no more data. For example, with limit 20, a page of 7
        // disables pull-up loading, while a full page of 20 keeps it on. Either way, the current
        // load-more state is finished first.
        if (feedComments.size() < limit) {
            recyclerView.setLoadMoreFinish();
            recyclerView.setEnablePullUpRefresh(false);
        } else {
            recyclerView.setLoadMoreFinish();
            recyclerView.setEnablePullUpRefresh(true);
        }
        setDataForHeadView();
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        recyclerView = (LyRecycleView) findViewById(R.id.recycleView);
        cm_tv_cancle = (TextView) findViewById(R.id.cm_tv_cancle);
        cm_et_edit_detial = (EditText) findViewById(R.id.cm_et_edit_detial);
        cm_tv_edit = (TextView) findViewById(R.id.cm_tv_edit);
        cm_tv_publish = (TextView) findViewById(R.id.cm_tv_publish);
        cm_tv_publish_detial = (TextView) findViewById(R.id.cm_tv_publish_detial);
        include_edit = (LinearLayout) findViewById(R.id.include_edit);
        include_button = (LinearLayout) findViewById(R.id.include_button);
        main_comment = (LinearLayout) findViewById(R.id.main_comment);
        fl_mask = (FrameLayout) findViewById(R.id.fl_mask);
        dialog = new DeleteReportDialog(context,
                R.style.DialogStyle);
        rc_iv_progress = (ImageView) findViewById(R.id.rc_iv_progress);
        more_button = (ImageView) findViewById(R.id.title_button);
        cm_tv_edit_title = (TextView) findViewById(R.id.cm_tv_edit_title);
        // Pull-up loading starts enabled. setListView switches it on or off after each page, based
        // on page size.
        recyclerView.setEnablePullUpRefresh(true);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frameLayout);
    }

    @Override
    public void setViews() {
        super.setViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        tv_title.setText(R.string.title_comment);
        more_button.setVisibility(View.VISIBLE);
        more_button.setImageResource(R.drawable.select_commen_more);
        // Both publish buttons start disabled. The TextWatcher enables them once the field holds
        // at least one character.
        setEnabled(false);
        Custom_fresh_handler freshHandler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(freshHandler);
        ptrFrameLayout.addPtrUIHandler(freshHandler);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Requires login and a loaded post. The popup type follows ownership and follow state: 3 for
     * the user's own post, 1 for an unfollowed author and 2 for a followed one.
     */
    public void showPop() {
        if (!CommonUtils.isLogined(context)) {
            openActivity(LoginActivity.class);
            return;
        }
        if (feedBean == null) {
            ShowMessage.showToast(context, "访问的内容不存在或已删除");
            return;
        }
        if (pop == null) {
            pop = new CommentMorePop(context);
        }
        if (CommonUtils.isLogined(context) && feedBean.isOwn == 1) {
            pop.setType(3);
        }
        if (CommonUtils.isLogined(context) && feedBean.isOwn == 0) {
            if (feedBean.isFollowed == 0) {
                pop.setType(1);
            } else {
                pop.setType(2);
            }
        }
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setListener(this);
        pop.setAnimationStyle(R.style.anim_popup_dir);
        pop.showAsDropDown(more_button, 0, 0);
        // Dims the window to half alpha while the popup is shown. popDissmiss restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    private void setEnabled(boolean isEnable) {
        cm_tv_publish.setEnabled(isEnable);
        cm_tv_publish_detial.setEnabled(isEnable);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        more_button.setOnClickListener(this);
        cm_tv_cancle.setOnClickListener(this);
        cm_tv_edit.setOnClickListener(this);
        cm_tv_publish.setOnClickListener(this);
        cm_tv_publish_detial.setOnClickListener(this);
        dialog.setListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullDataFromServer(true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View mContent, View mHeaderView) {
                LogUtils.e("checkCanDoRefresh" + PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, mContent, mHeaderView));
                // The check uses recyclerView rather than mContent, so the pull-down refresh is
                // allowed only when the list itself can't scroll further up.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, recyclerView, mHeaderView);
            }
        });
        recyclerView.setLoadMoreListener(new LyRecycleView.OnRefreshListener() {
            @Override
            public void onFromEndListener() {
                // An empty list has no last id to page from, so load-more is ignored until the
                // first page has items.
                if (CommonUtils.isEmpty(feedCommentList)) {
                } else {
                    pullComment(false, true);
                }
            }
        });
        cm_et_edit_detial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any text at all enables publishing. Trimming and the length and emoji limits are
                // checked later, in postFeedComment.
                if (s.length() > 0) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
                LogUtils.e(s.toString());
                content = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        main_comment.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //以下判断输入法是否显示
                if (bottom - oldBottom > 100) {
                    // The bottom edge grew by more than 100 px, for example from 1100 to 1800. If
                    // the compose panel is still open, it is collapsed after 200 ms so the draft
                    // is saved and the small bar shows again.
                    if (include_edit.getVisibility() == View.VISIBLE) {
                        new Handler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSmallText();
                                    }
                                }, 200);
                    }
                }
            }
        });
        recyclerView.setListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is RecyclerView's idle state. utils is paused while the list is
                // dragged or settling and resumed when it stops.
                if (newState != 0) {
                    utils.pauseTag();
                } else {
                    utils.resumeTag();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_button:
                showPop();
                break;
            case R.id.cm_tv_publish:
            case R.id.cm_tv_publish_detial:
                MobclickAgentValue.onEvent(context, "community_comment");
                postFeedComment();
                break;
            case R.id.cm_tv_cancle:
                // An empty cancel drops the reply target. A typed reply keeps it, so showSmallText
                // saves the draft under that comment's id.
                if (TextUtils.isEmpty(content) && comment != null) {
                    comment = null;
                }
                hideSoftInput(v.getWindowToken());
                showSmallText();
                break;
            case R.id.cm_tv_edit:
                if (feedBean == null) {
                    ShowMessage.showToast(context, "访问的内容不存在或已删除");
                    return;
                }
                cm_tv_edit_title.setText("写评论");
                showEditView();
                break;
        }
    }

    /**
     * The checks run in this order: login, empty text, more than 300 characters, emoji. Each
     * failure shows a toast and returns before the progress dialog appears.
     */
    private void postFeedComment() {
        if (!CommonUtils.isLogined(context)) {
            openActivity(LoginActivity.class);
            return;
        }
        content = Tools.values(cm_et_edit_detial);
        if (TextUtils.isEmpty(content)) {
            ShowMessage.showToast(context, "写点评论吧");
            return;
        }
        if (content.length() > 300) {
            ShowMessage.showToast(context, "评论最多三百字");
            return;
        }
        if (CommonUtils.containsEmoji(content)) {
            ShowMessage.showToast(context, getResources().getString(R.string.no_emoj));
            return;
        }
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context, R.style.LoadingDialogStyle);
        }
        dialogProgress.show();
        // isPosting blocks a second request while one is pending. The dialog is still shown on a
        // repeated tap.
        if (!isPosting) {
            isPosting = true;
            // A missing target, or one the user wrote (isOwn 1), posts a top-level comment. Any
            // other target sends a reply addressed to that comment's userId.
            if (comment == null || comment.isOwn == 1) {
                AppApi.commentFeed(context, "" + feedBean.id, content, this, request_tag);
            } else {
                AppApi.replyComment(context, "" + feedBean.id, "" + comment.userId, content, this, request_tag);
            }
        }
    }

    @Override
    public void setIcBack() {
        finish();
    }

    /**
     * Only the owner of the post can delete it from here. Logged-out users get no response.
     */
    @Override
    public void setTv_next() {
        if (!CommonUtils.isLogined(context)) {
            return;
        }
        if (feedBean.isOwn == 1) {
            AppApi.deleteFeed(context, "" + feedBean.id, this, request_tag);
        }
    }

    /**
     * Loads the draft for the current target, sets the title and hint, swaps in the compose panel
     * and mask, then focuses the field and asks for the soft keyboard.
     */
    private void showEditView() {
        String replyDraft;
        if (comment != null) {
            String replyTo = "回复:" + comment.nickName;
            SpannableString str;
            str = new SpannableString(replyTo);
            ForegroundColorSpan redColor = new ForegroundColorSpan(getResources()
                    .getColor(R.color.color_ff5912));
            // The color span starts at the colon and runs to the end. For a nickname of two
            // characters, replyTo has length 5 and the span covers indices 2 to 5: the colon and
            // the name.
            str.setSpan(redColor, replyTo.indexOf(":"), replyTo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cm_tv_edit_title.setText(str);
            cm_et_edit_detial.setHint("@:" + comment.nickName);
            // Reply drafts are keyed by the comment's feedId and id. Top-level drafts use the feed
            // id with 0 as the comment id, so the two kinds never overwrite each other.
            replyDraft = DraftUtils.getInstance(context).getDraft(comment.feedId, comment.id).report;
        } else {
            cm_tv_edit_title.setText("写评论");
            cm_et_edit_detial.setHint("");
            replyDraft = DraftUtils.getInstance(context).getDraft(feedBean.id, 0l).report;
        }
        if (!TextUtils.isEmpty(replyDraft)) {
            cm_et_edit_detial.setText(replyDraft);
            // Places the caret after the restored draft so typing continues at its end.
            cm_et_edit_detial.setSelection(replyDraft.length());
        } else {
            cm_et_edit_detial.setText("");
        }
        include_button.setVisibility(View.GONE);
        include_edit.setVisibility(View.VISIBLE);
        fl_mask.setVisibility(View.VISIBLE);
        cm_et_edit_detial.findFocus();
        cm_et_edit_detial.setFocusable(true);
        cm_et_edit_detial.setFocusableInTouchMode(true);
        cm_et_edit_detial.requestFocus();
        cm_et_edit_detial.requestFocusFromTouch();
        InputMethodManager inputManager = (InputMethodManager) cm_et_edit_detial
                .getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(cm_et_edit_detial, 0);
    }

    /**
     * Collapses the compose panel and stores its text as a draft under the current key, or removes
     * that draft when the field is empty. An empty reply also drops the reply target. flushDraft
     * runs after every change.
     */
    void showSmallText() {
        include_button.setVisibility(View.VISIBLE);
        include_edit.setVisibility(View.GONE);
        fl_mask.setVisibility(View.GONE);
        content = Tools.values(cm_et_edit_detial);
        if (!TextUtils.isEmpty(content)) {
            cm_tv_edit.setText(content);
            if (comment != null) {
                DraftUtils.getInstance(context).saveDraft(comment.feedId, comment.id, content);
            } else {
                DraftUtils.getInstance(context).saveDraft(feedBean.id, 0l, content);
            }
        } else {
            cm_tv_edit.setText("");
            if (comment != null) {
                DraftUtils.getInstance(context).removeDraft(comment.feedId, comment.id);
                comment = null;
            } else {
                DraftUtils.getInstance(context).removeDraft(feedBean.id, 0l);
            }
        }
        DraftUtils.getInstance(context).flushDraft();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On a finger lift that InputSoftUtils judges outside the compose controls, while an EditText
     * has focus, the keyboard is hidden and the panel collapses. Returning false stops the event
     * from reaching the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (InputSoftUtils.isShouldHideInput(cm_tv_publish_detial, ev, cm_et_edit_detial, cm_tv_cancle)) {
                if (v instanceof EditText) {
                    hideSoftInput(v.getWindowToken());
                    showSmallText();
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the compose panel open collapses it and saves the draft, then the key still
        // goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && include_edit.getVisibility() == View.VISIBLE) {
            hideSoftInput(cm_et_edit_detial.getWindowToken());
            showSmallText();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void delete() {
        AppApi.deleteComment(context, "" + feedBean.id, "" + comment.id, this, request_tag);
    }

    @Override
    public void copy() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, comment.content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case FEED_COMMEND_GET:
                // Only for the first page after opening from a UserMessage: the reply editor opens
                // 200 ms later with the prepared reply target.
                if (firstShow) {
                    firstShow = false;
                    if (comment != null) {
                        new Handler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEditView();
                                    }
                                }, 200);
                    }
                }
                List<FeedComment> comments = (List<FeedComment>) result;
                setListView(comments);
                break;
            // There is no break, so execution continues into FEED_COMMENT. Since comment is now
            // null, the feed-level draft is removed as well, and the list reloads from the first
            // page.
            case FEED_REPLY_COMMENT:
                if (comment != null) {
                    DraftUtils.getInstance(context).removeDraft(comment.feedId, comment.id);
                    comment = null;
                }
            case FEED_COMMENT: {
                if (comment == null) {
                    DraftUtils.getInstance(context).removeDraft(feedBean.id, 0l);
                }
                dialogProgress.dismiss();
                cm_et_edit_detial.setText("");
                cm_tv_edit.setText("");
                pullComment(true, false);
            }
            break;
            case FEED_DELETE_COMMENT:
                // Removes the comment by equality with the stored target, then rebinds the adapter
                // to the same list.
                feedCommentList.remove(comment);
                commentAdapter.setComments(feedCommentList);
                commentAdapter.notifyDataSetChanged();
                break;
            // Updates the bean locally instead of refetching. The current user's avatar goes to
            // the front of the grid, either through the adapter or straight into supportUsers when
            // no adapter exists, so setDisplayAdapter builds one from that list.
            case FEED_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                feedBean.isSupported = 1;
                feedBean.supportNum += 1;
                UserBean userBean = SpUtils.getUserBean(context, new Gson());
                if (disyPlayAdapter != null) {
                    disyPlayAdapter.insertItem(0, new UserAvtal(userBean.id, userBean.avatarUrl, userBean.userGroup == null ? 0 : userBean.userGroup.group));
                } else {
                    feedBean.supportUsers.add(0, new UserAvtal(userBean.id, userBean.avatarUrl, userBean.userGroup == null ? 0 : userBean.userGroup.group));
                }
                resetHeadSupportView();
                // Set after the header is rebound and before the post, so this activity's own
                // FeedBean handler skips the event it just sent.
                isThis = true;
                EventBus.getDefault().post(feedBean);
                break;
            case FEED_CANCLE_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                feedBean.supportNum -= 1;
                feedBean.isSupported = 0;
                UserBean userBean2 = SpUtils.getUserBean(context, new Gson());
                UserAvtal userAvtal = new UserAvtal(userBean2.id, userBean2.avatarUrl, userBean2.userGroup != null ? userBean2.userGroup.group : 0);
                // Depends on UserAvtal equality to find the current user's entry. If it isn't
                // found, only the count and icon change.
                if (feedBean.supportUsers.contains(userAvtal)) {
                    int position = feedBean.supportUsers.indexOf(userAvtal);
                    if (disyPlayAdapter != null) {
                        disyPlayAdapter.removeItem(position);
                    }
                }
                resetHeadSupportView();
                isThis = true;
                EventBus.getDefault().post(feedBean);
                break;
            // The "comment_refresh" event also reaches this activity's string handler, which
            // refetches the post, so isFollowed and the next popup type are updated.
            case USER_FOLLOW:
                ShowMessage.showToast(context, "关注成功");
                EventBus.getDefault().post("comment_refresh");
                EventBus.getDefault().post("feed_follow_refresh");
                EventBus.getDefault().post("feed_recommend_follow");
                break;
            case USER_DELETE_FOLLOW:
                ShowMessage.showToast(context, "成功取消关注");
                EventBus.getDefault().post("comment_refresh");
                EventBus.getDefault().post("feed_follow_refresh");
                EventBus.getDefault().post("feed_recommend_follow_delete");
                break;
            case FEED_DELETE:
                ShowMessage.showToast(context, "删除成功");
                dialogProgress.dismiss();
                EventBus.getDefault().post("delete_refresh");
                finish();
                break;
            // The bean returned by prepareFeed replaces the raw one, and the header binds from it.
            // Fetching the first comment page then continues the load chain.
            case FEED_INFO_GET:
                feedBean = (FeedBean) result;
                FeedBean bean = AdapterHelper.prepareFeed(feedBean, context, this, new Gson());
                feedBean = bean;
                pullComment(true, false);
                break;
        }
    }


    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            case FEED_COMMEND_GET:
                resetPullIndex();
                break;
            // There is no break, so a failed reply also dismisses the dialog and shows the same
            // toast as a failed comment.
            case FEED_REPLY_COMMENT:
                if (comment != null) {
                    comment = null;
                }
            case FEED_COMMENT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context, "评论失败");
                break;
            case FEED_DELETE:
                ShowMessage.showToast(context, "删除失败");
                dialogProgress.dismiss();
                break;
            case USER_FOLLOW:
                openActivity(LoginActivity.class);
                break;
            case USER_DELETE_FOLLOW:
                ShowMessage.showToast(context, "取消关注失败");
                break;
            // A failed fetch clears feedBean, so showPop and the edit button show their not-found
            // toast. Error code "104" closes the screen.
            case FEED_INFO_GET:
                resetPullIndex();
                ResponseErrorMessage errorMessage = (ResponseErrorMessage) result;
                ShowMessage.showToast(context, errorMessage.getMsg());
                feedBean = null;
                if ("104".equals(errorMessage.getCode())) {
                    finish();
                }
                break;
            case FEED_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context, "支持失败");
                break;
            case FEED_CANCLE_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context, "取消支持失败");
                break;
        }
    }

    /**
     * Clears whichever paging flags are set and completes any running pull header, so the next
     * refresh or load-more can start.
     */
    private void resetPullIndex() {
        if (isLoadMore) {
            isLoadMore = false;
            recyclerView.setLoadMoreFinish();
        }
        if (isRefresh) {
            isRefresh = false;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Re-sends the same request for each action, using the current feedBean and comment. Comment
     * posting goes through postFeedComment again, so its checks run once more.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case FEED_COMMENT:
            case FEED_REPLY_COMMENT:
                dialogProgress.show();
                postFeedComment();
                break;
            case FEED_COMMEND_GET:
                pullComment(true, false);
                break;
            case FEED_DELETE_COMMENT:
                AppApi.deleteComment(context, "" + feedBean.id, "" + comment.id, this, request_tag);
                break;
            case FEED_DELETE:
                AppApi.deleteFeed(context, "" + feedBean.id, this, request_tag);
                break;
            case USER_FOLLOW:
                AppApi.followUser(context, "" + feedBean.userId, this, request_tag);
                break;
            case USER_DELETE_FOLLOW:
                //取消关注
                AppApi.unfollowUser(context, "" + feedBean.userId, this, request_tag);
                break;
            case FEED_INFO_GET:
                pullDataFromServer(true, false);
                break;
            case FEED_SUPPORT:
                AppApi.supportFeed(context, "" + feedBean.id, this, request_tag);
                break;
            case FEED_CANCLE_SUPPORT:
                AppApi.cancelSupportFeed(context, "" + feedBean.id, this, request_tag);
                break;

        }
    }

    /**
     * Only loading and progress state are reset here. No toast is shown, unlike in onError.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case FEED_COMMEND_GET:
            case FEED_INFO_GET:
                resetPullIndex();
                break;
            case FEED_COMMENT:
            case FEED_REPLY_COMMENT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
            case FEED_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
            case FEED_CANCLE_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case FEED_COMMEND_GET:
            case FEED_INFO_GET:
                resetPullIndex();
                break;
            case FEED_COMMENT:
            case FEED_REPLY_COMMENT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
            case FEED_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
            case FEED_CANCLE_SUPPORT:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
        }
    }

    /**
     * Uses position as an index into feedCommentList. The user's own comment opens the delete
     * dialog, and any other comment opens the editor as a reply to it.
     */
    @Override
    public void OnItemClickListener(int position, View view) {
        comment = feedCommentList.get(position);
        if (comment.isOwn == 1) {
            dialog.show();
        } else {
            showEditView();
        }
    }

    @Override
    public void tagListener(Label label) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("FeedsWithTagDatas", label);
        AdapterHelper.startActivity(context, FeedsWithTagActivity.class, bundle);
    }


    /**
     * 1 follows the author, 2 unfollows, and 3 deletes the post after showing the progress dialog.
     * The result arrives in the USER_FOLLOW, USER_DELETE_FOLLOW or FEED_DELETE branches.
     */
    @Override
    public void onclickButton(int position) {
        switch (position) {
            case 1://关注
                AppApi.followUser(context, "" + feedBean.userId, this, request_tag);
                MobclickAgentValue.onEvent(context, "follow");
                break;
            case 2://取消关注
                AppApi.unfollowUser(context, "" + feedBean.userId, this, request_tag);
                break;
            case 3://删除
                dialogProgress.show();
                AppApi.deleteFeed(context, "" + feedBean.id, this, request_tag);
                break;
        }
    }

    /**
     * Undoes the dimming from showPop once the popup closes.
     */
    @Override
    public void popDissmiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * For a video post, playback is paused and the holder's reference to the video view is
     * cleared. The EventBus registration from onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (holder != null && feedBean != null && !TextUtils.isEmpty(feedBean.video)) {
            holder.videoView.pauseVideo();
            holder.videoView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * String events arrive on the main thread. "comment_refresh" refetches the post, and
     * "notify_update_photo" rebinds the supporter grid with the stored user for logged-in users.
     */
    public void onEventMainThread(String action) {
        if ("comment_refresh".equals(action)) {
            pullDataFromServer(true, false);
        }
        if ("notify_update_photo".equals(action)) {
            if (!CommonUtils.isLogined(context)) {
                return;
            }
            if (disyPlayAdapter != null) {
                UserBean bean = SpUtils.getUserBean(context, new Gson());
                disyPlayAdapter.setCurrentUser(bean);
                disyPlayAdapter.notifyDataSetChanged();
            }
        }
        // After a login change the list returns to the top and the post is refetched. isToTop then
        // makes onResume rebind, scroll and refetch once more.
        if ("login".equals(action) || "loginout".equals(action) || "force_loginout".equals(action)) {
            recyclerView.scrollToPosition(0);
            isToTop = true;
            pullDataFromServer(true, false);
        }
    }

    /**
     * Set right before this activity posts its own FeedBean, and cleared by the next FeedBean
     * event it receives. That event is skipped, and setDisplayAdapter skips its notify while the
     * flag is set.
     */
    boolean isThis;

    public void onEventMainThread(FeedBean bean) {
        if (isThis) {
            isThis = false;
            return;
        }
        // Ids are compared as strings. A null feedBean or a different post leaves the screen
        // unchanged.
        if (feedBean == null || !("" + bean.id).equals("" + feedBean.id)) {
            return;
        }
        // The header rebinds from a posted bean for the same feed, so support state and counts
        // follow changes made on other screens.
        feedBean = bean;
        resetHeadSupportView();
    }

    /**
     * Resumes the inline video for a video post, and handles a pending login-change reset by
     * rebinding, scrolling to the top and refetching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (holder != null && feedBean != null) {
            if (!TextUtils.isEmpty(feedBean.video)) {
                holder.videoView.resumeVideo();
            }
        }
        if (commentAdapter != null && isToTop == true) {
            isToTop = false;
            commentAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            pullDataFromServer(true, false);
        }
    }

    /**
     * Pauses a playing video. Any typed text is saved as a draft under the current target and
     * flushed, so it is restored the next time the editor opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (holder != null && feedBean != null) {
            if (!TextUtils.isEmpty(feedBean.video)) {
                if (holder.videoView.isPlaying()) {
                    holder.videoView.pauseVideo();
                }
            }
        }
        content = Tools.values(cm_et_edit_detial);
        if (!TextUtils.isEmpty(content)) {
            if (comment != null) {
                DraftUtils.getInstance(context).saveDraft(comment.feedId, comment.id, content);
            } else {
                DraftUtils.getInstance(context).saveDraft(feedBean.id, 0l, content);
            }
        }
        DraftUtils.getInstance(context).flushDraft();
    }

    /**
     * Dismisses the progress dialog if it is showing, after the base error handling.
     */
    @Override
    public void detialERROR() {
        super.detialERROR();
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }


    /**
     * Holds the header's views, looked up once from item_recycle_recommend. setDataForHeadView and
     * resetHeadSupportView bind them on every refresh.
     */
    public static class RecommendViewHolder extends BaseRecyclerViewAdapter.BaseHolder {
        public RoundedImageView ivPhoto;
        public TextView tvName, tvJob;
        public TextView tvTime;
        public TextView tvDes;
        public NineGridLayout ninePic;
        public TextView tvLookNum;
        public TextView tvZanNum;
        public TextView tvReplyNum;
        public TextView tvKnowledge;
        public LinearLayout userFile;
        public RelativeLayout itemZan;

        public LinearLayout llFollow;
        public ImageView ivZanNum;

        public FrameLayout videoWrapper;
        public LyTextureVideoView videoView;
        public LoadImageView loadImage;
        public ImageView ivProgress;
        public LinearLayout hlsWrapper;
        public LinearLayout flowLayout;
        public TextView tvSurgate;
        public LyHorizontalScrollView hls;
        public View divider;
        public LyDisplayAllRecycleView supportRecycleView;
        public LinearLayout zanContainer;
        public ImageView iconHead, ivWater;

        public RecommendViewHolder(View view) {
            super(view);
            iconHead = (ImageView) view.findViewById(R.id.rv_icon_head);
            ivWater = (ImageView) view.findViewById(R.id.iv_water);


            tvJob = (TextView) view.findViewById(R.id.rc_tv_job);
            ivPhoto = (RoundedImageView) view.findViewById(R.id.rc_iv_photo);
            tvTime = (TextView) view.findViewById(R.id.rc_tv_time);
            tvDes = (TextView) view.findViewById(R.id.rc_tv_des);
            tvName = (TextView) view.findViewById(R.id.rc_tv_name);
            ninePic = (NineGridLayout) view.findViewById(R.id.rc_nine_pic);
            tvLookNum = (TextView) view.findViewById(R.id.rc_tv_looknum);
            tvZanNum = (TextView) view.findViewById(R.id.rc_tv_zannum);
            tvReplyNum = (TextView) view.findViewById(R.id.rc_tv_renum);
            llFollow = (LinearLayout) view.findViewById(R.id.rc_ll_follow);
            ivZanNum = (ImageView) view.findViewById(R.id.rc_iv_zannum);
            userFile = (LinearLayout) view.findViewById(R.id.id_userfile);
            videoWrapper = (FrameLayout) view.findViewById(R.id.video_wrapper);
            ivProgress = (ImageView) view.findViewById(R.id.rc_iv_progress);
            videoView = (LyTextureVideoView) view.findViewById(R.id.item_videoview);
            loadImage = (LoadImageView) view.findViewById(R.id.loadImage);
            hlsWrapper = (LinearLayout) view.findViewById(R.id.hls_wrapper);
            flowLayout = (LinearLayout) view.findViewById(R.id.ll_flow_layout);
            tvSurgate = (TextView) view.findViewById(R.id.rc_tv_surgate);
            tvKnowledge = (TextView) view.findViewById(R.id.tv_feed_knowledge);

            hls = (LyHorizontalScrollView) view.findViewById(R.id.hls);
            itemZan = (RelativeLayout) view.findViewById(R.id.item_zan);
            zanContainer = (LinearLayout) view.findViewById(R.id.item_zan_container);
            divider = view.findViewById(R.id.item_feed_divider);
            supportRecycleView = (LyDisplayAllRecycleView) view.findViewById(R.id.lydisplsyAllRecycleView);
        }
    }

    /**
     * The row count is size divided by zanSize, rounded up. An empty list gives 0 rows and leaves
     * the height unchanged.
     */
    public void setRecycleViewHeight(int size) {
        int row = 0;
        if (size % zanSize == 0) {
            row = size / zanSize;
        } else {
            row = size / zanSize + 1;
        }
        if (row > 0) {
            // Each row is 28 dp, with a 7 dp gap between rows. For example, 10 supporters in 8
            // columns make 2 rows, so the height is 28 × 2 + 7 = 63 dp, converted to pixels.
            int height = DensityUtil.dpToPx(context, 28) * row + (row - 1) * DensityUtil.dpToPx(context, 7);
            if (lastHeight != height) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                LogUtils.e(height + "-----------" + DensityUtil.dpToPx(context, 200));
                holder.supportRecycleView.setLayoutParams(params2);
                lastHeight = height;
            }
        }
    }

    /**
     * Called when a talk span in the post text is tapped. CommonUtils opens the matching page with
     * that id and link.
     */
    @Override
    public void onSpanListener(long id, String link) {
        CommonUtils.openHotTalkActivity(id, link, context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
