/*
 * A full-width dialog for editing text, with a live "length/max" counter. setup supplies the
 * title, the starting content, maxLength and the callback, and it must run before the dialog is
 * created because updateViews reads content.length(). Each edit is passed through filterText with
 * a CharFilter and then cut to maxLength. Save hands the current text to the callback without
 * closing the dialog.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.framework.util.CharFilter;
import com.zaltano.school369.teacher.R;

public class AlertDialogFragmentEditText extends YsDialogFragment {
    protected String title;
    protected String content;
    /**
     * Upper bound on characters, enforced by the text watcher and shown as the denominator of the
     * counter.
     */
    protected int maxLength;
    protected DialogListeners.ViewTextListener callback;
    protected Dialog dialog;
    protected Activity activity;

    protected EditText editText;
    protected TextView wordCountView;

    public static AlertDialogFragmentEditText newInstance() {
        return new AlertDialogFragmentEditText();
    }

    public void setup(String title, String content, int maxLength, DialogListeners.ViewTextListener callback) {
        this.title = title;
        this.content = content;
        this.maxLength = maxLength;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_edittext, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private void initViews(View contentView) {
        TopBarHelper.setLeftIcon(contentView, R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TopBarHelper.setMenuTitle(contentView, title);
        TopBarHelper.setRightText(contentView, R.string.save, saveClickListener);

        editText = contentView.findViewById(R.id.et_content);
        wordCountView = contentView.findViewById(R.id.tv_word_count);
        // Added before updateViews, so setting the starting content also runs it through the
        // filter and the length cut.
        editText.addTextChangedListener(textWatcher);

        updateViews();
    }

    private void updateViews() {
        editText.setText(content);
        // content must not be null here.
        wordCountView.setText(content.length() + "/" + maxLength);
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the dialog, the clicked view and the current text; closing the dialog is left
            // to the callback.
            callback.onViewText(dialog, view, editText.getText().toString());
        }
    };


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String filtered = filterText(editable.toString(), new CharFilter());
            if (filtered.length() != editable.length()) {
                // 如果长度不同,则说明有被过滤掉的字符
                editable.clear();
                // Replacing the text calls afterTextChanged again, and that second pass finds
                // nothing left to filter.
                editable.insert(0, filtered);
            }
            // The count is set before the cut: with maxLength 10 and 12 characters it first shows
            // 12/10, then setText below re-enters the watcher and it shows 10/10.
            wordCountView.setText(editable.length() + "/" + maxLength);
            if (filtered.length() > maxLength) {
                editText.setText(filtered.substring(0, maxLength));
                // Puts the cursor at the end of the shortened text.
                editText.setSelection(maxLength);
            }
        }
    };

    /**
     * Keeps the characters the filter accepts, in their original order, so "a?b" becomes "ab" if
     * '?' is rejected; an empty string returns empty.
     */
    public static String filterText(String value, CharFilter filter) {
        int length = value.length();
        StringBuilder stringBuilder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char current = value.charAt(i);
            if (filter.accept(current)) {
                stringBuilder.append(current);
            }
        }
        return stringBuilder.toString();
    }
}
