/*
 * Shows a subject picker as a dialog fragment. It creates the fragment, gives it the title, the
 * subject list and the item click listener, and shows it in a new fragment transaction under the
 * tag the caller supplies.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.AdapterView;

import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.List;

public class SubjectSelectorDialog {
	
	private final static String TAG = "DialogSubjectSelector";

	public static void showSubjectSelectorDialog(Activity activity, String title, List<SubjectInfo> datas, 
			AdapterView.OnItemClickListener itemClickListener, String tag) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AlertDialogFragmentSubjectSelector fragment = AlertDialogFragmentSubjectSelector.newInstance();
        // Data is set before show, so the fragment already holds the title, list and listener when
        // it is displayed.
        fragment.setData(title, datas, itemClickListener);
        fragment.show(ft, tag);
	}
}
