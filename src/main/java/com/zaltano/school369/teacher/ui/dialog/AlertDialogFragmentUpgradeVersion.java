/*
 * Shows an app-upgrade prompt with release notes and, after a tap, starts DownloadService with the
 * download URL. setData packs the upgrade type, notes and URL into the fragment's arguments.
 * onCreateDialog reads them back, inflates the layout, binds the views and shows a screen-wide
 * dialog that outside touches and the back key cannot close. Type 3 offers only the upgrade
 * action; every other type also offers a later option that just dismisses. Starting the download
 * closes the dialog, shows a progress toast, starts the service with the app name as title and
 * then calls finishAll on ActivityStack.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.framework.download.DownloadService;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import app.util.ActivityStack;
import app.util.ToastUtil;

public class AlertDialogFragmentUpgradeVersion extends YsDialogFragment {
    private static final String TAG = "AlertDialogFragmentUpgradeVersion";

    public static AlertDialogFragmentUpgradeVersion newInstance() {
        AlertDialogFragmentUpgradeVersion fragment = new AlertDialogFragmentUpgradeVersion();
        return fragment;
    }

    protected Dialog dialog;
    protected Activity activity;

    protected TextView titleView;
    protected TextView contentView;

    protected LinearLayout oneButtonLayout;
    protected LinearLayout twoButtonLayout;
    protected LinearLayout leftLayout;
    protected LinearLayout rightLayout;
    protected TextView forceUpgradeView;
    protected TextView leftView;
    protected TextView rightView;

    protected String appName;
    protected String content;
    protected String versionName;
    protected String downloadUrl;
    /**
     * Holds 0 until onCreateDialog copies the value from the arguments.
     */
    protected int upgradeType = 0;

    /**
     * Only the type, notes and download URL are set here, as arguments, so a fragment the system
     * recreates keeps them; appName and versionName stay unset.
     */
    public void setData(int upgradeType, String content, String downloadUrl) {
        Bundle args = new Bundle();
        args.putInt("upgradeType", upgradeType);
        args.putString("content", content);
        args.putString("downloadUrl", downloadUrl);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        // setData must have run before show, because the arguments are read here without a null
        // check.
        upgradeType = getArguments().getInt("upgradeType");
        content = getArguments().getString("content");
        downloadUrl = getArguments().getString("downloadUrl");

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade_version, null);

        dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        // This is the fragment's setCancelable, so the back key cannot close the dialog. With
        // outside touches also ignored, type 3 leaves the single upgrade button as the way out.
        setCancelable(false);
        return dialog;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_dialog_title);
        contentView = view.findViewById(R.id.tv_update_content);
        oneButtonLayout = view.findViewById(R.id.ll_one_button);
        twoButtonLayout = view.findViewById(R.id.ll_two_button);
        leftLayout = view.findViewById(R.id.ll_left);
        rightLayout = view.findViewById(R.id.ll_right);
        forceUpgradeView = view.findViewById(R.id.tv_force_upgrade);
        leftView = view.findViewById(R.id.tv_left);
        rightView = view.findViewById(R.id.tv_right);

        // The title always comes from the dialog_download_title string, and the two button labels
        // are fixed strings whatever the type.
        updateViews(upgradeType, R.string.dialog_download_title, content);

        // Listeners go on the button layouts and on the two text views, and the switch maps both
        // ids of a side to the same action, so a tap on either view of a side counts.
        oneButtonLayout.setOnClickListener(clickListener);
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
    }

    private void updateViews(int upgradeType, int title, String content) {
        // 3 为强制升级，只显示一个按钮
        if (upgradeType == 3) {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        contentView.setText(content);
        leftView.setText(R.string.next_time_handle);
        rightView.setText(R.string.immediate_update);
    }


    /**
     * Ids not listed in the switch do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left:
                case R.id.ll_left:
                    dialog.dismiss();
                    break;
                case R.id.ll_right:
                case R.id.tv_right:
                    LogUtil.i(TAG, " click right button...");
                    startDownload();
                    break;
                case R.id.ll_one_button:
                    LogUtil.i(TAG, " click force upgrade...");
                    startDownload();
                    break;
            }
        }
    };

    /**
     * The service gets the app_name string as its "title" extra and the URL read from the
     * arguments as "downloadUrl". finishAll is called after the start request on both upgrade
     * paths, the right button and the single button alike.
     */
    private void startDownload() {
        dialog.dismiss();
        ToastUtil.show(activity, getResources().getString(R.string.download_progress));
        Intent update = new Intent(activity, DownloadService.class);
        update.putExtra("title", getResources().getString(R.string.app_name));
        update.putExtra("downloadUrl", downloadUrl);
        activity.startService(update);


        ActivityStack.getInstance().finishAll();
    }
}
