/*
 * Base activity that asks the server whether a newer client exists and offers an upgrade dialog.
 * initData starts the check through ClientRegistry with versionCallback while the static
 * shouldCheckVersion flag is true. A successful reply clears the flag, so later subclass
 * activities in the same process skip the request. Result type 2 or 3 with a non-empty download
 * address opens UpgradeVersionDialog with that type, the memo and the address. An empty address,
 * or a type other than 1, 2 or 3, shows a toast. On error the flag stays true, so the next
 * activity tries again.
 */
package com.zaltano.school369.teacher.ui;

import android.app.Activity;
import android.text.TextUtils;

import app.api.ClientRegistry;
import app.api.ResponseHandler;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.UpgradeVersionDialog;

public abstract class CheckVersionActivity extends YsActivity{

    protected Activity activity;
    /**
     * Static, so every subclass instance in the process shares it; handleVersionCheck sets it to
     * false after any successful reply.
     */
    protected static boolean shouldCheckVersion = true;

    protected String downloadUrl;
    protected String memo;
    protected String currentVersion;

    @Override
    protected void initParams() {
        // Subclasses that override initParams must call super, as MainActivity does, or activity
        // stays null when the callback uses it.
        activity = this;
    }

    @Override
    protected void initData() {
        if (shouldCheckVersion) {
            ClientRegistry.getInstance().checkVersion(activity, versionCallback, false);
        }
    }

    private void showUpdateDialog(int type){
        UpgradeVersionDialog.showUpgradeVersionDialog(this, type, memo, downloadUrl);
    }

    protected ResponseHandler<ResultClientVersionCheck> versionCallback =
            new ResponseHandler<ResultClientVersionCheck>() {
                @Override
                public void onGetting(){
                }

                @Override
                public void onSuccess(int task, ResultClientVersionCheck modelInfo) {
                    handleVersionCheck(task, modelInfo);
                }

                @Override
                public void onError(int task, ErrorInfo errorInfo) {
                    errorInfo.processErrorCode(activity);
                }

                public void handleVersionCheck(int task, ResultClientVersionCheck versionCheck){
                    // Cleared before the result is inspected, so even a reply that only produces a
                    // toast stops further checks.
                    shouldCheckVersion = false;
                    if (versionCheck.result.type == 1) {

                    } else if (versionCheck.result.type == 2 || versionCheck.result.type == 3) {
                        // Kept in fields because showUpdateDialog reads them; they must be
                        // assigned before it is called.
                        downloadUrl = versionCheck.result.updateUrl;
                        memo = versionCheck.result.memo;
                        currentVersion = versionCheck.result.currentVersion;

                        if (!TextUtils.isEmpty(downloadUrl)) {
                            showUpdateDialog(versionCheck.result.type);
                        } else {
                            ToastUtil.show(activity, R.string.downloadLink_Null);
                        }
                    } else {
                        ToastUtil.show(activity, R.string.downloadLink_Null);
                    }
                }
            };
}
