package com.selretix.bunny.common;

import com.selretix.bunny.core.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared constants: messages for the server's error codes, toast throttling, event names.
 */
public class Constants {

    /** Messages shown for error codes, in place of the server's msg. */
    public static final Map<String, String> ERROR_MESSAGES = new HashMap<String, String>();
    /**
     * Both aliases are the same map object, so a put through any of the three names shows in all.
     */
    public static final Map<String, String> ERROR_CODE_MESSAGES = ERROR_MESSAGES;
    public static final Map<String, String> errorMessages = ERROR_MESSAGES;

    static {
        // Keys are the server's codes as text, not numbers.
        ERROR_MESSAGES.put("92", "登录已失效，请重新登录");
        ERROR_MESSAGES.put("94", "登录已过期，请重新登录");
    }

    /** Session keys of the login, removed on logout. */
    public static final String[] CLEAN_KEYS = {Session.TOKEN_KEY, Session.USER_KEY, Session.FEED_BEAN_KEY, "ly_login_phone", "md5P"};

    /** EventBus event: the title bar was double-clicked. */
    public static final String POST_TITLE_BAR_DOUBLE_CLICK = "post_title_bar_double_click";

    /** When the last toast / error toast was shown, so that they are not repeated too often. */
    public static long lastToastTime;
    /**
     * Both times start at 0, so the first toast is never held back.
     */
    public static long lastErrorToastTime;
}
