/*
 * Sends analytics events to umeng's MobclickAgent; recordEvent, sendEvent and trackEvent all pass
 * straight through onEvent, so the four names behave the same.
 */
package com.selretix.bunny.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's analytics events to umeng.
 */
public class MobclickAgentValue {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
