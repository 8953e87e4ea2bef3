/*
 * Static helpers that read a stream into text, unescape a few HTML entities, detect HTML markup,
 * round scores into strings and add a default URL scheme.
 */
package com.zaltano.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 分数、文本、地址的格式化
 */
public class ScoreFormatUtil {

    /**
     * Matches a tag that starts with a letter or slash, like <p> or </b>, or a named entity like
     * &nbsp;; a < followed by a digit or a space does not match.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z]+;");

    /** 读出整个流，charset为null时用UTF-8 */
    public static String readStream(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(charset == null ? "UTF-8" : charset);
        } finally {
            in.close();
        }
    }

    /** 纯文本题干：换成实际字符，不改变开头 */
    public static String formatContent(String content) {
        // &amp; is replaced last, so &amp;lt; becomes &lt; and not <; each entity is decoded only
        // once.
        return content.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    public static boolean containsHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /** 保留至多digits位小数，去掉末尾的0 */
    public static String formatScore(double score, int digits) {
        // String.valueOf keeps the decimal as printed, so 2.675 rounds HALF_UP to 2.68; stripping
        // turns 85.00 into 85, and toPlainString prints 80 rather than 8E+1.
        return new BigDecimal(String.valueOf(score)).setScale(digits, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** 固定保留digits位小数，如85.00 */
    public static String format(double score, int digits) {
        return new BigDecimal(String.valueOf(score)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double score) {
        // Two digits with trailing zeros stripped, so 85.0 gives 85, unlike format(score, 2),
        // which gives 85.00.
        return formatScore(score, 2);
    }

    /** 没有协议头的地址补上http:// */
    public static String formatUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }
}
