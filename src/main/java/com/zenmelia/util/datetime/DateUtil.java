/*
 * Static helpers that turn epoch seconds or milliseconds into formatted strings, reformat or
 * compare date strings under caller-given patterns, and spell out durations in days, hours,
 * minutes and seconds. Each call builds its own SimpleDateFormat, so no formatter state is shared
 * between calls. Several methods turn empty input or parse failures into an empty string, 0 or
 * null instead of throwing, while the getStrTime variants let Long.valueOf throw on non-numeric
 * input.
 */
package com.zenmelia.util.datetime;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 时间转换
     *
     * @param timestamp 时间戳，秒为单位
     */
    public static String format(long timestamp, String formatStr) {
        String time = "";
        // A negative timestamp or an empty pattern gives ""; seconds are scaled to milliseconds,
        // e.g. 1291778220 becomes 1291778220000.
        if (timestamp >= 0 && !TextUtils.isEmpty(formatStr)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000);
            SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
            time = format.format(calendar.getTime());
        }
        return time;
    }

    /**
     * 时间转换
     */
    public static String format(String resolver, String current, String formatStr) {
        String format = "";
        if (TextUtils.isEmpty(resolver)
                || TextUtils.isEmpty(formatStr)) {
            return format;
        }
        // Parses resolver with the pattern current and re-renders it with formatStr, e.g.
        // yyyy-MM-dd input rendered with MM/dd keeps only month and day; a parse failure leaves
        // "".
        SimpleDateFormat resoverFormat = new SimpleDateFormat(current, Locale.CHINA);
        SimpleDateFormat currentFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        try {
            Date date = resoverFormat.parse(resolver);
            format = currentFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }


    /**
     * 获取指定时间距现在的毫秒数
     */
    public static long getIntervalTime(String time, String formatStr) {
        long millisecond = 0;
        DateFormat df = new SimpleDateFormat(formatStr, Locale.ENGLISH);
        try {
            Date date = df.parse(time);

            // Positive for a future time and negative for a past one; a parse failure also yields
            // 0, which reads the same as now.
            millisecond = date.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * 将毫秒数转为多少天，多少小时，多少分钟，多少秒
     */
    public static String calculateTimeBySec(long millisecond) {
        if (millisecond < 0) {
            return null;
        }
        long hourCount = 1000 * 60 * 60;
        long minCount = 1000 * 60;
        long secCount = 1000;
        // Each unit takes what the larger ones left, e.g. 90061000 ms is 1 day (86400000), 1 hour
        // (3600000), 1 minute (60000) and 1 second, giving 1天1小时1分1秒.
        long day = millisecond / (hourCount * 24);
        long hour = (millisecond - day * hourCount * 24) / hourCount;
        long min = (millisecond - day * hourCount * 24 - hour * hourCount) / minCount;
        long sec = (millisecond - day * hourCount * 24 - hour * hourCount - min * minCount) / secCount;
        // Only leading zero units are dropped: 3601000 ms gives 1小时0分1秒, keeping the inner zero
        // minutes.
        if (day < 1) {
            if (hour < 1) {
                if (min < 1) {
                    return (sec + "秒");
                } else {
                    return (min + "分" + sec + "秒");
                }
            } else {
                return (hour + "小时" + min + "分" + sec + "秒");
            }
        } else {
            return (day + "天" + hour + "小时" + min + "分" + sec + "秒");
        }
    }

    /**
     * 比较两个日期
     *
     * @return date1>date2返回为1,相等返回为0,date1<date2返回为-1
     */
    public static int compareDates(String date1, String dateFormat1,
                                   String date2, String dateFormat2) {
        int result = 0;
        // Empty input, an unparsable string and equal dates all return 0, since the catch swallows
        // any exception.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return result;
        }
        if (TextUtils.isEmpty(dateFormat1) || TextUtils.isEmpty(dateFormat2)) {
            return result;
        }
        try {
            SimpleDateFormat format1 = new SimpleDateFormat(dateFormat1, Locale.CHINA);
            SimpleDateFormat format2 = new SimpleDateFormat(dateFormat2, Locale.CHINA);
            Date d1 = format1.parse(date1);
            Date d2 = format2.parse(date2);
            if (d1.after(d2)) {
                result = 1;
                return result;
            } else if (d1.before(d2)) {
                result = -1;
                return result;
            } else {
                result = 0;
                return result;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String dateFormat(long millisecond, String dateFormat) {
        // Values above 9999999999 are taken as milliseconds and the rest as seconds, so 1291778220
        // is multiplied by 1000 while 1291778220000 is used as is; formatting uses the default
        // locale, unlike the CHINA-locale methods above.
        long millis = millisecond > 9999999999l ? millisecond : millisecond * 1000l;
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        Date date = new Date(millis * 1l);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }


    /**
     * 将日期字符串转为秒级时间戳
     */
    public static String getTimeTwo(String user_time) {

        String re_time = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d;

        try {

            d = sdf.parse(user_time);

            // Milliseconds at the start of that day in the default time zone.
            long l = d.getTime();

            // Epoch seconds; null on a parse failure.
            re_time = String.valueOf(l / 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return re_time;

    }

    public static String getStrTime(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        // A null or non-numeric cc_time makes Long.valueOf throw NumberFormatException, which is
        // not caught here; the result uses the default time zone.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));

        return re_StrTime;
    }

    public static String getStrTimeYear(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        // Same seconds-to-date conversion as getStrTime, with a dash pattern.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));

        return re_StrTime;
    }

    public static String getStrTimeMin(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        // As above, adding hours and minutes to the output.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }
}
