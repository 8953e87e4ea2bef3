/*
 * Two-button confirmation dialog with a message, built from a fixed layout through ModelDialog.
 * setData stores the message, both button labels and the callback. onCreateDialog finds the views,
 * binds the texts and shows the dialog, and each button click hands the dialog to the callback's
 * left or right method. The button listeners here do not close the dialog themselves, so the
 * callback decides whether to dismiss it.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.framework.view.customview.ModelDialog;
import com.zaltano.school369.teacher.R;

public class AlertDialogFragmentTwoButton extends YsDialogFragment {

    public static AlertDialogFragmentTwoButton newInstance() {
        return new AlertDialogFragmentTwoButton();
    }


    /**
     * The click listeners call this without a null check; onStart closes the dialog first whenever
     * it is null.
     */
    protected ButtonClickListener callback;
    protected Dialog dialog;
    protected TextView messageView;
    protected Button leftButton;
    protected Button rightButton;

    protected CharSequence message;
    protected String leftText;
    protected String rightText;


    public void setData(CharSequence message, String leftText, String rightText, ButtonClickListener callback) {
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ModelDialog takes the layout and theme directly, so the views are looked up on the
        // dialog itself rather than on an inflated view.
        dialog = new ModelDialog(getActivity(), R.layout.dialog_tip_box_two_button, R.style.Theme_dialog);
        messageView = dialog.findViewById(R.id.tv_content);
        leftButton = dialog.findViewById(R.id.btn_left);
        rightButton = dialog.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);

        // Runs after the three lookups above, since it writes into those views.
        bindTexts();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment the system recreates (on a rotation) has lost its texts and callback, which
        // cannot be saved, so it closes instead of showing empty buttons that cannot act.
        if (callback == null) {
            dismiss();
        }
    }

    private void bindTexts() {
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    /**
     * Both listeners pass the inner Dialog, not this fragment, to the callback.
     */
    View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.clickLeft(dialog);
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.clickRight(dialog);
        }
    };
}
