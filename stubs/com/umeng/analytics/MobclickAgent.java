// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not served by Maven Central): records the calls, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SDK's obfuscated names are kept: a/b(Context) pause/resume, a/b(String) page start/end, a(Context,...) events and errors. */
public class MobclickAgent {
    /** Every call, as "name arguments", in order. */
    public static final List<String> CALLS = new ArrayList<String>();

    private static void record(String call) {
        synchronized (CALLS) {
            CALLS.add(call);
        }
    }

    public static void a(boolean enabled) {
        record("a " + enabled);
    }

    public static void d(boolean enabled) {
        record("d " + enabled);
    }

    public static void e(boolean enabled) {
        record("e " + enabled);
    }

    public static void a(Context context) {
        record("a " + context.getClass().getName());
    }

    public static void b(Context context) {
        record("b " + context.getClass().getName());
    }

    public static void a(String page) {
        record("a " + page);
    }

    public static void b(String page) {
        record("b " + page);
    }

    public static void a(Context context, Throwable error) {
        record("a " + error);
    }

    public static void a(Context context, String eventId, Map map) {
        record("a " + eventId + " " + map);
    }
}
