/*
 * Static helpers that show, hide or retitle the empty-data layout found by id in an activity or a
 * view, and that can bind it as the empty view of the first AdapterView on the page. Every public
 * show or hide call ends in one private method that ignores a missing layout and leaves the text
 * alone when none is given.
 */
package com.zaltano.school369.teacher.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltano.school369.teacher.R;

/**
 * 显示或隐藏Activity或View中的空数据布局（R.id.ll_empty_state，文字为其中的R.id.tv_empty_state）
 */
public class EmptyStateHelper
{
    public static void show(Activity activity, String text) {
        show(activity.findViewById(R.id.ll_empty_state), text, true);
    }

    public static void show(Activity activity, int resId) {
        show(activity, activity.getString(resId));
    }

    /** 保留原来的文字 */
    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(View v, String text) {
        show(v.findViewById(R.id.ll_empty_state), text, true);
    }

    /**
     * Hiding passes null text, so the current message stays in place for the next show(Activity).
     */
    public static void hide(Activity activity) {
        show(activity.findViewById(R.id.ll_empty_state), null, false);
    }

    public static void hide(View v) {
        show(v.findViewById(R.id.ll_empty_state), null, false);
    }

    public static void showEmpty(Activity activity, int resId) {
        show(activity, resId);
    }

    public static void hideEmpty(Activity activity) {
        hide(activity);
    }

    /** 初始为隐藏 */
    public static void init(View v) {
        hide(v);
    }

    /** 只换文字，不改变显示状态 */
    public static void setEmptyText(Activity activity, String text) {
        View layout = activity.findViewById(R.id.ll_empty_state);
        // Nothing happens when the page has no empty-state layout.
        if (layout != null) {
            ((TextView) layout.findViewById(R.id.tv_empty_state)).setText(text);
        }
    }

    /** 把空数据布局设为页面中列表的emptyView，列表为空时自动显示 */
    public static void bindEmptyState(Activity activity) {
        View layout = activity.findViewById(R.id.ll_empty_state);
        // Searches from the activity's content root; if either the layout or a list is missing the
        // call does nothing, and only the first list found is bound.
        AdapterView<?> list = findList(activity.findViewById(android.R.id.content));
        if (layout != null && list != null) {
            list.setEmptyView(layout);
        }
    }

    /**
     * Depth-first, pre-order search: a view that is itself an AdapterView is returned before its
     * children are checked, and within a ViewGroup the earliest child subtree that holds a list
     * wins.
     */
    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> list = findList(((ViewGroup) v).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    // Layouts without R.id.ll_empty_state are ignored, as in NetworkInvalidHelper.
    private static void show(View layout, String text, boolean visible) {
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (text != null) {
                ((TextView) layout.findViewById(R.id.tv_empty_state)).setText(text);
            }
        }
    }
}
