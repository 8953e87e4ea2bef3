/*
 * Feedback screen that sends the trimmed text to FeedbackApi together with the stored session id
 * and the app type "school_t". A true result shows a success toast and closes the page, and errors
 * are passed to ErrorInfo's own handling.
 */
package com.zaltano.school369.teacher.ui.user;

import android.view.View;
import android.widget.EditText;

import app.api.FeedbackApi;
import app.api.ResponseHandler;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.view.customview.ConditionButton;
import com.zaltano.school369.teacher.R;

/**
 * 意见反馈
 */
public class SettingFeedBackActivity extends YsActivity implements View.OnClickListener {

	private EditText contentEdit;
	private ConditionButton submitButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_feedback;
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initView() {
		contentEdit = findViewById(R.id.et_content);
		submitButton = findViewById(R.id.btn_confirm);
		submitButton.addCondition(contentEdit, ConditionButton.MODE.NAME);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.hideRightButtons(this);
		TopBarHelper.setMenuTitle(this, "意见反馈");
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The session id is read from UserInfoPrefs at send time, so it matches the login that is
		// current when the user taps submit.
		String ak = UserInfoPrefs.getInstance(this).getSessionId();
		// appType与应用配置的"school_t"一致
		FeedbackApi.getInstance().addFeedback(this, feedbackCallback, ak, contentEdit.getText().toString().trim(), "school_t");
	}

	ResponseHandler<ResultStateInfo> feedbackCallback = new ResponseHandler<ResultStateInfo>() {
		@Override
		public void onGetting() {
		}

		@Override
		public void onSuccess(int tag, ResultStateInfo info) {
			// A false state gives no message and keeps the page open with the text intact.
			if (info.result.state) {
				ToastUtil.show(SettingFeedBackActivity.this, R.string.submit_success);
				finish();
			}
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
			// Showing or recovering from the error is left to processErrorCode, with this activity
			// as its context.
			error.processErrorCode(SettingFeedBackActivity.this);
		}
	};
}
