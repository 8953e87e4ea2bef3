/*
 * Base screen for entering a phone number and an SMS code, leaving the actual send and verify
 * calls to subclasses through sendCode and verifyCode. Through ConditionButton conditions, the
 * send button needs a phone-formatted number, and the confirm button also needs a non-empty code.
 * When sendCode returns true, a 60-second countdown locks the send button. sendCodeCallback or a
 * subclass ends it early with resetCountdown when sending fails. The activity registers with
 * ActivityStack in initParams and unregisters in onDestroy.
 */
package com.zaltano.school369.teacher.ui.user;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter.user.PhoneBindPresenter;
import app.util.ActivityStack;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.view.customview.ConditionButton;
import com.zaltano.school369.teacher.R;

public abstract class BaseVerifyMsgCodeActivity extends YsActivity implements
		View.OnClickListener {

	protected TextView tipView;
	protected EditText phoneEdit;
	protected EditText codeEdit;
	protected ConditionButton sendCodeButton;
	protected ConditionButton confirmButton;
	protected PhoneBindPresenter presenter;
	protected Handler handler;
	protected MsgCodeCountdown countDownTimer;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_verify_msg_code;
	}

	@Override
	protected void initParams() {
		presenter = new PhoneBindPresenter(this);
		ActivityStack.getInstance().addOtherActivity(this);
	}

	@Override
	protected void initView() {
		phoneEdit = findViewById(R.id.et_username);
		codeEdit = findViewById(R.id.et_msg_code);
		sendCodeButton = findViewById(R.id.btn_send_msg_code);
		confirmButton = findViewById(R.id.btn_confirm);
		sendCodeButton.addCondition(phoneEdit, ConditionButton.MODE.PHONE);
		confirmButton.addCondition(phoneEdit, ConditionButton.MODE.PHONE);
		confirmButton.addCondition(codeEdit, ConditionButton.MODE.NOT_EMPTY);
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		tipView = findViewById(R.id.tv_tip);
		
		// Runs 60,000 ms with a 1,000 ms tick, so the button text counts down one second per tick.
		// With 45,300 ms left it reads 45.
		countDownTimer = new MsgCodeCountdown(60*1000,1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_msg_code:
			// 获取验证码
			boolean result = sendCode(phoneEdit.getText().toString().trim());
			// A false return starts no countdown and leaves the button usable.
			if (result) {
				countDownTimer.start();
			}
			break;
		case R.id.btn_confirm:
			verifyCode(phoneEdit.getText().toString().trim(),
					codeEdit.getText().toString().trim());
			break;
		}
	}

	public abstract boolean sendCode(String phone);
	public abstract void verifyCode(String phone, String code);

	public void resetCountdown() {
		// cancel() stops the ticks but does not call onFinish, so onFinish is called directly to
		// restore the button's text, background and clickability.
		countDownTimer.cancel();
		countDownTimer.onFinish();
	}
	
	ViewCallback<SmsCodeInfo> sendCodeCallback = new ViewCallback<SmsCodeInfo>() {

		@Override
		public void onSuccess(int tag, SmsCodeInfo result) {
			// A reply whose state is false unlocks the send button at once, so the user can retry.
			if (!result.result.state) {
				resetCountdown();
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
	
	class MsgCodeCountdown extends CountDownTimer {

		public MsgCodeCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so the button stays unclickable for the whole countdown.
			sendCodeButton.setClickable(false);
			sendCodeButton.setBackgroundResource(R.drawable.outline_button);
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText(R.string.acquire_message_code);
			sendCodeButton
			.setBackgroundResource(R.drawable.shape_button_background_day);
			// Padding is set after the background, because changing the background resource can
			// replace the view's padding with the drawable's.
			sendCodeButton.setPadding(20, 0, 20, 0);
			sendCodeButton.setClickable(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelled first, so no further tick reaches the button of a destroyed activity.
		countDownTimer.cancel();
		super.onDestroy();
		ActivityStack.getInstance().removeOtherActivity(this);
	}
	
}
