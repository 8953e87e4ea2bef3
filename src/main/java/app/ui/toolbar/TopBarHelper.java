/*
 * Static helpers that configure a shared top bar layout by finding its views by id, on either an
 * Activity or a root View. Each side holds three alternatives (an ImageButton, an ImageView and a
 * TextView), and most setters show one of them and hide the other two, so the last setter called
 * for a side decides what that side shows. The title area switches between a title TextView and a
 * chronometer, and applyTopBarTheme picks day or night colours from the skin mode. Nothing is
 * cached, so the layout must contain every id a helper uses; a missing one makes findViewById
 * return null, and the next call then throws NullPointerException.
 */
package app.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.acc369common.ui.skin.SkinManager;
import com.zaltano.school369.teacher.R;

public class TopBarHelper {

    /**
     * Makes iv_left a back control. Only iv_left's visibility changes; ibtn_left and tv_left keep
     * their current state.
     */
    public static void setupBackButton(Activity activity) {
        bindBackButton(activity);
    }

    private static void bindBackButton(final Activity activity) {
        ImageView ivBack = activity.findViewById(R.id.iv_left);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view has focus. That case, like any other
                // failure in hiding the keyboard, is caught and ignored, so finish still runs.
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                } catch (Exception localException) {
                }
                activity.finish();
            }
        });
    }

    // ==================== Left Button Configuration ====================

    public static void setLeftText(Activity activity, String text, View.OnClickListener listener) {
        ImageButton ibLeft = activity.findViewById(R.id.ibtn_left);
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        TextView tvLeft = activity.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(listener);
    }

    /**
     * Does the same as the String overload, but takes a string resource id.
     */
    public static void setLeftText(Activity activity, int textResId, View.OnClickListener listener) {
        ImageButton ibLeft = activity.findViewById(R.id.ibtn_left);
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        TextView tvLeft = activity.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(textResId);
        tvLeft.setOnClickListener(listener);
    }

    /**
     * tv_left is always shown and ibtn_left is always hidden. showBackButton decides whether
     * iv_left appears next to the text as a back control or is hidden.
     */
    public static void setLeftTextWithBack(final Activity activity, int textResId, View.OnClickListener listener, boolean showBackButton) {
        ImageButton ibLeft = activity.findViewById(R.id.ibtn_left);
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        TextView tvLeft = activity.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(textResId);
        tvLeft.setOnClickListener(listener);

        if (showBackButton) {
            ivLeft.setVisibility(View.VISIBLE);
            // The back behaviour matches bindBackButton: the keyboard is hidden with failures
            // ignored, and then the activity finishes.
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                    } catch (Exception localException) {
                    }
                    activity.finish();
                }
            });
        } else {
            ivLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Shows iv_left alone and keeps whatever image it already has; only its listener is replaced.
     */
    public static void setLeftIcon(View rootView, View.OnClickListener listener) {
        ImageButton ibLeft = rootView.findViewById(R.id.ibtn_left);
        ImageView ivLeft = rootView.findViewById(R.id.iv_left);
        TextView tvLeft = rootView.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        ivLeft.setOnClickListener(listener);
    }

    /**
     * Shows iv_left alone and sets both its image and its listener.
     */
    public static void setLeftIcon(View rootView, int iconResId, View.OnClickListener listener) {
        ImageButton ibLeft = rootView.findViewById(R.id.ibtn_left);
        ImageView ivLeft = rootView.findViewById(R.id.iv_left);
        TextView tvLeft = rootView.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        ivLeft.setImageResource(iconResId);
        ivLeft.setOnClickListener(listener);
    }

    public static void setLeftIcon(Activity activity, int iconResId, View.OnClickListener listener) {
        ImageButton ibLeft = activity.findViewById(R.id.ibtn_left);
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        TextView tvLeft = activity.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        ivLeft.setImageResource(iconResId);
        ivLeft.setOnClickListener(listener);
    }

    /**
     * Hides all three left views, leaving that side of the bar empty.
     */
    public static void hideLeftButtons(Activity activity) {
        ImageButton ibLeft = activity.findViewById(R.id.ibtn_left);
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        TextView tvLeft = activity.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);
    }

    public static void hideLeftButtons(View rootView) {
        ImageButton ibLeft = rootView.findViewById(R.id.ibtn_left);
        ImageView ivLeft = rootView.findViewById(R.id.iv_left);
        TextView tvLeft = rootView.findViewById(R.id.tv_left);

        ibLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);
    }

    // ==================== Menu Title Configuration ====================

    public static void setMenuTitle(Activity activity, String title) {
        TextView tvMenuTitle = activity.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setVisibility(View.VISIBLE);
        tvMenuTitle.setText(title);
    }

    public static void setMenuTitle(Activity activity, int titleResId) {
        TextView tvMenuTitle = activity.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setVisibility(View.VISIBLE);
        tvMenuTitle.setText(titleResId);
    }

    /**
     * Hides the chronometer and shows the title in its place, which reverses showChronometer.
     */
    public static void setMenuTitle(View rootView, String title) {
        TextView tvMenuTitle = rootView.findViewById(R.id.tv_menu_title);
        Chronometer chronometer = rootView.findViewById(com.zaltano.acc369common.R.id.chronometer);

        tvMenuTitle.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.GONE);
        tvMenuTitle.setText(title);
    }

    public static void setMenuTitle(View rootView, int titleResId) {
        TextView tvMenuTitle = rootView.findViewById(R.id.tv_menu_title);
        Chronometer chronometer = rootView.findViewById(com.zaltano.acc369common.R.id.chronometer);

        tvMenuTitle.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.GONE);
        tvMenuTitle.setText(titleResId);
    }

    /**
     * Sets equal left and right padding in pixels and keeps the top and bottom padding; for
     * example, 16 gives (16, top, 16, bottom).
     */
    public static void setMenuTitlePadding(Activity activity, int padding) {
        TextView tvMenuTitle = activity.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setPadding(padding, tvMenuTitle.getPaddingTop(), padding, tvMenuTitle.getPaddingBottom());
    }

    public static void setMenuTitlePadding(View rootView, int padding) {
        TextView tvMenuTitle = rootView.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setPadding(padding, tvMenuTitle.getPaddingTop(), padding, tvMenuTitle.getPaddingBottom());
    }

    /**
     * The truncation mode applies only to the title TextView, not to the chronometer.
     */
    public static void setMenuTitleEllipsize(Activity activity, TextUtils.TruncateAt truncateAt) {
        TextView tvMenuTitle = activity.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setEllipsize(truncateAt);
    }

    public static void setMenuTitleEllipsize(View rootView, TextUtils.TruncateAt truncateAt) {
        TextView tvMenuTitle = rootView.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setEllipsize(truncateAt);
    }

    /**
     * Hides the title and runs the top bar's own chronometer. When a source chronometer is given,
     * its base is copied first, so a source started 90 s ago makes this one show 01:30 at once.
     * With null, the existing base is kept.
     */
    public static void showChronometer(View rootView, Chronometer originalChronometer) {
        TextView tvMenuTitle = rootView.findViewById(R.id.tv_menu_title);
        Chronometer newChronometer = rootView.findViewById(com.zaltano.acc369common.R.id.chronometer);

        tvMenuTitle.setVisibility(View.GONE);
        newChronometer.setVisibility(View.VISIBLE);

        if (originalChronometer != null) {
            newChronometer.setBase(originalChronometer.getBase());
        }
        // start is called in both cases, so the top bar chronometer is running after every call.
        newChronometer.start();
    }

    /**
     * Shows tv_right alone with the given text and listener, and hides the right image button and
     * image view.
     */
    public static void setRightText(Activity activity, String text, View.OnClickListener listener) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }

    public static void setRightText(Activity activity, int textResId, View.OnClickListener listener) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(textResId);
        tvRight.setOnClickListener(listener);
    }

    public static void setRightText(View rootView, int textResId, View.OnClickListener listener) {
        ImageButton ibRight = rootView.findViewById(R.id.ibtn_right);
        ImageView ivRight = rootView.findViewById(R.id.iv_right);
        TextView tvRight = rootView.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(textResId);
        tvRight.setOnClickListener(listener);
    }

    /**
     * Shows tv_right alone and only changes its clickable flag; the text and listener stay as they
     * were. setOnClickListener makes a view clickable again, so call this after any setRightText
     * call.
     */
    public static void setRightTextClickable(Activity activity, boolean clickable) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setClickable(clickable);
    }

    /**
     * Hides all three right views, leaving that side of the bar empty.
     */
    public static void hideRightButtons(Activity activity) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    public static void hideRightButtons(View rootView) {
        ImageButton ibRight = rootView.findViewById(R.id.ibtn_right);
        ImageView ivRight = rootView.findViewById(R.id.iv_right);
        TextView tvRight = rootView.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * Uses the plain ImageView on the right, with the button and text hidden.
     */
    public static void setRightIcon(Activity activity, int iconResId, View.OnClickListener listener) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(iconResId);
        ivRight.setOnClickListener(listener);
    }

    /**
     * Uses the ImageButton instead of the ImageView; this is the only setter that shows
     * ibtn_right.
     */
    public static void setRightButton(Activity activity, int iconResId, View.OnClickListener listener) {
        ImageButton ibRight = activity.findViewById(R.id.ibtn_right);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        TextView tvRight = activity.findViewById(R.id.tv_right);

        ibRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ibRight.setImageResource(iconResId);
        ibRight.setOnClickListener(listener);
    }
    
    // ==================== Theme Configuration ====================

    /**
     * 应用TopBar主题
     *
     * @param activity
     */
    public static void applyTopBarTheme(Activity activity) {
        FrameLayout rootView = activity.findViewById(R.id.fl_topbar);
        View topbarLine = activity.findViewById(R.id.topbar_line);

        // Any skin mode other than 1 falls through to the day colours.
        int theme = SkinManager.getInstance(activity).getSkinMode();
        // 1 is the night skin
        if (theme == 1) {
            // The bar background and its divider line are switched together, so both always come
            // from the same skin.
            rootView.setBackgroundResource(com.zaltano.acc369common.R.color.bg_color_list_item_night);
            topbarLine.setBackgroundResource(com.zaltano.acc369common.R.color.line_main_night);
        } else {
            rootView.setBackgroundResource(com.zaltano.acc369common.R.color.bg_color_list_item_day);
            topbarLine.setBackgroundResource(com.zaltano.acc369common.R.color.line_main);
        }
    }
}
