/*
 * Decides which feedback messages show a time label and builds that label. feedBackMsgList walks
 * the list in order and marks a message as an anchor when it lies at least an hour past the
 * previous anchor's truncated hour. Each anchor gets limitTime from caclutateLimitTime and timeDes
 * from formatTime, passed through cacluteTime. Messages that are not anchors keep the fields they
 * already had. formatTime and caclutateLimitTime both set the process-wide default time zone to
 * Asia/Shanghai.
 */
package com.selretix.bunny.utils;

import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.FeedBackMsg;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 因为时间相当接近的信息,后发信息时间只显示时分秒，所以组装几个信息来计算和判断
 */
public class ListDataDetialUtils {
    public static List<FeedBackMsg> feedBackMsgList(List<FeedBackMsg> list) {
        if (CommonUtils.isEmpty(list)) {
            return list;
        }

        if (list.size() == 1) {
            // A single message is an anchor and gets its limitTime and timeDes.
            list.get(0).limitTime = caclutateLimitTime(list.get(0).time);
            list.get(0).timeDes = cacluteTime(formatTime(list.get(0)));
            return list;
        }

        long ttime;
        int size = list.size();
        FeedBackMsg lastMsg = list.get(0);
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                lastMsg.limitTime = caclutateLimitTime(lastMsg.time);
                lastMsg.timeDes = cacluteTime(formatTime(lastMsg));
            }

            if (i > 0) {
                // The gap is measured from the anchor's truncated hour, not from its exact time.
                // For example, an anchor at 10:25 has a limitTime of 10:00. A message at 10:59 is
                // then 59 minutes past and gets no label, while one at 11:00 is 60 minutes past
                // and becomes the new anchor.
                ttime = list.get(i).time - lastMsg.limitTime;
                LogUtils.e("ttime=" + ttime);
                if (((ttime / 1000) >= 1 * 60 * 60)) {
                    //大于等于一个小时，为一个标记时间戳
                    list.get(i).limitTime = caclutateLimitTime(list.get(i).time);
                    list.get(i).timeDes = cacluteTime(formatTime(list.get(i)));
                    lastMsg = list.get(i);
                }
            }
        }

        return list;
    }

    /**
     * 去页面显示的时间
     */
    public static String formatTime(FeedBackMsg feedBackMsg) {
        // A time of zero or below yields an empty label, which cacluteTime returns unchanged.
        if (feedBackMsg.time <= 0) {
            return "";
        }
        long createTimem = feedBackMsg.time;
        long now = new Date().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTimem);
        // This changes the default zone for the whole process, which affects later Calendar and
        // Date use elsewhere as well.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Date dCreateTime = calendar.getTime();
        int createTimeY = calendar.get(calendar.YEAR);
        int createTimeD = calendar.get(calendar.DAY_OF_MONTH);
        int createTimeM = calendar.get(calendar.MONTH);
        calendar.setTimeInMillis(now);
        int nowD = calendar.get(calendar.DAY_OF_MONTH);
        int nowM = calendar.get(calendar.MONTH);
        int nowY = calendar.get(calendar.YEAR);
        // Time of day is reset, so nowDZero is today's midnight.
        calendar.set(nowY, nowM, nowD, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nowDZero = calendar.getTimeInMillis();
        long yesterdayZero = nowDZero - 24 * 60 * 60 * 1000;

        if (createTimeY == nowY) {
            if (createTimeM == nowM && createTimeD == nowD) {
                return DateUtil.DateToString(dCreateTime, DateStyle.HH_MM_FEED);
            }
            // Today was already handled above, so this matches nowDZero minus one day <= time <
            // nowDZero. It is only reached when the years match, so yesterday in the previous year
            // falls through to the full-year format.
            if (createTimem >= yesterdayZero && (createTimem - yesterdayZero) < 24 * 60 * 60 * 1000) {
                return DateUtil.DateToString(dCreateTime, DateStyle.HH_MM_YESTODAY_FEED);
            }
            return DateUtil.DateToString(dCreateTime, DateStyle.MM_DD_HH_MM_CN_FEED);
        }
        return DateUtil.DateToString(dCreateTime, DateStyle.YYYY_MM_DD_HH_MM_CN_FEED);
    }

    /**
     * 计算被比较的时间限值 获取那个点,前的时间才比较
     */
    public static long caclutateLimitTime(long time) {
        if (time <= 0) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Minutes and seconds are zeroed but milliseconds are not, so 10:25:30.250 becomes
        // 10:00:00.250.
        calendar.set(year, month, day, hour, 0, 0);
        LogUtils.e(year + "--" + month + "--" + day + "--"
                + hour + "--" + (calendar.getTimeInMillis()));
        return calendar.getTimeInMillis();
    }

    /**
     * Drops one leading zero from the label. If the text contains 年, the part after it loses its
     * first character when that character is '0'. Otherwise a two-digit month before 月 loses its
     * leading zero, so "05月..." becomes "5月...". Any other text is returned as it is.
     */
    public static String cacluteTime(String svalue) {
        if (svalue.contains("年")) {
            String[] values = svalue.split("年");
            if (values[1].charAt(0) == '0') {
                return values[0] + "年" + values[1].replaceFirst("0", "");
            }
        } else if ((svalue.contains("月"))) {
            String[] values = svalue.split("月");
            if (values[0].length() == 2 && values[0].charAt(0) == '0') {
                return values[0].charAt(1) + "月" + values[1];
            }
        }
        return svalue;
    }
}
