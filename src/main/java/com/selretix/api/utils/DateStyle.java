package com.selretix.api.utils;

/**
 * Date patterns used across the app; the *_FEED ones label feed times.
 */
public enum DateStyle {

    /**
     * Order matters. DateUtil tries the styles in this order and takes the first one that writes
     * the text back unchanged.
     */
    YYYY_MM_DD("yyyy-MM-dd"),
    YY_MM_DD("yy-MM-dd"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_CN("yyyy年MM月dd日"),
    MM_DD_CN("MM月dd日"),
    HH_MM("HH:mm"),
    /**
     * Same pattern as HH_MM, so style detection always picks HH_MM for such text.
     */
    HH_MM_FEED("HH:mm"),
    HH_MM_YESTODAY_FEED("昨天 HH:mm"),
    MM_DD_HH_MM_CN_FEED("MM月dd日 HH:mm"),
    YYYY_MM_DD_HH_MM_CN_FEED("yyyy年MM月dd日 HH:mm");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
