/*
 * Static builders for TextViews and dividers that carry LinearLayout.LayoutParams, so they are
 * meant to be added to a LinearLayout. The text builders take a colour resource id and resolve it
 * through the context, while createColoredTextView also takes its background as a literal ARGB
 * colour.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.framework.util.DensityUtil;

public class ViewFactory {

    public static View createDivider(Context context, boolean top) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (top) {
            params.setMargins(0, 16, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 16);
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(0xFFE8E8E9);

        return view;
    }

    public static View createTextView(Context context, String str, int personColorRes) {

        TextView view = new TextView(context);
        view.setText(str);
        view.setTextColor(context.getResources().getColor(personColorRes));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }

    /**
     * 20 dp of padding on the left, right and bottom, none on top.
     */
    public static View createPaddedTextView(Context context, String str, int textColorRes) {

        TextView view = new TextView(context);
        view.setText(str);
        view.setTextColor(context.getResources().getColor(textColorRes));
        int padding = DensityUtil.dp2px(context, 20);
        view.setPadding(padding, 0, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }

    /**
     * Unlike the others, it is sized to its text and returned as a TextView.
     */
    public static TextView createWrappedTextView(Context context, String str, int titleColorRes) {

        TextView view = new TextView(context);
        view.setText(str);
        view.setTextColor(context.getResources().getColor(titleColorRes));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }

    /**
     * bgColor is applied directly as a colour value, not looked up as a resource.
     */
    public static View createColoredTextView(Context context, String str, int colorRes, int bgColor) {
        TextView view = new TextView(context);
        view.setText(str);
        view.setTextColor(context.getResources().getColor(colorRes));
        view.setBackgroundColor(bgColor);

        // 17 dp of padding on every side, with the text centred vertically.
        int padding = DensityUtil.dp2px(context, 17);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }
}
