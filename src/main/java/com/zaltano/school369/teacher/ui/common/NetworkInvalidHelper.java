/*
 * Static helpers that show, hide or wire up the tap-to-retry view `ll_network_invalid`, found in
 * an activity or under a given view. Every method does nothing when that view is absent.
 */
package com.zaltano.school369.teacher.ui.common;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.school369.teacher.R;

public class NetworkInvalidHelper
{
    /**
     * Makes the network-error view visible and sets the retry listener on the whole layout.
     */
    public static void show(Activity activity, View.OnClickListener onClickListener) {
        LinearLayout layout = activity.findViewById(R.id.ll_network_invalid);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(onClickListener);
        }

    }
    /**
     * Same as the activity version, but searches only under `v`.
     */
    public static void show(View v, View.OnClickListener onClickListener) {
        LinearLayout layout = v.findViewById(R.id.ll_network_invalid);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(onClickListener);
        }
    }

    /** 只设置重试的点击，不改变显示状态 */
    public static void init(View v, View.OnClickListener onClickListener) {
        LinearLayout layout = v.findViewById(R.id.ll_network_invalid);
        if (layout != null) {
            layout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hides the view with `GONE`, so it takes no layout space. The click listener is left in
     * place.
     */
    public static void hide(Activity activity) {
        LinearLayout layout = activity.findViewById(R.id.ll_network_invalid);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void hide(View v) {
        LinearLayout layout = v.findViewById(R.id.ll_network_invalid);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }



}
