/*
 * Opens the account-entry subject dialog as a fragment for one subject id. An empty or null tag
 * falls back to the default tag, the new fragment gets the id and text callback through
 * setOptions, and show commits the fresh transaction.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltano.acc369common.ui.DialogCallbacks;

public class AccountEntrySubjectDialog {
    private final static String DEFAULT_TAG = "DialogAccountEntrySubject";

    public static void show(Activity context, int subjectId, DialogCallbacks.DialogTextListener callback, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        AlertDialogFragmentAccountEntrySubject fragment = AlertDialogFragmentAccountEntrySubject.newInstance();
        fragment.setOptions(subjectId, callback);
        fragment.show(fragmentTransaction, tag);
    }
}
