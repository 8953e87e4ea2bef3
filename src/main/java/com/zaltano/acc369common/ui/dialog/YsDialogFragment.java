/*
 * A DialogFragment base that only adds an error-level log line when the fragment is destroyed.
 */
package com.zaltano.acc369common.ui.dialog;

import android.app.DialogFragment;

import com.zaltano.framework.util.LogUtil;

public class YsDialogFragment extends DialogFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("Dialog", " destory...");
    }
}
