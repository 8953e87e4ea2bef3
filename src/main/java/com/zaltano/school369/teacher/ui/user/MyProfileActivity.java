/*
 * Profile page: it shows the stored name, number, sex and mobile number, the app version, and
 * links to password change, feedback, a manual version check and logout. All profile fields come
 * from UserInfoPrefs, and nothing is loaded from the network here. The version check reuses the
 * parent CheckVersionActivity flow. This page attaches its own view callback, so a result of type
 * 1 shows a "latest version" toast.
 */
package com.zaltano.school369.teacher.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.SchoolTeacherApplication;
import com.zaltano.school369.teacher.ui.CheckVersionActivity;
import com.zaltano.school369.teacher.ui.dialog.LogoutDialog;

/***
 *
 *	我的资料页面
 *
 */
public class MyProfileActivity extends CheckVersionActivity implements View.OnClickListener{
    private static final String TAG = "MyProfileActivity";

    private LinearLayout logoutLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout checkVersionLayout;

    private TextView nameText;
    private TextView numText;
    private TextView sexText;
    private TextView phoneText;
    private TextView versionText;
    private LinearLayout resetPasswordLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The callback is registered on the inherited versionCallback, so a manual check also
        // reports "latest version" here.
        versionCallback.setIViewCallBack(versionCheckCallback);
    }

    @Override
    protected void initView() {
        logoutLayout = findViewById(R.id.ll_logout);
        logoutLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);
        checkVersionLayout = findViewById(R.id.ll_check_version);
        checkVersionLayout.setOnClickListener(this);
        versionText = findViewById(R.id.tv_version);
        // The version name gets a "v" prefix; for example, a version name of "2.3.1" shows as
        // "v2.3.1".
        versionText.setText("v" + SchoolTeacherApplication.getInstance().getVersionName());
        nameText = findViewById(R.id.tv_name);
        numText = findViewById(R.id.tv_num);
        sexText = findViewById(R.id.tv_sex);
        phoneText = findViewById(R.id.tv_phone_num);
        resetPasswordLayout = findViewById(R.id.ll_reset_password);
        resetPasswordLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setMenuTitle(this,"我的资料");
        TopBarHelper.setupBackButton(this);
        TopBarHelper.hideRightButtons(this);

        UserInfoPrefs uip = UserInfoPrefs.getInstance();
        nameText.setText(uip.getNickname());
        numText.setText(uip.getStudyNo());
        String sex = uip.getSex();
        // An empty sex value leaves the view's default text. Any
        // code other than "m" or "f" shows "保密".
        if(!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case "m":
                    sexText.setText("男");
                    break;
                case "f":
                    sexText.setText("女");
                    break;
                default:
                    sexText.setText("保密");
                    break;
            }
        }
        phoneText.setText(uip.getMobile());
    }

    ViewCallback<ResultClientVersionCheck> versionCheckCallback = new ViewCallback<ResultClientVersionCheck>() {
        @Override
        public void onGetting() { }

        @Override
        public void onError(int key, ErrorInfo error) { }

        @Override
        public void onSuccess(int key, ResultClientVersionCheck info) {
            // Only type 1 shows a toast here; other result types are left to the inherited version
            // handling.
            if (info.result.type == 1){
                ToastUtil.show(MyProfileActivity.this, "当前版本为最新版本");
            }
        }
    };


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_classes:
                Intent intent = new Intent(this, ClassListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_reset_password:
                Intent passwordIntent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(passwordIntent);
                break;
            case R.id.ll_feedback:
                Intent feedbackIntent = new Intent(this, SettingFeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.ll_check_version:
                // A manual check sets the inherited shouldCheckVersion flag and then reruns
                // initData, which makes the parent run its version check again.
                shouldCheckVersion = true;
                initData();
                break;
            case R.id.ll_logout:
                Log.v(TAG, "click btn logout...");
                // Logout is handled by LogoutDialog.
                showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        LogoutDialog.showLogoutDialog(this);
    }

}
