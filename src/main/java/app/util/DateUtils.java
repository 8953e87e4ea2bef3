/*
 * Formats the current time or a given time as yyyy-MM-dd HH:mm:ss text and compares such strings.
 * The difference methods parse with a millisecond pattern, so their inputs must carry a fractional
 * part like the one nowWithMillis produces. A parse failure anywhere yields 0 or false rather than
 * an exception.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String nowWithMillis() {

        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        String dateString = simpleDateFormat.format(now);
        return dateString;
    }

    public static String now() {

        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(now);
        return dateString;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    /**
     * Returns the absolute difference, so argument order does not matter.
     */
    public static long timeDiffMillis(String startTime_s, String endTime_s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Date begin;
        Date end;
        long result = 0l;
        try {
            begin = simpleDateFormat.parse(startTime_s);
            end = simpleDateFormat.parse(endTime_s);
            long diff = begin.getTime() - end.getTime();
            result = Math.abs(diff);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Integer division truncates: two times 47 hours apart give 1 day.
     */
    public static long diffDays(String startTime_s, String endTime_s) {
        long diffMillis = timeDiffMillis(startTime_s, endTime_s);
        long day = diffMillis / (24 * 60 * 60 * 1000);

        return day;
    }

    public static String formatMillis(long m) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sd = simpleDateFormat.format(new Date(m));
        return sd;
    }
    /**
     * The end time comes from nowWithMillis, so it matches the pattern that timeDiffMillis
     * expects.
     */
    public static String formatDurationSince(String startTime) {
        return formatDuration(nowWithMillis(), startTime);
    }

    /**
     * Joins the day count, the hour within the day and the minute within the hour with no
     * separators, leaving out zero parts. A difference of 1 day 2 hours 5 minutes gives 125, and
     * anything under a minute gives an empty string.
     */
    public static String formatDuration(String endTime, String startTime) {
        long diffMillis = timeDiffMillis(endTime + "", startTime + "");
        long day = diffMillis / (24 * 60 * 60 * 1000);
        long hour = (diffMillis / (60 * 60 * 1000) % 24);
        long min = ((diffMillis / (60 * 1000)) % 60);

        return (day > 0 ? day + "" : "") + (hour > 0 ? hour + "" : "") + (min > 0 ? min + "" : "");
    }

    /**
     * Returns true only when startTime is strictly later; equal times or unparsable text give
     * false.
     */
    public static boolean isAfter(String startTime, String endTime) {
        boolean isAfter = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin;
        Date end;
        try {
            begin = simpleDateFormat.parse(startTime);
            end = simpleDateFormat.parse(endTime);
            if (begin.getTime() - end.getTime() > 0) {
                isAfter = true;
            }
        } catch (Exception e) {

        }
        return isAfter;
    }
}
