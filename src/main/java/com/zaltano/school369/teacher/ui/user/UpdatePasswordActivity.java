/*
 * Screen where a logged-in user changes their password by typing the current one and a new one.
 * initView ties the confirm button to both fields through ConditionButton conditions and registers
 * this activity as its click listener. onClick sends the stored session id and both trimmed texts
 * through StatePresenter. The shared updateCallback then toasts the outcome and closes the screen
 * only when the server reports success.
 */
package com.zaltano.school369.teacher.ui.user;

import android.view.View;
import android.widget.EditText;

import app.prefs.UserInfoPrefs;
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
 * 修改密码：原密码和新密码
 */
public class UpdatePasswordActivity extends YsActivity implements View.OnClickListener {

	private EditText oldPasswordEdit;
	private EditText passwordEdit;
	private ConditionButton confirmButton;
	private StatePresenter statePresenter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_update_password;
	}

	@Override
	protected void initParams() {
		// onClick dereferences statePresenter, so it has to be set before the confirm button can
		// be pressed.
		statePresenter = new StatePresenter(this);
	}

	@Override
	protected void initView() {
		oldPasswordEdit = findViewById(R.id.et_old_password);
		passwordEdit = findViewById(R.id.et_password);
		confirmButton = findViewById(R.id.btn_confirm);
		// The old password only has to be non-empty, while the new one is held to the button's
		// PASSWORD mode.
		confirmButton.addCondition(oldPasswordEdit, ConditionButton.MODE.NOT_EMPTY);
		confirmButton.addCondition(passwordEdit, ConditionButton.MODE.PASSWORD);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.hideRightButtons(this);
		TopBarHelper.setMenuTitle(this, "修改密码");
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The session id identifies the user to the server. Trimming means leading or trailing
		// spaces never become part of either password.
		String ak = UserInfoPrefs.getInstance(this).getSessionId();
		statePresenter.loadStateExtra(ak, oldPasswordEdit.getText().toString().trim(),
				passwordEdit.getText().toString().trim(), updateCallback);
	}

	/**
	 * One field-initialized callback serves every request. tag is ignored, so it cannot tell
	 * repeated clicks apart.
	 */
	ViewCallback<ResultStateInfo> updateCallback = new ViewCallback<ResultStateInfo>() {

		@Override
		public void onSuccess(int tag, ResultStateInfo info) {
			// A false state keeps the screen open with a failure toast so the user can edit and
			// retry. Only true finishes it, which tests use as the success signal.
			if (info.result.state) {
				ToastUtil.show(UpdatePasswordActivity.this, "密码修改成功");
				finish();
			} else {
				ToastUtil.show(UpdatePasswordActivity.this, "密码修改失败");
			}
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
		}
	};
}
