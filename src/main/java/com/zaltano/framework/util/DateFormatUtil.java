/*
 * Formats and parses millisecond times with SimpleDateFormat in the default locale and time zone.
 * formatDate, formatTime and formatCurrentTime all go through format. now and diffTime delegate to
 * DateUtils for timestamp strings with millisecond precision.
 */
package com.zaltano.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.DateUtils;

/**
 * 时间格式化，时间均为毫秒
 */
public class DateFormatUtil {

    public static String format(long time, String pattern) {
        // A new formatter per call means no instance is shared between threads, which matters
        // because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static long parseTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            // Text that cannot be parsed returns 0, which is also the epoch time, so callers
            // cannot tell the two apart.
            return 0;
        }
    }

    /** 当前时间，精确到毫秒，与diffTime配合使用 */
    public static String now() {
        return DateUtils.nowWithMillis();
    }

    public static String getCurrentTime() {
        return now();
    }

    public static long diffTime(String start, String end) {
        return DateUtils.timeDiffMillis(start, end);
    }
}
