/*
 * Static device helpers: ANDROID_ID lookup, connectivity checks on ConnectivityManager's active
 * network, dp-to-pixel conversion, the debuggable flag, a main-process test and intent resolution.
 * isNetworkConnected, dp2px and dip2px are aliases that delegate to the other methods.
 */
package com.zaltano.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

/**
 * 设备相关：设备号、网络状态、尺寸换算、进程
 */
public class DensityUtil {

    /** 设备标识（ANDROID_ID） */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so the result is false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 调试版才打开统计的调试模式 */
    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the application's flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5
        // = 5.0, giving 5 where truncation alone would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. In that case, and when this pid is not listed,
        // the method falls through to true.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    // The main process is the one named exactly after the package; a process named
                    // like "pkg:worker" gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    /** 0 无网络，1 移动网络，4 WIFI */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than WIFI, such as ethernet or Bluetooth, also returns 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 1;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity resolves the intent, with no flags passed to the query.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
