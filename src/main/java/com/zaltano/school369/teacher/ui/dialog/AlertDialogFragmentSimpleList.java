/*
 * Shows a titled list of plain string items in an AlertDialog that uses the app's dialog style.
 * Callers store the title, items and click listener with setData before the fragment is shown,
 * because onCreateDialog builds the dialog from those fields. Each item tap goes straight to the
 * listener with the item's index.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.school369.teacher.R;

public class AlertDialogFragmentSimpleList extends YsDialogFragment {

    public static AlertDialogFragmentSimpleList newInstance() {
        return new AlertDialogFragmentSimpleList();
    }

    protected Dialog dialog;
    protected Activity activity;

    protected String title;
    protected String[] items;
    protected DialogInterface.OnClickListener listener;

    /**
     * Must run before show, because onCreateDialog reads these three fields when it builds the
     * dialog.
     */
    public void setData(String title, String[] items, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.YsAlertDialog);
        dialog = builder.setTitle(title).setItems(items, listener).create();
        return dialog;
    }
}
