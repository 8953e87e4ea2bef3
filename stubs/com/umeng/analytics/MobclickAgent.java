// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not served by Maven Central): takes the calls, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** The SDK's obfuscated names are kept: a/b(Context) pause/resume, a/b(String) page start/end, a(Context,...) events and errors. */
public class MobclickAgent {

    public static void a(boolean enabled) {
    }

    public static void d(boolean enabled) {
    }

    public static void e(boolean enabled) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context, Throwable error) {
    }

    public static void a(Context context, String eventId, Map map) {
    }
}
