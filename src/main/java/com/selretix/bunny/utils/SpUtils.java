package com.selretix.bunny.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.AppUtils;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Knowledge;
import com.selretix.bunny.bean.RehabTopicBean;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.VideoAnchor;
import com.selretix.bunny.core.Session;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Typed access to what the Session stores as JSON: the logged-in user, the feed template (the
 * user's disease and surgery data), cached lists, the surgery date and other small values.
 */
public class SpUtils {

    /**
     * Saved dates live under this exact key spelling; a different key would lose them.
     */
    private static final String SURGERY_DATE_KEY = "sugery_date";
    private static final String ANGLE_KEY = "currentAngle";
    private static final String LAST_LABEL_KEY = "last_use_label";
    private static final String VIDEO_ANCHOR_KEY = "video_anchor";
    private static final String TRAINING_FILE = "train_fileName";
    private static final int LAST_LABEL_MAX = 10;

    /**
     * Forgets the login: the token and the stored user.
     */
    public static void cleanLoginInfo(Session session) {
        // Empty strings mark "none"; the getters read empty text as nothing stored.
        session.setToken("");
        session.setUserInfo("");
    }

    /**
     * The logged-in user, or null when none is stored.
     */
    public static UserBean getUserBean(Context context, Gson gson) {
        return fromJson(gson, Session.getInstance(context).getUserInfo(), UserBean.class);
    }

    public static void saveUserBean(Session session, String userJson) {
        session.setUserInfo(userJson);
    }

    /**
     * The stored feed template, or null when none is stored.
     */
    public static FeedBean getFeedBean(Context context, Gson gson) {
        return fromJson(gson, Session.getInstance(context).getFeedBean(), FeedBean.class);
    }

    /**
     * The home tab's cached lists: empty (not null) before the first load, so that the first
     * answer can fill the list the adapter holds.
     */
    public static List<Knowledge> getKnowledgeBean(Context context, Gson gson) {
        List<Knowledge> list = fromJson(gson, Session.getInstance(context).getKnowledge(),
                new TypeToken<List<Knowledge>>() {
                }.getType());
        return list == null ? new ArrayList<Knowledge>() : list;
    }

    public static List<RehabTopicBean> getTopicBean(Context context, Gson gson) {
        List<RehabTopicBean> list = fromJson(gson, Session.getInstance(context).getTopic(),
                new TypeToken<List<RehabTopicBean>>() {
                }.getType());
        return list == null ? new ArrayList<RehabTopicBean>() : list;
    }

    /**
     * The training list cached (by disease id) when it was last loaded, for the stored feed's
     * disease; null when there is none.
     */
    public static List<Training> getCacheTraing(Gson gson, Context context) {
        FeedBean feedBean = getFeedBean(context, gson);
        File file = new File(AppUtils.getPath(context, AppUtils.StorageFile.other) + TRAINING_FILE);
        if (feedBean == null || !file.exists()) {
            return null;
        }
        try {
            HashMap<Long, ArrayList<Training>> map = gson.fromJson(FileUtils.readFileToString(file, "UTF-8"),
                    new TypeToken<HashMap<Long, ArrayList<Training>>>() {
                    }.getType());
            // A disease with no cached entry gives null, as does a file holding JSON null.
            return map == null ? null : map.get(feedBean.diseaseId);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Whole days between the surgery date ("yyyy-MM-dd"; the stored one when date is empty) and
     * today, counted either way; 0 when there is no date.
     */
    public static int getSugeryDate(Session session, String date) {
        if (TextUtils.isEmpty(date)) {
            // The stored date is used only when the caller passes none.
            date = session.loadString(SURGERY_DATE_KEY, "");
        }
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long surgery = format.parse(date).getTime();
            // Formatting today and parsing it back gives today's midnight, matching the parsed
            // surgery date.
            long today = format.parse(format.format(Calendar.getInstance().getTime())).getTime();
            // Rounds rather than truncates, since a day across a daylight-saving change is 23 or
            // 25 hours; 2 days either way gives 2.
            return (int) Math.round(Math.abs(today - surgery) / (24 * 60 * 60 * 1000d));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The last measured angle, as stored by the measuring screens.
     */
    public static String getAngle(Session session) {
        return session.loadString(ANGLE_KEY, "");
    }

    /**
     * The labels used in posts, oldest first; never null.
     */
    public static List<String> getLastUseLabel(Session session) {
        List<String> labels = fromJson(new Gson(), session.loadString(LAST_LABEL_KEY, ""),
                new TypeToken<List<String>>() {
                }.getType());
        return labels == null ? new ArrayList<String>() : labels;
    }

    /**
     * Adds the labels as the newest ones; a label used again moves to the end, and only the last
     * ten are kept.
     */
    public static void saveLastUseLabel(Session session, String[] labels, Gson gson) {
        List<String> list = getLastUseLabel(session);
        for (String label : labels) {
            // Remove then add moves a repeat to the end instead of duplicating it: [a, b, c] plus
            // b gives [a, c, b].
            list.remove(label);
            list.add(label);
        }
        // Trims from the front, so the oldest labels go first.
        while (list.size() > LAST_LABEL_MAX) {
            list.remove(0);
        }
        session.saveString(LAST_LABEL_KEY, gson.toJson(list));
    }

    public static VideoAnchor getVideoAnchor(Session session) {
        return fromJson(new Gson(), session.loadString(VIDEO_ANCHOR_KEY, ""), VideoAnchor.class);
    }

    public static void saveVideoAnchor(VideoAnchor anchor, Session session) {
        session.saveString(VIDEO_ANCHOR_KEY, new Gson().toJson(anchor));
    }

    private static <T> T fromJson(Gson gson, String json, java.lang.reflect.Type type) {
        // Null or empty text gives null without calling Gson.
        return TextUtils.isEmpty(json) ? null : gson.<T>fromJson(json, type);
    }
}
