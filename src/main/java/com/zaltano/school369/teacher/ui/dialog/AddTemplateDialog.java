/*
 * Opens the add-template dialog fragment with a title, one paper template and a list of answer
 * templates, and reports back through a text listener. The tag falls back to the default when it
 * is empty, and setup hands all four values to the fragment before show commits the new
 * transaction.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.TemplateInfo;

import java.util.List;

public class AddTemplateDialog {
    private final static String DEFAULT_TAG = "DialogAddTemplate";

    public static void show(Activity context, String title, PaperTemplateBean paperTemplate, List<TemplateInfo> answerTemplates, DialogListeners.TextListener callback, String tag) {
        if(TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        FragmentTransaction fragmentTransaction = context.getFragmentManager().beginTransaction();

        AlertDialogFragmentAddTemplate fragment = AlertDialogFragmentAddTemplate.newInstance();
        fragment.setup(title, paperTemplate, answerTemplates, callback);
        fragment.show(fragmentTransaction, tag);
    }
}
