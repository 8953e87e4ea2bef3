/*
 * Static helpers that each open one kind of dialog fragment from an activity. Each one starts a
 * transaction on the activity's fragment manager, creates the fragment and hands it its data. show
 * then commits the transaction under the given tag, or under "DialogFactory" when the tag is null
 * or empty. Dialogs opened without a tag therefore all share that one tag.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogFactory {
    private final static String DEFAULT_TAG = "DialogFactory";

    /**
     * Returns the fragment so the caller can keep or dismiss it; the other helpers return nothing.
     */
    public static DialogFragment showTwoButtonDialog(Activity context, CharSequence message, String leftText, String rightText, ButtonClickListener callback, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }

        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        AlertDialogFragmentTwoButton fragment = AlertDialogFragmentTwoButton.newInstance();
        fragment.setData(message, leftText, rightText, callback);
        fragment.show(fragmentTransaction, tag);

        return fragment;
    }

    public static void showSimpleListDialog(Activity context, String title, String[] items, DialogInterface.OnClickListener listener, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        AlertDialogFragmentSimpleList fragment = AlertDialogFragmentSimpleList.newInstance();
        fragment.setData(title, items, listener);
        fragment.show(fragmentTransaction, tag);
    }

    public static void showDateSelectorDialog(Activity context, DialogDateSelector.OnDateSelectedListener listener, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }

        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        DialogDateSelector fragment = DialogDateSelector.newInstance();
        // Zero is the selector's value for no earliest start, so it opens on today at the current
        // hour and minute.
        fragment.setData(0L, listener);
        fragment.show(fragmentTransaction, tag);
    }

    public static void showEditTextDialog(Activity context, String title, String content, int maxChars, DialogListeners.ViewTextListener listener, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        AlertDialogFragmentEditText fragment = AlertDialogFragmentEditText.newInstance();
        // maxChars is passed to the fragment unchanged, along with the title, starting text and
        // listener.
        fragment.setup(title, content, maxChars, listener);
        fragment.show(fragmentTransaction, tag);
    }
}
