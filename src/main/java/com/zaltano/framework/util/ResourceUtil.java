/*
 * Looks up strings, drawables and colors by resource id through the Context from
 * MyApplication.getContext(), so callers need no Context of their own.
 */
package com.zaltano.framework.util;

import android.graphics.drawable.Drawable;

import com.MyApplication;

/**
 * 通过应用Context取资源
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return MyApplication.getContext().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return MyApplication.getContext().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return MyApplication.getContext().getResources().getColor(resId);
    }
}
