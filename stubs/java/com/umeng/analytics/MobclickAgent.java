// Stand-in for umeng analytics' MobclickAgent: keeps the sessions, pages and events it is given; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<>();
    private static final List<String> pages = new ArrayList<>();
    private static String resumed;

    public static void onResume(Context context) {
        resumed = context.getClass().getSimpleName();
    }

    public static void onPause(Context context) {
        resumed = null;
    }

    public static void onPageStart(String page) {
        pages.add(page);
    }

    public static void onPageEnd(String page) {
        pages.remove(page);
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** The process is ending: the open session and pages end with it. */
    public static void onKillProcess(Context context) {
        resumed = null;
        pages.clear();
    }

    /** Event ids in the order they were given. */
    public static List<String> getEvents() {
        return events;
    }

    /** Pages started and not yet ended. */
    public static List<String> getPages() {
        return pages;
    }

    /** Simple name of the activity or context last resumed and not paused since, or null. */
    public static String getResumed() {
        return resumed;
    }
}
