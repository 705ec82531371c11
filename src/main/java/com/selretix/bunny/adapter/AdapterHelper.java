/*
 * Turns raw feed, user and search beans into display-ready values and binds them to Android views;
 * every method is static. The prepare methods enrich feed beans in place: they build a label list
 * from parsed tags, hospital and diseases, overwrite the timestamp with relative text, color the
 * nickname, wrap " #topic#" runs found by findTalks in TalkSpans, record whether the video file is
 * cached, and measure text so buildLayoutBean can cap nickname and job widths for group-3 authors.
 * When the logged-in user's own feed passes through, its group is copied into the stored user
 * info. The remaining helpers swap an updated feed into an adapter list, highlight search hits by
 * offset, set group badges and tip text, and track touches on topic spans.
 */
package com.selretix.bunny.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.adapter.FeedInterface.FeedAvtalInterface;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.LayoutBean;
import com.selretix.bunny.bean.Position;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.bean.RangTalk;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UseGroup;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.LocalLbleAndInfoCache;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.MD5;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.NineGridLayout;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.UpvoteView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, only static methods plus the nested TagListener and LableComparator types, so
 * results depend on the arguments, context resources, the global address cache and the logged-in
 * user read through SpUtils.
 */
public class AdapterHelper {

    /**
     * timeWidth is the space left for nickname plus job once the time text is taken out; nickWidth
     * and jobWidth are measured text widths, and odlMaxLength is the fallback nickname cap
     * (callers pass the nickname text size in pixels). If the two widths together fit in
     * timeWidth, neither branch runs and both max lengths keep the LayoutBean defaults.
     */
    public static LayoutBean buildLayoutBean(int timeWidth, int nickWidth, int jobWidth, int odlMaxLength, int oldJobMaxLength) {
        LayoutBean bean = new LayoutBean();
        // Job text alone is wider than the whole space: the nickname is cut to odlMaxLength and
        // the job gets the rest, e.g. timeWidth 300 and odlMaxLength 40 give a job cap of 260.
        if (jobWidth > timeWidth) {
            bean.nickNameMaxLength = odlMaxLength;
            bean.jobMaxlength = timeWidth - odlMaxLength;
        } else if (jobWidth + nickWidth > timeWidth) {
            // Both together overflow. Example: timeWidth 300, nick 200, job 150, odlMaxLength 40
            // gives 260; 260 >= 150, so the job stays whole and the nickname is cut to 300 - 150 =
            // 150.
            int sellJobMaxlength = timeWidth - odlMaxLength;
            if (sellJobMaxlength >= jobWidth) {
                // -1 marks the job as uncapped; only the nickname shrinks.
                bean.jobMaxlength = -1;
                bean.nickNameMaxLength = timeWidth - jobWidth;
            } else {
                // Job still too wide after reserving odlMaxLength for the nickname, e.g. job 280
                // with the same 300/40: nickname cut to 40, job cut to 260.
                bean.nickNameMaxLength = odlMaxLength;
                bean.jobMaxlength = sellJobMaxlength;
            }
        }
        // Both params start as WRAP_CONTENT; a fixed pixel width replaces it only when the
        // nickname cap is positive, which with the branches above happens only when a case fired.
        LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (bean.nickNameMaxLength > 0) {
            nickParams.width = bean.nickNameMaxLength;
        }
        LinearLayout.LayoutParams jobParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The job width is tied to the same nickname-cap test, so both widths are set together or
        // not at all.
        if (bean.nickNameMaxLength > 0) {
            jobParams.width = bean.jobMaxlength;
        }
        bean.jobParams = jobParams;
        bean.nickParams = nickParams;
        return bean;
    }

    /**
     * Callback that receives the Label behind a tapped tag view.
     */
    public interface TagListener {
        void tagListener(Label label);
    }

    /**
     * Every child of gp must be a TextView; the first children are filled from list in order and
     * the rest are hidden. Example: 5 children and 3 labels show children 0-2 and set 3 and 4 to
     * GONE. Labels beyond the child count are dropped. A null or empty list returns at once and
     * leaves the children exactly as they were.
     */
    public static void bindTagViews(LinearLayout gp, final List<Label> list, final TagListener listener) {
        if (list == null || list.size() == 0) {
            return;
        }
        int count = list.size();
        for (int i = 0; i < gp.getChildCount(); i++) {
            if (i < count) {
                TextView tv = (TextView) gp.getChildAt(i);
                tv.setText(list.get(i).name);
                // The index is copied into a final local for the anonymous listener; the label is
                // read from list at click time, so changing list after binding changes what the
                // callback gets.
                final int currinFlag = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.tagListener(list.get(currinFlag));
                    }
                });
                gp.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                gp.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the images and their owning feed straight to the grid, which does all the binding
     * itself.
     */
    public static void setNineGridImages(NineGridLayout layout, List<FeedImageBean> images, FeedBean f) {
        layout.setImagesData(images, f);
    }

    /**
     * Extras are attached only for a non-null bundle. ctx must be an Activity when the target is
     * BrowserBigImagesActivity, because of the cast below.
     */
    public static void startActivity(Context ctx, Class<?> classToStart, Bundle bundle) {
        Intent intent = new Intent(ctx, classToStart);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
        // Image browser opens with the zoom_in enter animation; 0 as the exit resource means no
        // exit animation for the current screen.
        if (classToStart.equals(BrowserBigImagesActivity.class)) {
            ((Activity) ctx).overridePendingTransition(R.anim.zoom_in,0);
        }
    }

    /**
     * Same processing as prepareFeeds, for follow-feed beans. Each bean is changed in place and
     * the returned list is new but holds the same objects in the same order; a null input gives an
     * empty list.
     */
    public static List<FeedFlollowAtDataBean> prepareFollowFeeds(List<FeedFlollowAtDataBean> beans,
                                                                 String from,
                                                                 final Context ctx, TalkSpan.TalkSpanListener talkSpanListener) {
        List<FeedFlollowAtDataBean> rets = new ArrayList<>();
        Paint paint = new Paint();
        // Width left for the name row after an 88dp reserve, e.g. a 1080px screen at density 3
        // reserves 264px and leaves 816px.
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        int timeDe = DensityUtil.dpToPx(ctx, 88);
        int availableScreen = screenWidth - timeDe;
        // These three dimension sizes are used both as Paint text sizes for measuring and, for the
        // nickname and job, as arguments to buildLayoutBean.
        int nickName = ctx.getResources().getDimensionPixelSize(R.dimen.size_rc_name);
        int jobLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_24px);
        int timeLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_26px);
        // The screen and dimension lookups above run even when beans is null, so ctx must be
        // usable in every call.
        if (beans == null) {
            return rets;
        }
        // The stored user is read once before the loop; it stays null when not logged in, which
        // turns off the group copy below.
        UserBean userBeans = null;
        if (CommonUtils.isLogined(ctx)) {
            userBeans = SpUtils.getUserBean(ctx, GsonUtils.getInstance());
        }
        for (int i = 0; i < beans.size(); i++) {
            List<Label> arrs = new ArrayList<>();
            FeedFlollowAtDataBean f = beans.get(i);
            // getLabeNameAndId fills the parallel arrays labeName and lableId from the labels
            // string; the loop walks labeName, so lableId must be at least as long.
            if (!TextUtils.isEmpty(f.labels)) {
                f.getLabeNameAndId();
                for (int j = 0; j < f.labeName.length; j++) {
                    Label label = new Label();
                    label.id = f.lableId[j];
                    label.name = f.labeName[j];
                    arrs.add(label);
                }
            }
            // Label order is fixed: parsed tags first (default type), then the hospital as type 2,
            // then diseases as type 3.
            if (f.hospitalId > 0) {
                Label label = new Label();
                label.id = f.hospitalId;
                label.name = f.hospitalName;
                label.type = 2;
                arrs.add(label);
            }
            // A non-empty diseases list takes the place of the single diseaseId/diseaseName pair;
            // the pair is used only when the list is empty and the id is positive.
            if (CommonUtils.isEmpty(f.diseases)) {
                if (f.diseaseId > 0) {
                    Label label = new Label();
                    label.id = f.diseaseId;
                    label.name = f.diseaseName;
                    label.type = 3;
                    arrs.add(label);
                }
            } else {
                for (Desease desease : f.diseases) {
                    Label label = new Label();
                    label.id = desease.id;
                    label.name = desease.name;
                    label.type = 3;
                    arrs.add(label);
                }
            }
            // When this feed is the logged-in user's own, its group is copied onto the stored user
            // and the whole user is saved again as JSON through Session; this happens once per
            // matching feed.
            if (userBeans != null && userBeans.id == f.userId) {
                userBeans.userGroup = f.userGroup;
                Session.getInstance(ctx).saveUserInfo(GsonUtils.getGson().toJson(userBeans));
            }
            f.labelList = arrs;
            // type drives the image layout; see imageLayoutType for the size-to-type mapping.
            f.type = imageLayoutType(f);
            // time is overwritten with relative text, so the raw timestamp is gone afterwards and
            // a bean must not pass through here twice.
            f.time = formatRelativeTime(f.time);
            f.resetAvaTarUrlMap();
            // Gives null when the author's group is outside 0-4.
            f.nickNameWrapper = buildNickName(f, ctx);
            if (!TextUtils.isEmpty(f.content)) {
                // topLabel is used as a map lookup inside buildTalkSpannable, so it must be
                // non-null whenever the content holds a topic.
                f.spannableString = buildTalkSpannable(ctx, f.content, talkSpanListener, f.topLabel);
            }
            if (!TextUtils.isEmpty(f.video)) {
                // The cache flag is set only for a non-empty video; for other beans it keeps
                // whatever value it had.
                f.containvideoCache = isVideoCached(f.video,ctx);
            }
            // Only group-3 authors get measured caps. The already-formatted relative time is
            // measured, which is why this step runs after formatRelativeTime. One Paint is reused,
            // so its text size is set before each measurement.
            if (f.userGroup != null && f.userGroup.group == 3) {
                paint.setTextSize(timeLength);
                int stimeWidth = (int) paint.measureText(f.time);
                int realSpace = availableScreen - stimeWidth;
                paint.setTextSize(nickName);
                int snickWidth = (int) paint.measureText(f.nickName);
                paint.setTextSize(jobLength);
                int sjobWidth = (int) paint.measureText(f.userGroup.job);
                f.layoutBean = buildLayoutBean(realSpace, snickWidth, sjobWidth, nickName, jobLength);
            } else {
                // Every other author gets a fresh LayoutBean set up by its own init.
                f.layoutBean = new LayoutBean();
                f.layoutBean.init();
            }
            rets.add(f);
        }
        return rets;
    }


    /**
     * Same pipeline as prepareFollowFeeds, for FeedBean lists: same label building, owner-group
     * copy, time formatting, spans, cache flag and layout caps. Beans are changed in place; null
     * input gives an empty list.
     */
    public static List<FeedBean> prepareFeeds(List<FeedBean> beans,
                                              final Context ctx, TalkSpan.TalkSpanListener talkSpanListener) {
        List<FeedBean> rets = new ArrayList<>();
        Paint paint = new Paint();
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        int timeDe = DensityUtil.dpToPx(ctx, 88);
        int availableScreen = screenWidth - timeDe;
        int nickName = ctx.getResources().getDimensionPixelSize(R.dimen.size_rc_name);
        int jobLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_24px);
        int timeLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_26px);
        // Early return for null comes after the resource reads, as in the follow variant.
        if (beans == null) {
            return rets;
        }
        UserBean userBeans = null;
        if (CommonUtils.isLogined(ctx)) {
            userBeans = SpUtils.getUserBean(ctx, GsonUtils.getInstance());
        }
        for (int i = 0; i < beans.size(); i++) {
            List<Label> arrs = new ArrayList<>();
            FeedBean f = beans.get(i);
            if (!TextUtils.isEmpty(f.labels)) {
                f.getLabeNameAndId();
                for (int j = 0; j < f.labeName.length; j++) {
                    Label label = new Label();
                    label.id = f.lableId[j];
                    label.name = f.labeName[j];
                    arrs.add(label);
                }
            }
            if (f.hospitalId > 0) {
                Label label = new Label();
                label.id = f.hospitalId;
                label.name = f.hospitalName;
                label.type = 2;
                arrs.add(label);
            }
            if (CommonUtils.isEmpty(f.diseases)) {
                if (f.diseaseId > 0) {
                    Label label = new Label();
                    label.id = f.diseaseId;
                    label.name = f.diseaseName;
                    label.type = 3;
                    arrs.add(label);
                }
            } else {
                for (Desease desease : f.diseases) {
                    Label label = new Label();
                    label.id = desease.id;
                    label.name = desease.name;
                    label.type = 3;
                    arrs.add(label);
                }
            }
            // The logged-in user's stored group is refreshed from the feed and saved again through
            // Session.
            if (userBeans != null && userBeans.id == f.userId) {
                userBeans.userGroup = f.userGroup;
                Session.getInstance(ctx).saveUserInfo(GsonUtils.getGson().toJson(userBeans));
            }
            f.labelList = arrs;
            f.type = imageLayoutType(f);
            // Replaces the raw timestamp, so this bean must not go through the method a second
            // time.
            f.time = formatRelativeTime(f.time);
            f.resetAvaTarUrlMap();
            f.nickNameWrapper = buildNickName(f, ctx);
            if (!TextUtils.isEmpty(f.content)) {
                f.spannableString = buildTalkSpannable(ctx, f.content, talkSpanListener, f.topLabel);
            }
            if (!TextUtils.isEmpty(f.video)) {
                f.containvideoCache = isVideoCached(f.video,ctx);
            }
            // The relative time string is what gets measured here; the space left after it feeds
            // buildLayoutBean.
            if (f.userGroup != null && f.userGroup.group == 3) {
                paint.setTextSize(timeLength);
                int stimeWidth = (int) paint.measureText(f.time);
                int realSpace = availableScreen - stimeWidth;
                paint.setTextSize(nickName);
                int snickWidth = (int) paint.measureText(f.nickName);
                paint.setTextSize(jobLength);
                int sjobWidth = (int) paint.measureText(f.userGroup.job);
                f.layoutBean = buildLayoutBean(realSpace, snickWidth, sjobWidth, nickName, jobLength);
            } else {
                f.layoutBean = new LayoutBean();
                f.layoutBean.init();
            }
            rets.add(f);
        }
        return rets;
    }

    /**
     * The whole nickname gets one color span. A null group and groups 0, 1, 3 and 4 get the
     * default name color, group 2 gets the distinct one, and any other group returns null instead
     * of a string.
     */
    private static SpannableString buildNickName(FeedBean f, Context ctx) {
        SpannableString spannableString;
        if (f.userGroup == null) {
            spannableString = new SpannableString(f.nickName);
            ForegroundColorSpan span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
            spannableString.setSpan(span, 0, f.nickName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // Only case 2 differs from the others, by the color resource it reads.
        switch (f.userGroup.group) {
            case 0:
                spannableString = new SpannableString(f.nickName);
                ForegroundColorSpan span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 1:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 2:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_bunny_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 3:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 4:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            // Unknown group values yield null, which becomes the bean's nickNameWrapper.
            default:
                return null;

        }
    }

    /**
     * Same coloring rules as the FeedBean overload: group 2 distinct, null and 0, 1, 3, 4 default,
     * anything else null.
     */
    private static SpannableString buildNickName(FeedFlollowAtDataBean f, Context ctx) {
        SpannableString spannableString;
        if (f.userGroup == null) {
            spannableString = new SpannableString(f.nickName);
            ForegroundColorSpan span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
            spannableString.setSpan(span, 0, f.nickName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        switch (f.userGroup.group) {
            case 0:
                spannableString = new SpannableString(f.nickName);
                ForegroundColorSpan span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 1:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 2:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_bunny_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 3:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            case 4:
                spannableString = new SpannableString(f.nickName);
                span = new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_rc_name));
                spannableString.setSpan(span, 0, f.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            default:
                return null;

        }
    }

    /**
     * Empty or null input returns false without touching disk; otherwise the result is whether a
     * file already exists at the path getVideoCachePath builds.
     */
    public static boolean isVideoCached(String video,Context context) {
        if (TextUtils.isEmpty(video)) {
            return false;
        }
        File file = new File(getVideoCachePath(video,context));
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static String getVideoCachePath(String video,Context context){
        // The file name is the MD5 of the URL followed by the name part from FileUtils, and it
        // sits in a folder also named by that MD5 under the video cache directory, so each URL
        // gets its own folder.
        String videoName = MD5.toMD5(video) + FileUtils.getFileName2(video);
        return AppUtils.getPath(context, AppUtils.StorageFile.videoCache)
                + MD5.toMD5(video) + File.separator + videoName;
    }

    /**
     * Single-bean version of prepareFeeds: f is changed in place and returned. f must be non-null;
     * the gson argument takes no part in the result.
     */
    public static FeedBean prepareFeed(FeedBean f, final Context ctx, TalkSpan.TalkSpanListener talkSpanListener,
                                       Gson gson) {
        Paint paint = new Paint();
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        int timeDe = DensityUtil.dpToPx(ctx, 88);
        int availableScreen = screenWidth - timeDe;
        int nickName = ctx.getResources().getDimensionPixelSize(R.dimen.size_rc_name);
        int jobLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_24px);
        int timeLength = ctx.getResources().getDimensionPixelSize(R.dimen.size_26px);
        List<Label> arrs = new ArrayList<>();
        UserBean beans = null;
        if (CommonUtils.isLogined(ctx)) {
            beans = SpUtils.getUserBean(ctx, GsonUtils.getInstance());
        }
        // Labels are built in the same order as in the list variants: tags, hospital, then
        // diseases.
        if (!TextUtils.isEmpty(f.labels)) {
            f.getLabeNameAndId();
            for (int j = 0; j < f.labeName.length; j++) {
                Label label = new Label();
                label.id = f.lableId[j];
                label.name = f.labeName[j];
                arrs.add(label);
            }
        }
        if (f.hospitalId > 0) {
            Label label = new Label();
            label.id = f.hospitalId;
            label.name = f.hospitalName;
            label.type = 2;
            arrs.add(label);
        }
        if (CommonUtils.isEmpty(f.diseases)) {
            if (f.diseaseId > 0) {
                Label label = new Label();
                label.id = f.diseaseId;
                label.name = f.diseaseName;
                label.type = 3;
                arrs.add(label);
            }
        } else {
            for (Desease desease : f.diseases) {
                Label label = new Label();
                label.id = desease.id;
                label.name = desease.name;
                label.type = 3;
                arrs.add(label);
            }
        }
        // Owner check and Session save, as in the list variants.
        if (beans != null && beans.id == f.userId) {
            beans.userGroup = f.userGroup;
            Session.getInstance(ctx).saveUserInfo(GsonUtils.getGson().toJson(beans));
        }
        f.labelList = arrs;
        f.type = imageLayoutType(f);
        f.time = formatRelativeTime(f.time);
        // Here the nickname is built before the avatar map reset; neither reads what the other
        // sets in the shown code.
        f.nickNameWrapper = buildNickName(f, ctx);
        f.resetAvaTarUrlMap();
        if (!TextUtils.isEmpty(f.content)) {
            f.spannableString = buildTalkSpannable(ctx, f.content, talkSpanListener, f.topLabel);
        }
        if (!TextUtils.isEmpty(f.video)) {
            f.containvideoCache = isVideoCached(f.video,ctx);
        }
        // Measurement runs after formatRelativeTime so the width fits the text actually shown.
        if (f.userGroup != null && f.userGroup.group == 3) {
            paint.setTextSize(timeLength);
            int stimeWidth = (int) paint.measureText(f.time);
            int realSpace = availableScreen - stimeWidth;
            paint.setTextSize(nickName);
            int snickWidth = (int) paint.measureText(f.nickName);
            paint.setTextSize(jobLength);
            int sjobWidth = (int) paint.measureText(f.userGroup.job);
            f.layoutBean = buildLayoutBean(realSpace, snickWidth, sjobWidth, nickName, jobLength);
        } else {
            f.layoutBean = new LayoutBean();
            f.layoutBean.init();
        }
        // Returns the same object that was passed in.
        return f;
    }

    /**
     * Each range from findTalks gets its own TalkSpan with the listener attached. The topic name
     * is the range text without the leading " #" and the trailing "#": for "hi #news# x" the range
     * is 2..9 and the name "news". When topLabel has that name, its value becomes the span id.
     */
    public static SpannableString buildTalkSpannable(Context ctx, String content, TalkSpan.TalkSpanListener talkSpanListener,
                                                     HashMap<String, Long> topLabel) {
        List<RangTalk> ranks = findTalks(content);
        SpannableString spannableString = new SpannableString(content);
        TalkSpan talkSpan;
        for (RangTalk r : ranks) {
            talkSpan = new TalkSpan(r.content, ctx);
            talkSpan.setListener(talkSpanListener);
            // The name is looked up in topLabel, so a null map throws as soon as content holds one
            // topic.
            if (topLabel.get(r.content.substring(2, r.content.length() - 1)) != null) {
                talkSpan.setId(topLabel.get(r.content.substring(2, r.content.length() - 1)));
            }
            // The span end is exclusive, so it covers the closing "#" and nothing after it.
            spannableString.setSpan(talkSpan, r.start,
                    r.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Overload with no listener and no id lookup; the spans get no listener and no id, and the
     * listener parameter takes no part here.
     */
    public static SpannableString buildTalkSpannable(Context ctx, String content, TalkSpan.TalkSpanListener talkSpanListener) {
        List<RangTalk> ranks = findTalks(content);
        SpannableString spannableString = new SpannableString(content);
        TalkSpan talkSpan;
        for (RangTalk r : ranks) {
            talkSpan = new TalkSpan(r.content, ctx);
            spannableString.setSpan(talkSpan, r.start,
                    r.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 把整段文字设为默认颜色，再给其中符合条件的#话题#加上TalkSpan
     *
     * @param ctx      Context上下文
     * @param str      原内容，包含#话题#
     * @param editable 编辑框的内容
     */
    public static void applyTalkSpans(Context ctx, String str, Editable editable) {

        // Ranges are computed on str and applied to editable, so str must be the editable's
        // current text; a longer str gives offsets past the end, and setSpan throws for those.
        List<RangTalk> ranks = findTalks(str);

        // The fixed default color is laid over all of str first, and the topic spans are added on
        // top of it.
        editable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // TalkSpans made here get no listener or id.
        for (RangTalk r : ranks) {
            TalkSpan talkSpan = new TalkSpan(r.content, ctx);
            editable.setSpan(talkSpan, r.start,
                    r.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }


    /**
     * Topics must start with a space before "#" and end at the next "#". The text between must be
     * 1 to 20 characters and not only spaces, so " #   #" and a 21-character name are dropped.
     * Positions are then found again with indexOf, each search starting at the end of the last
     * range, so repeated topics get their own ranges in order: "a #x# b #x#" gives 1..5 and 7..11.
     */
    public static List<RangTalk> findTalks(String str) {
        List<RangTalk> ranks = new ArrayList<>();
        // The lazy group stops at the first "#" after the opening one, and find() resumes after
        // that closing "#".
        Pattern pattern = Pattern.compile(" #(.*?)#");
        Matcher m = pattern.matcher(str);
        List<String> ms = new ArrayList<>();
        while (m.find()) {
            String tmp = m.group();
            String pureTmp = tmp.substring(2, tmp.length() - 1);
            // The inner text is taken by dropping the leading " #" and the trailing "#" of the
            // match.
            if (pureTmp.length() <= 20 && !TextUtils.isEmpty(pureTmp) && !"".equals(pureTmp.replaceAll(" ", "").replaceAll("  ", ""))
                    && !pureTmp.contains(" #")) {
                ms.add(tmp);
            }
        }

        // beginE carries the end of the previous range; starting the next indexOf there is what
        // keeps a repeated topic from mapping to the first occurrence again.
        int beginS = 0;
        int beginE = 0;

        RangTalk rangTalk;
        for (String tmp : ms) {
            beginS = str.indexOf(tmp, beginE);
            beginE = beginS + tmp.length();
            rangTalk = new RangTalk();
            rangTalk.content = tmp;
            rangTalk.start = beginS;
            rangTalk.end = beginE;
            ranks.add(rangTalk);
        }
        return ranks;
    }

    /**
     * Null images give -1. One image and no video gives 0; exactly four gives 1, even with a
     * video; any other count above one gives 2; one image with a video gives 3; an empty list
     * gives -1. The four-image test comes before the "more than one" test, so its order matters.
     */
    public static int imageLayoutType(FeedFlollowAtDataBean f) {
        List<FeedImageBean> fs;
        if ((fs = f.images) == null) {
            return -1;
        }
        int type = -1;
        if (f.images.size() == 1 && TextUtils.isEmpty(f.video)) {
            type = 0;
        } else if (f.images.size() == 4) {
            type = 1;
        } else if (f.images.size() > 1) {
            type = 2;
        } else if (f.images.size() == 1 && !TextUtils.isEmpty(f.video)) {
            type = 3;
        }
        return type;
    }

    /**
     * FeedBean twin with the same mapping: null or empty gives -1, 1 without video 0, 4 gives 1,
     * other counts above one 2, 1 with video 3.
     */
    public static int imageLayoutType(FeedBean f) {
        List<FeedImageBean> fs;
        if ((fs = f.images) == null) {
            return -1;
        }
        int type = -1;
        if (f.images.size() == 1 && TextUtils.isEmpty(f.video)) {
            type = 0;
        } else if (f.images.size() == 4) {
            type = 1;
        } else if (f.images.size() > 1) {
            type = 2;
        } else if (f.images.size() == 1 && !TextUtils.isEmpty(f.video)) {
            type = 3;
        }
        return type;
    }


    /**
     * Empty or null input gives ""; otherwise the parsed date is shown in the month-day style
     * MM_DD_CN, whatever its age.
     */
    public static String formatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        Date date = DateUtil.StringToDate(time);
        long l = System.currentTimeMillis() / 1000;
        long r = date.getTime() / 1000;

        return DateUtil.DateToString(date, DateStyle.MM_DD_CN);
    }


    /**
     * sub is the age in whole seconds. 86400 or more shows the month-day date; 3600 or more shows
     * whole hours with the hours-ago suffix, e.g. 5400 s shows 1; below that it shows minutes,
     * e.g. 600 s shows 10, and under 60 s shows the just-now text.
     */
    public static String formatRelativeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = DateUtil.StringToDate(time);
        long l = System.currentTimeMillis() / 1000;
        long r = date.getTime() / 1000;
        // A future timestamp makes sub negative; it falls into the under-an-hour branch, and
        // integer division keeps it at or below zero, e.g. -120 / 60 = -2, so it shows the
        // just-now text.
        long sub = l - r;
        String s = null;
        // Boundaries are inclusive: exactly 86400 s already shows a date, and exactly 3600 s shows
        // 1 hour.
        if (sub >= 60 * 60 * 24) {
            s = DateUtil.DateToString(date, DateStyle.MM_DD_CN);
        } else if (sub >= 60 * 60) {
            s = sub / (60 * 60) + "小时前";
        } else if (sub < 60 * 60) {
            // Integer division truncates, so 119 s shows 1 minute.
            sub /= 60;
            if (sub <= 0) {
                s = "刚刚";
            } else {
                s = sub + "分钟前";
            }
        }
        return s;
    }

    /**
     * Changes each UserBean in place and returns a new list holding the same objects. Province and
     * city names come from the shared address cache; when no name is found, the bean's names are
     * left untouched.
     */
    public static List<UserBean> fillUserAddresses(List<UserBean> userBeen, Context ctx) {
        List<UserBean> userBeans = new ArrayList<>();
        for (UserBean userBean : userBeen) {
            // Province and city ids are looked up in the global LocalLbleAndInfoCache address
            // list.
            String address = findAddressName(userBean.provinceId, userBean.cityId, LocalLbleAndInfoCache.getInstance().addresses);
            if (!TextUtils.isEmpty(address)) {
                // findAddressName separates province and city with a space
                String[] temps = address.split(" ");
                if (temps.length > 0) {
                    userBean.provinceName = temps[0];
                }
                // When the province matches but the city does not, the string ends in a space;
                // split drops trailing empty strings, so only provinceName is set.
                if (temps.length > 1) {
                    userBean.cityName = temps[1];
                }
            }
            userBeans.add(userBean);
        }
        return userBeans;
    }

    /**
     * Returns "" for a null list or an unmatched province. Otherwise it returns the first matching
     * province's name plus a space, then the matching city's name when one exists: province 44
     * with city 1 gives "P C", and an unknown city gives "P ".
     */
    public static String findAddressName(int provinceId, int cityId, List<Address> provinceList) {
        if (provinceList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<Province> provinces;
        // The label lets both exits leave the outer loop, so only the first address with this
        // province id is used.
        F1:
        for (Address address : provinceList) {
            if (address.province_id != provinceId) {
                continue;
            } else {
                // The space goes in before the city is searched, so it is present even when no
                // city matches.
                sb.append(address.province_name);
                sb.append(" ");
                provinces = address.citys;
                for (Province province : provinces) {
                    if (province.city_id != cityId) {
                        continue;
                    } else {
                        sb.append(province.city_name);
                        // City found: stop searching altogether.
                        break F1;
                    }
                }
                // Province found but no matching city: still stop, without trying later entries
                // with the same province id.
                break F1;
            }

        }
        return sb.toString();
    }

    /**
     * Finds the first feed whose id equals f.id and puts f at that index, so the order stays as it
     * was. The adapter is then given the list and fully refreshed. A null or empty list, or no
     * match, does nothing; the ListView argument takes no part.
     */
    public static void replaceFeedInList(ListView lv, List<FeedBean> feeds, FeedBean f, RecommendListAdapter adapter) {
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        int replacePosition = -1;
        int tmp = 0;
        for (FeedBean item : feeds) {
            if (item.id == f.id) {
                replacePosition = tmp;
                break;
            }
            tmp++;
        }
        // Remove followed by add at the same index keeps the list size and every other position
        // unchanged.
        if (replacePosition >= 0) {
            feeds.remove(replacePosition);
            feeds.add(replacePosition, f);
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Follow-feed variant: same id match and in-place swap, then the list goes to the adapter
     * through setFeedList and a full refresh.
     */
    public static void replaceFeedInList(ListView lv, List<FeedFlollowAtDataBean> feeds, FeedFlollowAtDataBean f, FollowRecommendListAdapter adapter) {
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        int replacePosition = -1;
        int tmp = 0;
        for (FeedFlollowAtDataBean item : feeds) {
            if (item.id == f.id) {
                replacePosition = tmp;
                break;
            }
            tmp++;
        }
        if (replacePosition >= 0) {
            feeds.remove(replacePosition);
            feeds.add(replacePosition, f);
            adapter.setFeedList(feeds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same id search and swap as the first overload; currentPag and the ListView take no part in
     * the result.
     */
    public static void replaceFeedInList(ListView followsLv, List<FeedBean> follows, FeedBean f, int currentPag,
                                         RecommendListAdapter followRecommendListAdapter) {
        if (follows == null || follows.size() == 0) {
            return;
        }
        int replacePosition = -1;
        int tmp = 0;
        for (FeedBean item : follows) {
            if (item.id == f.id) {
                replacePosition = tmp;
                break;
            }
            tmp++;
        }
        if (replacePosition >= 0) {
            follows.remove(replacePosition);
            follows.add(replacePosition, f);
            followRecommendListAdapter.setFeeds(follows);
            followRecommendListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * RecyclerView variant: same id search and swap, then a full notifyDataSetChanged. lv must use
     * a LinearLayoutManager, because the cast below runs even when no feed matches.
     */
    public static void replaceFeedInList(RecyclerView lv, List<FeedBean> feeds, FeedBean f,
                                         RecommendAdapter adapter) {
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        int replacePosition = -1;
        int tmp = 0;
        for (FeedBean item : feeds) {
            if (item.id == f.id) {
                replacePosition = tmp;
                break;
            }
            tmp++;
        }
        // The cast happens before the match check, so a different layout manager type throws on
        // every call.
        LinearLayoutManager linearLayout = (LinearLayoutManager) lv.getLayoutManager();
        if (replacePosition >= 0) {
            feeds.remove(replacePosition);
            feeds.add(replacePosition, f);
            int first = linearLayout.findFirstVisibleItemPosition();
            int end = linearLayout.findLastVisibleItemPosition();
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按下话题时高亮，抬起时触发点击并恢复话题样式
     */
    public static void setTalkTouchListener(TextView tv, final Context context) {
        // One listener per TextView; its fields carry state from the DOWN event to the later UP or
        // CANCEL, so a gesture is handled across calls rather than within one.
        tv.setOnTouchListener(new View.OnTouchListener() {

            // -1 in both means no topic range is highlighted; both are set together on DOWN and
            // reset together when the style is restored.
            private int talkStart = -1;
            private int talkEnd = -1;
            // Clickable spans found at DOWN, reused by later events of the same gesture until set
            // back to null; null before the first touch.
            private ClickableSpan[] spans;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                try {
                    CharSequence text = ((TextView) v).getText();
                    // A new Spannable copy of the shown text is made on each event; changes reach
                    // the screen only through the setText calls below.
                    Spannable stext = Spannable.Factory.getInstance()
                            .newSpannable(text);
                    TextView widget = (TextView) v;
                    int action = event.getAction();
                    LogUtils.e("action==" + action);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Finger outside the view bounds: a highlighted topic is restored by laying a
                    // fresh TalkSpan over its range and resetting the state, and the event is
                    // consumed. Any exception in the handler is caught at the end and reported as
                    // unhandled.
                    if (x < 0 || y < 0 || x > v.getWidth() || y > v.getHeight()) {
                        if (spans.length != 0) {
                            if (spans[0] instanceof TalkSpan) {
                                if (talkStart != -1 && talkEnd != -1) {
                                    stext.setSpan(new TalkSpan("", context), talkStart,
                                            talkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    ((TextView) v).setText(stext);
                                    talkStart = -1;
                                    talkEnd = -1;
                                    spans = null;
                                }
                            }
                        } else {
                            spans = null;
                        }
                        LogUtils.e("return -->rettrue");
                        return true;
                    }

                    if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_CANCEL) {
                        // Turns view coordinates into text-layout coordinates: take off the
                        // padding and add the scroll. E.g. x = 100, totalPaddingLeft 20 and
                        // scrollX 0 give 80, which the layout then maps to a line and a character
                        // offset.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        Layout layout = widget.getLayout();
                        // The line under y comes first; the offset is then found within that line.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        LogUtils.e("line=" + line + "off=" + off);
                        // Spans are looked up only when nothing is cached, so UP and CANCEL act on
                        // the spans found at DOWN even if the finger has moved to other text.
                        if (spans == null) {
                            spans = stext.getSpans(off, off, ClickableSpan.class);
                        }

                        if (spans != null) {
                            switch (event.getAction()) {
                                // UP fires the first span's click. ret becomes true only when a
                                // highlighted TalkSpan range was restored; an empty span array
                                // just clears the cache.
                                case android.view.MotionEvent.ACTION_UP:
                                case android.view.MotionEvent.ACTION_OUTSIDE:
                                    if (spans.length != 0) {
                                        spans[0].onClick((TextView) v);
                                        if (spans[0] instanceof TalkSpan) {
                                            if (talkStart != -1 && talkEnd != -1) {
                                                stext.setSpan(new TalkSpan("", context), talkStart,
                                                        talkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                ((TextView) v).setText(stext);
                                                talkStart = -1;
                                                talkEnd = -1;
                                                spans = null;
                                                ret = true;
                                            }
                                        }
                                    } else {
                                        spans = null;
                                    }
                                    break;
                                // CANCEL restores the topic style the same way as UP but fires no
                                // click.
                                case android.view.MotionEvent.ACTION_CANCEL:
                                    if (spans.length != 0) {
                                        if (spans[0] instanceof TalkSpan) {
                                            if (talkStart != -1 && talkEnd != -1) {
                                                stext.setSpan(new TalkSpan("", context), talkStart,
                                                        talkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                ((TextView) v).setText(stext);
                                                talkStart = -1;
                                                talkEnd = -1;
                                                spans = null;
                                                ret = true;
                                            }
                                        }
                                    } else {
                                        spans = null;
                                    }
                                    break;
                                // DOWN records the span's range once and paints it in the
                                // highlight color. Returning true for any clickable span keeps the
                                // rest of the gesture coming to this listener.
                                case android.view.MotionEvent.ACTION_DOWN:
                                    if (spans.length != 0) {
                                        if (spans[0] instanceof TalkSpan) {
                                            if (talkStart == -1) {
                                                talkStart = stext.getSpanStart(spans[0]);
                                            }
                                            if (talkEnd == -1) {
                                                talkEnd = stext.getSpanEnd(spans[0]);
                                            }

                                            // The highlight is a color span added on top; it is
                                            // covered later by the fresh TalkSpan laid over the
                                            // same range.
                                            stext.setSpan(new ForegroundColorSpan(Color
                                                            .parseColor("#ff0000")), talkStart, talkEnd,
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            ((TextView) v).setText(stext);
                                        }
                                        // Set for any clickable span under the finger, TalkSpan or
                                        // not.
                                        ret = true;
                                    } else {
                                        spans = null;
                                    }
                                    break;
                            }
                        }


                    }
                    // false lets the TextView run its own touch handling for this event.
                    LogUtils.e("return -->ret" + ret);
                    return ret;
                } catch (Exception e) {
                    // Any exception during handling makes the event count as unhandled.
                    LogUtils.e("return -->retfalse");
                    return false;
                }

            }
        });
    }

    /**
     * Returns the inner topic names in text order with duplicates kept: "a #x# b #yy#" gives ["x",
     * "yy"]. The array length equals the number of topics findTalks accepts.
     */
    public static String[] extractTalkNames(String str) {
        List<RangTalk> talks = findTalks(str);
        String[] strs = new String[talks.size()];
        int tmp = 0;
        String sub;
        for (RangTalk item : talks) {
            sub = item.content.substring(2, item.content.length() - 1);
            strs[tmp] = sub;
            tmp++;
        }
        return strs;
    }

    /**
     * Empty or null input gives an empty map; otherwise the JSON object is parsed by the given
     * Gson into String keys and Long values.
     */
    public static HashMap<String, Long> parseIdMap(String map, Gson gson) {
        HashMap<String, Long> idMap = new HashMap<>();
        if (!TextUtils.isEmpty(map)) {
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson knows
            // the values are Long; a plain HashMap.class would lose that.
            Type type = new TypeToken<HashMap<String, Long>>() {
            }.getType();
            idMap = gson.fromJson(map, type);
        }
        return idMap;
    }

    /**
     * Gives one entry per search, in the same order. Items whose data is not a String get a null
     * entry, so indices still line up with searchs.
     */
    public static <T> List<SpannableString> buildSearchSpannables(List<SearchMsg<T>> searchs, int searchColor,
                                                                  int onlyFaberColor) {
        List<SpannableString> spans = new ArrayList<>();
        SpannableString spannableString;
        for (SearchMsg search : searchs) {
            spannableString = null;
            if (search.data instanceof String) {
                String content = (String) search.data;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            }
            // Null entries are added too, which keeps positions aligned.
            spans.add(spannableString);
        }
        return spans;
    }

    /**
     * Colors each in-range hit; positions that fall outside the text are skipped rather than
     * throwing.
     */
    private static void applyPositionSpans(int searchColor, int onlyFaberColor, List<Position> searchs,
                                           SpannableString spannableString) {
        for (Position position : searchs) {
            // Skips a negative offset, an offset at or past the end, or a hit running past the
            // end. Text length 10: offset 8 length 3 is skipped (11 > 10), while offset 8 length 2
            // colors 8..10.
            if (position.offset < 0 ||position.offset > spannableString.length() - 1 || position.offset + position.length > spannableString.length()) {
                continue;
            }
            spannableString.setSpan(new ForegroundColorSpan(searchColor), position.offset,
                    position.offset + position.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Chooses the text by the runtime type of data: the String itself, an Info title, a FeedBean
     * content or a UserBean nickname. The result is stored on the search item; other types store
     * null.
     */
    public static <T> void applySearchHighlights(List<SearchMsg<T>> searchs, int searchColor,
                                                 int onlyFaberColor) {
        SpannableString spannableString;
        for (SearchMsg search : searchs) {
            spannableString=null;
            if (search.data instanceof String) {
                String content = (String) search.data;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            } else if (search.data instanceof Info) {
                String content = ((Info) search.data).title;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            } else if (search.data instanceof FeedBean) {
                String content = ((FeedBean) search.data).content;
                spannableString = new SpannableString(content);
                // The feed's time is overwritten with the month-day date, so the same bean must
                // not be highlighted twice.
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
                ((FeedBean) search.data).time = formatDate(((FeedBean) search.data).time);
            } else if (search.data instanceof UserBean) {
                String nickNameMsg = ((UserBean) search.data).nickName;
                spannableString = new SpannableString(nickNameMsg);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            }
            search.spannableString = spannableString;
        }
    }


    /**
     * Same as the generic overload, except the branch is chosen once from clazz instead of per
     * item. Every item's data is cast to that class, so one item of another type throws
     * ClassCastException.
     */
    public static void applySearchHighlights(List<SearchMsg> searchs, int searchColor,
                                             int onlyFaberColor, Class clazz) {
        SpannableString spannableString;
        for (SearchMsg search : searchs) {
            spannableString=null;
            // An unmatched clazz leaves every item's spannableString null.
            if (clazz == String.class) {
                String content = (String) search.data;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            } else if (clazz == Info.class) {
                String content = ((Info) search.data).title;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            } else if (clazz == FeedBean.class) {
                String content = ((FeedBean) search.data).content;
                spannableString = new SpannableString(content);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
                LogUtils.e("time+" + ((FeedBean) search.data).time);
                ((FeedBean) search.data).time = formatDate(((FeedBean) search.data).time);
                LogUtils.e("format++" + ((FeedBean) search.data).time);
            } else if (clazz == UserBean.class) {
                String nickNameMsg = ((UserBean) search.data).nickName;
                spannableString = new SpannableString(nickNameMsg);
                applyPositionSpans(searchColor, onlyFaberColor, search.positions, spannableString);
            }
            search.spannableString = spannableString;
        }
    }


    /**
     * Raw Comparator that casts both arguments to Label, so a list holding anything else throws
     * ClassCastException during sorting.
     */
    public static class LableComparator implements Comparator {
        @Override
        public int compare(Object l, Object r) {
            return compareByNameLength((Label) l, (Label) r);
        }

        /**
         * Shorter names sort first: a longer name on the left returns 1, and every other case,
         * equal lengths included, returns -1.
         */
        public int compareByNameLength(Label l, Label r) {
            if (l.name.length() > r.name.length()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * How many tag slots fit across the screen: screen width in dp minus 32, minus 10 more,
     * divided by 35, capped at 10, then truncated. A 360dp screen gives (328 - 10) / 35 = 9.08, so
     * 9; a 411dp screen gives 10.5, which the cap lowers to 10.
     */
    public static int calcTagCount(Context context) {
        int screen = ScreenUtils.getScreenWidth(context);
        float canShowWidth = DensityUtil.px2dip(context, screen) - 32;
        // Float division; the int cast on return truncates rather than rounds.
        float canShowCount = (canShowWidth - 10) / 35;
        if (canShowCount > 10) {
            canShowCount = 10;
        }
        return (int) canShowCount;
    }


    /**
     * Appends size square UpvoteViews, 28dp on each side, without removing existing children; a
     * zero or negative size adds nothing.
     */
    public static void addUpvoteViews(LinearLayout ly, int size, Context context) {
        int width = DensityUtil.dpToPx(context, 28);
        int height = DensityUtil.dpToPx(context, 4);
        int leftMargin = DensityUtil.dpToPx(context, 7);
        UpvoteView upvoteView;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < size; i++) {
            upvoteView = new UpvoteView(context);
            lp = new LinearLayout.LayoutParams(width, width);
            // The 7dp gap goes only between views, not before the first one.
            if (i > 0) {
                lp.leftMargin = leftMargin;
            }
            ly.addView(upvoteView, lp);
        }

    }

    /**
     * Shows the image only for exactly one picture with a non-empty URL; any other count hides it.
     * A count of 1 with an empty URL leaves the view as it was.
     */
    public static void showFeedImage(Context context, int picSize, ImageView iv, String url) {
        if (picSize == 1) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoadUtils.getInstance(context).loadFeedPicture(iv, url, true);
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Null group or group 0 hides the badge; groups 1-4 set the matching badge and show it; any
     * other value leaves the view as it was.
     */
    public static void setGroupIcon(UseGroup userGroup, ImageView imageView) {
        if (userGroup == null || userGroup.group == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        switch (userGroup.group) {
            case 1:
                imageView.setImageResource(R.drawable.icon_talent_sq);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_bunny_sq);
                break;
            case 3:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_doc_sq);
                break;
            case 4:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_hos_sq);
                break;
        }
    }

    /**
     * Same badge mapping as setGroupIcon, but from a bare group number: 0 hides, 1-4 show, other
     * values change nothing.
     */
    public static void setSqIcon(int group, ImageView imageView) {
        switch (group) {
            case 0:
                imageView.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(R.drawable.icon_talent_sq);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_bunny_sq);
                break;
            case 3:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_doc_sq);
                break;
            case 4:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_hos_sq);
                break;
        }
    }

    /**
     * Same 0-4 mapping using the _zan badge set; values outside 0-4 leave the view unchanged.
     */
    public static void setZanIcon(int group, ImageView imageView) {
        switch (group) {
            case 0:
                imageView.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(R.drawable.icon_talent_zan);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_bunny_zan);
                break;
            case 3:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_doc_zan);
                break;
            case 4:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_hos_zan);
                break;
        }
    }

    /**
     * Picks tip text by author group: none or 1 shows the post-op day count from extraInt2; 2
     * shows a fixed label; 3 shows the organisation or falls back to the day count; 4 shows an
     * address line. Other groups leave the text unchanged.
     */
    public static void setFollowTip(TextView tag, FeedFlollowAtDataBean f) {
        if (f.userGroup == null) {
            tag.setText("术后" + f.extraInt2 + "天");
            return;
        }
        switch (f.userGroup.group) {
            case 1:
                tag.setText("术后" + f.extraInt2 + "天");
                break;
            case 2:
                tag.setText("帮你官方账号");
                break;
            case 3:
                // An empty organisation falls back to the same day-count text as group 1.
                if (!TextUtils.isEmpty(f.userGroup.org)) {
                    tag.setText(f.userGroup.org);
                } else {
                    tag.setText("术后" + f.extraInt2 + "天");
                }
                break;
            // The address is built from the prefix, then province, city and address. Example:
            // province "X", city "X", address "Y" gives prefix + "XY", because a city equal to the
            // province is skipped.
            case 4:
                StringBuilder sb = new StringBuilder();
                sb.append("地址：");
                if (!TextUtils.isEmpty(f.userGroup.province)) {
                    sb.append(f.userGroup.province);
                }
                // Skipping a city equal to the province keeps the name from showing twice.
                if (!TextUtils.isEmpty(f.userGroup.city) && !f.userGroup.city.equals(f.userGroup.province)) {
                    sb.append(f.userGroup.city);
                }
                if (!TextUtils.isEmpty(f.userGroup.address)) {
                    sb.append(f.userGroup.address);
                }
                tag.setText(sb.toString());
                break;
        }
    }

    /**
     * Like setFollowTip, but without a group, and for group 1, treatmentPlan picks the text: 1
     * conservative treatment, 2 days before surgery, 3 days after surgery, both using extraInt2,
     * and 0 empty. Other plan values and unknown groups leave the text as it was.
     */
    public static void setFeedTip(TextView tag, FeedBean f) {
        if (f.userGroup == null) {
            if (f.treatmentPlan == 1) {
                tag.setText("保守治疗");
            }
            if (f.treatmentPlan == 2) {
                tag.setText("术前" + f.extraInt2 + "天");
            }
            if (f.treatmentPlan == 3) {
                tag.setText("术后" + f.extraInt2 + "天");
            }
            if (f.treatmentPlan == 0) {
                tag.setText("");
            }
            return;
        }
        // Group 2 shows a fixed label and group 4 an address line; group 3 prefers the
        // organisation and otherwise uses the treatmentPlan text.
        switch (f.userGroup.group) {
            case 1:
                if (f.treatmentPlan == 1) {
                    tag.setText("保守治疗");
                }
                if (f.treatmentPlan == 2) {
                    tag.setText("术前" + f.extraInt2 + "天");
                }
                if (f.treatmentPlan == 3) {
                    tag.setText("术后" + f.extraInt2 + "天");
                }
                if (f.treatmentPlan == 0) {
                    tag.setText("");
                }
                break;
            case 2:
                tag.setText("帮你官方账号");
                break;
            case 3:
                if (!TextUtils.isEmpty(f.userGroup.org)) {
                    tag.setText(f.userGroup.org);
                } else {
                    if (f.treatmentPlan == 1) {
                        tag.setText("保守治疗");
                    }
                    if (f.treatmentPlan == 2) {
                        tag.setText("术前" + f.extraInt2 + "天");
                    }
                    if (f.treatmentPlan == 3) {
                        tag.setText("术后" + f.extraInt2 + "天");
                    }
                    if (f.treatmentPlan == 0) {
                        tag.setText("");
                    }
                }
                break;
            case 4:
                StringBuilder sb = new StringBuilder();
                sb.append("地址：");
                if (!TextUtils.isEmpty(f.userGroup.province)) {
                    sb.append(f.userGroup.province);
                }
                if (!TextUtils.isEmpty(f.userGroup.city) && !f.userGroup.city.equals(f.userGroup.province)) {
                    sb.append(f.userGroup.city);
                }
                if (!TextUtils.isEmpty(f.userGroup.address)) {
                    sb.append(f.userGroup.address);
                }
                tag.setText(sb.toString());
                break;
        }
    }

    /**
     * Only group 2 gets the distinct body color; any other group, or no group, gets the default
     * name color.
     */
    public static void setGroupTextColor(TextView bodyTv, UseGroup userGroup, Context ctx) {
        if (userGroup != null) {
            if (userGroup.group == 2) {
                bodyTv.setTextColor(ctx.getResources().getColor(R.color.color_ff5912));
            } else {
                bodyTv.setTextColor(ctx.getResources().getColor(R.color.color_rc_name));
            }
        } else {
            bodyTv.setTextColor(ctx.getResources().getColor(R.color.color_rc_name));
        }
    }

    /**
     * Fills the first count children of gp: positions covered by fs get an avatar, a group badge
     * and a click callback; the rest are set INVISIBLE so they keep their space. gp needs at least
     * count children, and those at indices below fs.size() must be UpvoteViews.
     */
    public static void bindAvatars(final FeedAvtalInterface callback, ImageLoadUtils imageLoadUtils, int count, LinearLayout gp, final List<UserAvtal> fs) {
        int size = fs.size();
        for (int i = 0; i < count; i++) {
            if (i < size) {
                // The cast happens only for filled positions, so trailing children need not be
                // UpvoteViews.
                UpvoteView upvoteView = (UpvoteView) gp.getChildAt(i);
                imageLoadUtils.loadAvrListPicture(upvoteView.getLyImageView(), fs.get(i).url, R.drawable.default_head, R.drawable.default_head);
                setZanIcon(fs.get(i).group, upvoteView.getImageView());
                gp.getChildAt(i).setVisibility(View.VISIBLE);
                // The index is captured for the listener; fs is read at click time, and a null
                // callback makes the click do nothing.
                final int pos = i;
                upvoteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.clcickAvtal(fs.get(pos).id, fs.get(pos).url);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the row's width fixed whatever the avatar
                // count.
                gp.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

}
