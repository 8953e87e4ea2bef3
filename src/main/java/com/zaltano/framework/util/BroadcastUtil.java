/*
 * Registers a receiver for one action on the given context and unregisters it. register and
 * unregister are aliases that delegate to the other two methods.
 */
package com.zaltano.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 全局广播的注册与注销；同一个receiver可多次注册不同action，注销一次即可
 */
public class BroadcastUtil {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // From API 33, receivers registered at runtime need an export flag. RECEIVER_NOT_EXPORTED
        // means only broadcasts from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Throws IllegalArgumentException if the receiver is not registered on this context.
        context.unregisterReceiver(receiver);
    }

    public static void register(Context context, BroadcastReceiver receiver, String action) {
        registerReceiver(context, receiver, action);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }
}
