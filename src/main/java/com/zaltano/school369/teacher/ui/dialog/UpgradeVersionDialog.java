/*
 * Shows the version upgrade prompt as a dialog fragment. It passes the upgrade type, version name
 * and url to the fragment and shows it in a new transaction under this class's fixed tag.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class UpgradeVersionDialog {
	
	private final static String TAG = "DialogUpgradeVersion";

	public static void showUpgradeVersionDialog(Activity activity, int upgradeType, String versionName, String url) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AlertDialogFragmentUpgradeVersion fragment = AlertDialogFragmentUpgradeVersion.newInstance();
        fragment.setData(upgradeType, versionName, url);
        fragment.show(ft, TAG);
	}
}
