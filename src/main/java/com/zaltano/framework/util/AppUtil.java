/*
 * Reports network connectivity by delegating to DensityUtil.
 */
package com.zaltano.framework.util;

import android.content.Context;

public class AppUtil {

    public static boolean isNetworkConnected(Context context) {
        return DensityUtil.isNetworkConnected(context);
    }
}
