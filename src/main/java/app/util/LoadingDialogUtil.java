/*
 * Shows a single loading dialog whose layout comes from a resource, kept in one static field.
 * Every show overload ends in the four-argument version, which first dismisses any dialog still
 * showing, so at most one stays open through this class. When not given, cancelable defaults to
 * true and the key listener to null.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.R;

public class LoadingDialogUtil {

    private static final String tag = "LoadingDialogUtil";

    private static Dialog dialog;

    public static void show(Activity activity, int msgStringId) {
        show(activity, activity.getString(msgStringId));
    }
    public static void show(Activity activity, int msgStringId, boolean cancelable) {
        show(activity, activity.getString(msgStringId), cancelable);
    }


    public static void show(Activity activity, int msgStringId, DialogInterface.OnKeyListener onKeyListener){
        show(activity, activity.getString(msgStringId), onKeyListener, true);
    }

    public static void show(Activity activity, String msg) {
        show(activity, msg, null, true);
    }


    public static void show(Activity activity, String msg, boolean cancelable) {
        show(activity, msg, null, cancelable);
    }

    public static void show(Activity activity, String msg
            , DialogInterface.OnKeyListener onKeyListener, boolean cancelable) {
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The width is two thirds of the display width, for example 720 px on a screen 1080 px
        // wide.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mTvTip = view.findViewById(R.id.tv_loading_text);
        mTvTip.setText(msg);
        dialog.setOnKeyListener(onKeyListener);

        dialog.show();

        // Here cancelable only controls dismissal by touching outside; back key behaviour is left
        // to the dialog and the key listener.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
