package com.selretix.api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between dates and text in the DateStyle patterns, and day differences.
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String DateToString(Date date, String pattern) {
        if (date == null || pattern == null)
            return null;
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String DateToString(Date date, DateStyle style) {
        return style == null ? null : DateToString(date, style.getValue());
    }

    /** Parses the text in the given style; null when it does not fit. */
    public static Date StringToDate(String date, DateStyle style) {
        if (date == null || style == null)
            return null;
        SimpleDateFormat format = new SimpleDateFormat(style.getValue(), Locale.CHINA);
        // Strict: out-of-range fields such as month 13 fail instead of rolling over.
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses the text in whichever style writes it back unchanged; null when none does. */
    public static Date StringToDate(String date) {
        DateStyle style = getDateStyle(date);
        return style == null ? null : StringToDate(date, style);
    }

    /**
     * Gives null for null text, since every parse then fails.
     */
    private static DateStyle getDateStyle(String date) {
        for (DateStyle style : DateStyle.values()) {
            Date parsed = StringToDate(date, style);
            // The round trip rejects prefix matches. parse ignores trailing text, so "2024-01-02
            // 10:00:00" also parses as yyyy-MM-dd, but it formats back shorter.
            if (parsed != null && date.equals(DateToString(parsed, style)))
                return style;
        }
        return null;
    }

    public static String StringToString(String date, DateStyle newStyle) {
        // An unrecognised date gives null, since both conversions pass null through.
        return StringToString(date, getDateStyle(date), newStyle);
    }

    public static String StringToString(String date, DateStyle oldStyle, DateStyle newStyle) {
        return DateToString(StringToDate(date, oldStyle), newStyle);
    }

    /** Whole days from the first date to the second, negative when the second is earlier. */
    public static int getIntervalDaysNoMath(Date date, Date otherDate) {
        // Truncates toward zero and counts 24-hour spans, not calendar days. 36 hours gives 1 and
        // −36 hours gives −1.
        return (int) ((otherDate.getTime() - date.getTime()) / DAY);
    }

    /** A duration in seconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatTime1(int seconds) {
        // Hours are not capped. 3725 gives 01:02:05 and 125 gives 02:05.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0)
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds % 60);
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds % 60);
    }
}
