/*
 * Final step of password recovery. It takes the verified mobile number from the intent, lets the
 * user enter a new password, and sends both through StatePresenter. On a true result state it
 * returns to the existing login screen; otherwise it shows a failure message and stays on this
 * page.
 */
package com.zaltano.school369.teacher.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.presenter.account.StatePresenter;
import app.ui.toolbar.TopBarHelper;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.view.customview.ConditionButton;
import com.zaltano.school369.teacher.R;

/**
 * 忘记密码：短信验证通过后设置新密码，成功后回到登录页
 */
public class ResetPasswordActivity extends YsActivity implements View.OnClickListener {

	private String mobile;
	private EditText passwordEdit;
	private ConditionButton confirmButton;
	private StatePresenter statePresenter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected void initParams() {
		// 验证过的手机号，由LoginForgetPasswordActivity传入
		mobile = getIntent().getStringExtra("mobile");
		statePresenter = new StatePresenter(this);
	}

	@Override
	protected void initView() {
		passwordEdit = findViewById(R.id.et_password);
		confirmButton = findViewById(R.id.btn_confirm);
		confirmButton.addCondition(passwordEdit, ConditionButton.MODE.PASSWORD);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.hideRightButtons(this);
		TopBarHelper.setMenuTitle(this, "重置密码");
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The password is trimmed before sending, so leading or trailing spaces are never part of
		// the new password.
		String password = passwordEdit.getText().toString().trim();
		statePresenter.loadState(mobile, password, resetCallback);
	}

	ViewCallback<ResultStateInfo> resetCallback = new ViewCallback<ResultStateInfo>() {

		@Override
		public void onSuccess(int tag, ResultStateInfo info) {
			// Only a true state counts as success, and a false state keeps the user on this page
			// to try again.
			if (info.result.state) {
				ToastUtil.show(ResetPasswordActivity.this, "密码已重置，请重新登录");
				// 回到已打开的登录页，关闭其上的忘记密码页和本页
				Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// finish removes this page even when no LoginActivity was already in the task and
				// a new one is created.
				finish();
			} else {
				ToastUtil.show(ResetPasswordActivity.this, "密码重置失败");
			}
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
		}
	};
}
