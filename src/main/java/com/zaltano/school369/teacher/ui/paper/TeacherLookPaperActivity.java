/*
 * Teacher read-only view of a paper. Both submit hooks are empty, and the question list is loaded
 * by job, paper and student uid, which defaults to 0 when the studentUid extra is absent.
 */
package com.zaltano.school369.teacher.ui.paper;

import app.api.TeacherJobApi;

public class TeacherLookPaperActivity extends LazyloadPaperActivity {

	protected long mStudentUid;
	
	@Override
	protected void initParams() {
		moudleName = "PT_TEACHER_LOOK";
		super.initParams();
		mStudentUid = getIntent().getLongExtra("studentUid", 0);
	}
	
	@Override
	public void submitPaper(boolean isTimeOut) {

	}

	@Override
	protected void startSubmitPaperTread() {

	}


	@Override
	public void initNetData(int paperType) {
		TeacherJobApi.getInstance().loadJobQuestionList(mContext, netHandler, mSessionId, mJobId, mPaperId, mUseFor, mStudentUid, 10009);
	}
}
