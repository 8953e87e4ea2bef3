/*
 * Hosts two StatisticsStudentFragment tabs for one student, a task tab and an exam tab. Each tab
 * gets the student id, name, subject id and subject name from the intent.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.os.Bundle;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.base.BaseMultiFragmentActivity;

public class StatisticsStudentActivity extends BaseMultiFragmentActivity {

	protected long userId;
	protected int subjectId;
	protected String subjectName;
	
	@Override
	protected void initParams() {
		super.initParams();
		// A missing extra yields 0 for userId and subjectId.
		userId = getIntent().getLongExtra("userId", 0L);
		subjectId = getIntent().getIntExtra("subjectId", 0);
		subjectName = getIntent().getStringExtra("subjectName");
	}
	
	@Override
	protected Class<?>[] getTabClasses() {
		return new Class<?>[]{StatisticsStudentFragment.class, StatisticsStudentFragment.class};
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{getResources().getString(R.string._task), getResources().getString(R.string._exam)};
	}

	@Override
	protected Bundle createTabArguments(int position) {
		Bundle bundle = new Bundle();
		bundle.putLong("studentUserId", userId);
		// Position 0 matches the task title and gets "h". Every other position, here only the exam
		// tab, gets "e", which the fragment checks to pick its exam texts and colours.
		if (position == 0) {
			bundle.putString("useFor", "h");
		} else {
			bundle.putString("useFor", "e");
		}
		bundle.putString("studentName", title);
		bundle.putInt("subjectId", subjectId);
		bundle.putString("subjectName", subjectName);
		return bundle;
	}

}
