/*
 * Shows a logout confirmation in a two-button dialog. The right button ends the signed-in state:
 * it dismisses the dialog, unbinds the push alias taken from the stored user id, clears the stored
 * user info, and starts the login screen. It then finishes the activity stack, clears the session
 * caches and resets the skin. The left button only dismisses the dialog.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.chart.UserSession;
import app.prefs.UserInfoPrefs;
import app.util.ActivityStack;

import com.zaltano.acc369common.open.umeng.UmengPushHelper;
import com.zaltano.acc369common.ui.skin.SkinManager;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.ui.user.LoginActivity;

public class LogoutDialog {

	private final static String TAG = "DialogLogout";
	
	/**
	 * The activity serves as the context for both the dialog and the prefs, and it starts the
	 * login screen.
	 */
	public static void showLogoutDialog(final Activity activity) {
		DialogFactory.showTwoButtonDialog(activity, "你真的要转身离开吗？", "否", "是", new ButtonClickListener() {
			
			@Override
			public void clickRight(Dialog dialog) {
				LogUtil.info(TAG, " right button...");
				dialog.dismiss();
				
				// The alias passed to unbind is the stored user id as a string, so it must
				// be read before clearPrefs wipes it.
				String alias = "" + UserInfoPrefs.getInstance(activity).getUserId();
				UmengPushHelper.unbindAlias(activity, alias);
				
				UserInfoPrefs.getInstance(activity).clearPrefs();
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				// 销毁所有的Activity
				ActivityStack.getInstance().finishAll();
				// 清除缓存
				UserSession.clearSessionCaches();
				SkinManager.reset();
			}
			
			@Override
			public void clickLeft(Dialog dialog) {
				dialog.dismiss();
			}
		}, TAG);
	}
	
}
