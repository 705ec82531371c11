package com.selretix.bunny.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selretix.bunny.bean.Draft;

import java.util.ArrayList;
import java.util.List;

/**
 * The unsent comment and reply drafts, one per (feed, comment), kept in memory and written out by
 * flushDraft(); also the unread message and feedback counts.
 */
public class DraftUtils {

    private static final String PREFS = "draft";
    private static final String DRAFTS_KEY = "drafts";
    private static final String MSGS_KEY = "msgs";
    private static final String FEEDBACK_MSGS_KEY = "feedback_msgs";

    private static DraftUtils instance;
    private final SharedPreferences prefs;
    private final List<Draft> drafts;

    private DraftUtils(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(DRAFTS_KEY, "");
        // A missing or empty entry means no drafts have been stored yet.
        List<Draft> stored = TextUtils.isEmpty(json) ? null : GsonUtils.getInstance().<List<Draft>>fromJson(json,
                new TypeToken<List<Draft>>() {
                }.getType());
        drafts = stored == null ? new ArrayList<Draft>() : stored;
    }

    public static synchronized DraftUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DraftUtils(context);
        }
        return instance;
    }

    /**
     * The draft of this feed (commentId 0) or reply; one with no text when there is none.
     */
    public synchronized Draft getDraft(long feedId, long commentId) {
        // The key Draft carries no text, so finding the stored one relies on Draft.equals
        // comparing only the feed and comment ids.
        int index = drafts.indexOf(new Draft(feedId, commentId));
        // A new empty Draft returned here is not added to the list; only saveDraft stores one.
        return index >= 0 ? drafts.get(index) : new Draft(feedId, commentId);
    }

    public synchronized void saveDraft(long feedId, long commentId, String report) {
        // Removing first keeps at most one draft per (feed, comment) pair.
        removeDraft(feedId, commentId);
        // Only the in-memory list changes; nothing is stored until flushDraft() runs.
        drafts.add(new Draft(feedId, commentId, report));
    }

    public synchronized void removeDraft(long feedId, long commentId) {
        drafts.remove(new Draft(feedId, commentId));
    }

    /**
     * Drops every draft, stored ones too (at logout).
     */
    public synchronized void removeDraft() {
        drafts.clear();
        flushDraft();
    }

    public synchronized void flushDraft() {
        // apply() writes in the background, and the in-memory list is already current for readers.
        prefs.edit().putString(DRAFTS_KEY, GsonUtils.getInstance().toJson(drafts)).apply();
    }

    /**
     * The unread message count from the server; -1 when it sent none.
     */
    public void setMsgs(int msgs) {
        prefs.edit().putInt(MSGS_KEY, msgs).apply();
    }

    public int getFeedBackMsgs() {
        return prefs.getInt(FEEDBACK_MSGS_KEY, 0);
    }

    public void setFeedBackMsgs(int feedBackMsgs) {
        prefs.edit().putInt(FEEDBACK_MSGS_KEY, feedBackMsgs).apply();
    }
}
