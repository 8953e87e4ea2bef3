/*
 * Static helpers for checking and rating input, formatting and parsing dates as text, converting
 * full-width characters, reflective getter calls, and showing one shared progress dialog. The date
 * methods build a new SimpleDateFormat on every call rather than sharing one, since that class
 * keeps mutable state while it formats. The progress methods share one static dialog field: each
 * show call replaces it, and dismissProgress closes whichever was shown last.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zaltano.acc369common.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Checks only that the text starts with 1 and is 11 characters long; the other characters are
     * not tested, and a null argument throws.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
            return true;
        }
        return false;
    }

    public static boolean matchesRegex(String username) {
        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(username).matches();
    }

    /**
     * Adds points from several tests into strengthValue and maps the total to a level: 0 when the
     * password is shorter than 6 characters, otherwise 2 above 65 points and 1 at or below.
     */
    public static int passwordStrength(String password) {
        int strengthLevel = 0;
        int strengthValue = 0;
        char[] passwordArray = password.toCharArray();
        String regex = "";
        containsMatch(passwordArray, regex);
        countMatches(passwordArray, regex);
        // Length alone gives 25 points from 8 characters up, otherwise 10.
        strengthValue += password.length() >= 8 ? 25 : 10;
        strengthValue += containsMatch(passwordArray, regex) ? containsMatch(passwordArray, "") && containsMatch(passwordArray, regex) ?
                20 : 10 : 0;
        // Digit test: each character is matched on its own, so 3 or more digits score 20, one or
        // two score 10 and none scores 0; a password with 4 digits adds 20.
        strengthValue += containsMatch(passwordArray, "^[0-9]") ? countMatches(passwordArray, "^[0-9]+$") >= 3 ?
                20 : 10 : 00;
        strengthValue += containsMatch(passwordArray, regex) ? countMatches(passwordArray, "") > 1 ? 25 : 10 : 0;
        strengthValue += containsMatch(passwordArray, "^[0-9]+$") && containsMatch(passwordArray, "") ? !containsMatch(passwordArray, regex)
                ? 2 : containsMatch(passwordArray, regex) && containsMatch(passwordArray, "") ? 5 : 3 : 0;

        if (password.length() >= 6) {
            strengthLevel = strengthValue > 65 ? 2 : 1;
        }
        return strengthLevel;
    }

    /**
     * Any length of 6 or more yields 1, and anything shorter yields 0.
     */
    public static int lengthLevel(String password) {
        int strengthLevel = 0;
        if (password.length() >= 6) {
            strengthLevel = 1;
        } else if (password.length() >= 16) {
            strengthLevel = 2;
        } else {
            strengthLevel = 0;
        }
        return strengthLevel;
    }

    /**
     * Accepts lengths from 6 to 16 inclusive.
     */
    public static boolean isLengthValid(String password) {
        int lengthLevel = password.length();
        if ((lengthLevel >= 6) && (lengthLevel <= 16)) {
            return true;
        }
        return false;
    }

    /**
     * Tests each character as a one-character string against the whole regex, since String.matches
     * needs a full match, and stops at the first hit; an empty array gives false.
     */
    public static boolean containsMatch(char[] passwordCharArray, String regex) {
        boolean isContain = false;
        for (int i = 0; i < passwordCharArray.length; i++) {
            if (String.valueOf(passwordCharArray[i]).matches(regex)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Uses the same per-character full match as containsMatch but counts every hit instead of
     * stopping; an empty array gives 0.
     */
    public static int countMatches(char[] passwordCharArray, String regex) {
        int count = 0;
        for (int i = 0; i < passwordCharArray.length; i++) {
            if (String.valueOf(passwordCharArray[i]).matches(regex)) {
                count += 1;
            }
        }
        return count;
    }

    public static String nowFormatted() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(now);
        return dateString;
    }

    public static String nowWithPattern() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        String dateString = simpleDateFormat.format(now);
        return dateString;
    }

    /**
     * The input must be in yyyy-MM-dd HH:mm:ss form, because it is read through parseDate before
     * being rewritten in the given pattern.
     */
    public static String formatDateString(String dateString, String pattern) {
        Date date = parseDate(dateString);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String result = simpleDateFormat.format(date);

        return result;
    }

    /**
     * The ParsePosition overload returns null instead of throwing when the text does not match,
     * and it ignores any trailing text after a valid date.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition parsePosition = new ParsePosition(0);
        Date date = simpleDateFormat.parse(dateString, parsePosition);
        return date;
    }

    public void initWebView(Context context, String raw) {
        WebView webView = new WebView(context);

        // JavaScript is enabled first because a javascript: URL is only evaluated when JavaScript
        // is on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("javascript:javacalljswithargs('hello world')");
    }

    /**
     * Parses a yyyy-MM-dd string and shifts it by the given number of days through Calendar, which
     * carries over month and year boundaries. It then formats the result back in the same pattern;
     * a negative count moves backwards.
     */
    public static String addDays(String date, int days) {
        StringBuffer resultDate = new StringBuffer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition parsePosition = new ParsePosition(0);
        Date originDate = simpleDateFormat.parse(date, parsePosition);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(originDate);
        calendar.add(Calendar.DATE, days);

        resultDate = simpleDateFormat.format(calendar.getTime(), resultDate, new FieldPosition(0));
        return resultDate.toString();
    }

    /**
     * Splits a 1-based index into a column, (index - 1) / 6, and a digit, (index - 1) % 6 + 1,
     * then joins that column's prefix with the digit. For example, index 8 gives column 1 and
     * digit 2. Columns past 6, meaning indexes above 42, match no case and return null.
     */
    public static String indexToCode(int index) {
        String result = null;
        int column = (index - 1) / 6;
        String value = null;
        String prefix;
        switch ((index - 1) % 6) {
            case 0:
                value = "1";
                break;
            case 1:
                value = "2";
                break;
            case 2:
                value = "3";
                break;
            case 3:
                value = "4";
                break;
            case 4:
                value = "5";
                break;
            case 5:
                value = "6";
                break;
        }

        switch (column) {
            case 0:
                prefix = "";
                result = prefix + value;
                break;
            case 1:
                prefix = "";
                result = prefix + value;
                break;
            case 2:
                prefix = "";
                result = prefix + value;
                break;
            case 3:
                prefix = "";
                result = prefix + value;
                break;
            case 4:
                prefix = "";
                result = prefix + value;
                break;
            case 5:
                prefix = "";
                result = prefix + value;
                break;
            case 6:
                prefix = "";
                result = prefix + value;
                break;
        }

        return result;
    }

    /**
     * Calls the public no-argument method named get plus key, so key must already be capitalised
     * as in the method name. getMethod throws NoSuchMethodException when no such public method
     * exists, and the cast throws if the method does not return a String.
     */
    public static String invokeGetter(Object object, String key) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class c = object.getClass();
        Field[] fields = c.getDeclaredFields();
        Method method = null;
        method = c.getMethod("get" + key);
        return (String) method.invoke(object);
    }

    private static ProgressDialog progressDialog;
    private static Dialog dialog;
    /**
     * The dialog is cancelable, so the back key can close it; the new dialog replaces the stored
     * reference without dismissing the previous one.
     */
    public static void showProgress(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void showProgressMessage(Context context, String msg){
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void showProgressRes(Context context, int msgId){
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(msgId));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    /**
     * Dismisses only the dialog from the most recent show call, and does nothing if none was ever
     * shown.
     */
    public static void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * The star allows zero digits, so an empty string also returns true.
     */
    public static boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Treats the trimmed text as milliseconds since the epoch and formats it in local time;
     * non-numeric text throws NumberFormatException.
     */
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date bonus_time = new Date(Long.parseLong(timestamp.trim()));
        String time_str = simpleDateFormat.format(bonus_time);
        System.out.println("TIME:::" + time_str);

        return time_str;
    }

    /**
     * Any parse failure is swallowed and returns 0. The result is the absolute difference, so
     * argument order does not matter, truncated to whole days: two times 36 hours apart give 1.
     */
    public static long diffDays(String startTime_s, String endTime_s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin;
        Date end;
        long result = 0l;
        try {
            begin = simpleDateFormat.parse(startTime_s);
            end = simpleDateFormat.parse(endTime_s);
            long diff = begin.getTime() - end.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            result = Math.abs(day);
        } catch (Exception e) {

        }
        return result;
    }


    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Compares the package of the top activity in the most recently running task with this
        // app's own package.
        String topActivityPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(topActivityPackageName) && topActivityPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }


    /**
     * Maps full-width forms to ASCII: the ideographic space U+3000 becomes a normal space, and
     * U+FF01 to U+FF5E are shifted down by 65248 (0xFEE0). So full-width A, U+FF21, becomes A,
     * U+0041.
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }

    /**
     * Replaces full-width brackets, exclamation mark, colon and parentheses with their ASCII forms
     * before the pattern replacement and the final trim.
     */
    public static String stripSymbols(String str){
        String newStr = str.replaceAll("【", "[")
                .replaceAll("】", "]").replaceAll("！", "!").replaceAll(
                        "：", ":").replaceAll("（", "(").replaceAll("）", ")");
        String regEx="";
        Pattern pattern=Pattern.compile(regEx);
        Matcher matcher=pattern.matcher(newStr);
        return matcher.replaceAll("").trim();
    }
}
