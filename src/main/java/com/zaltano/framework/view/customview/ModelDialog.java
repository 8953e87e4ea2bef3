/*
 * A Dialog created with the given theme whose content view is set from the given layout as it is
 * constructed.
 */
package com.zaltano.framework.view.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * 以布局和主题创建的对话框
 */
public class ModelDialog extends Dialog {

    public ModelDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
