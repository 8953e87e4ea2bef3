/*
 * Binds a phone number to the account on top of the SMS-code base screen. A cancel button closes
 * the screen, and the tip text explains why binding is needed. Sending and binding go through the
 * presenter, and a successful bind moves on to the main screen.
 */
package com.zaltano.school369.teacher.ui.user;

import android.view.View;

import app.chart.UserSession;

import app.ui.toolbar.TopBarHelper;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.school369.teacher.R;

public class BindMobileActivity extends BaseVerifyMsgCodeActivity {

	@Override
	protected void initListeners() {
		TopBarHelper.setLeftText(this, R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TopBarHelper.hideRightButtons(this);//设置右键隐藏
		TopBarHelper.setMenuTitle(this, "绑定手机号");
		
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("为了保证账号安全，首次使用须绑定手机号。");
	}

	@Override
	protected void initData() {
	
	}

	@Override
	public boolean sendCode(String phone) {
		presenter.sendSmsCode(phone, "b", "y", sendCodeCallback);
		// Always true, so the countdown starts on every tap and is rolled back only by
		// sendCodeCallback.
		return true;
	}

	@Override
	public void verifyCode(String phone, String code) {
		presenter.bindPhone(phone, code,bindCallback);
	}

	ViewCallback<ResultStateInfo> bindCallback = new ViewCallback<ResultStateInfo>() {

		@Override
		public void onSuccess(int tag, ResultStateInfo result) {
			// A bind reply whose state is false does nothing, leaving the user on this screen.
			if (result.result.state) {
				UserSession.gotoMain(BindMobileActivity.this);
			}
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
			resetCountdown();
		}

		@Override
		public void onComplete() {
		}
	};

}
