/*
 * Forgot-password flow built on the shared SMS-code screen: it sends a code to a mobile number,
 * verifies the code the user enters, and on a passing result opens ResetPasswordActivity with that
 * mobile number. verifyCode stores the number in a field that verifyCallback later reads, so
 * verifyCode must run before that callback fires.
 */
package com.zaltano.school369.teacher.ui.user;

import android.content.Intent;
import android.view.View;

import app.ui.toolbar.TopBarHelper;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.school369.teacher.R;

/**
 * 忘记密码
 *
 */
public class LoginForgetPasswordActivity extends BaseVerifyMsgCodeActivity implements View.OnClickListener {


    /**
     * Last mobile number passed to verifyCode; it is handed to the reset screen.
     */
    private String mobile;

    @Override
    protected void initListeners() {
        TopBarHelper.setLeftText(this, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TopBarHelper.hideRightButtons(this);
        TopBarHelper.setMenuTitle(this, R.string.forget_password_title);
    }

    @Override
    protected void initData() {

    }

    ViewCallback<ResultStateInfo> verifyCallback = new ViewCallback<ResultStateInfo>(){

        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int key, ErrorInfo error) {
            // A failed verification resets the code countdown that the base screen shows.
            resetCountdown();
        }

        @Override
        public void onSuccess(int key, ResultStateInfo info) {
            // Only a true state moves on; a false state leaves the user on this screen with
            // nothing shown.
            if (info.result.state){
                // 验证通过后跳去重置密码，并附带手机号码
                Intent intent = new Intent(LoginForgetPasswordActivity.this, ResetPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        }
    };


    @Override
    public boolean sendCode(String mobile) {
        // Always reports true, meaning the send was started; the outcome arrives later through
        // sendCodeCallback.
        presenter.sendSmsCode(mobile, "p", "y", sendCodeCallback);
        return true;
    }

    @Override
    public void verifyCode(String mobile, String code) {
        presenter.verifySmsCode(mobile, "p", code, verifyCallback);
        this.mobile = mobile;
    }


}
