/*
 * Teacher view of one student's paper. Its submit hooks are left empty, and it loads questions by
 * job, paper and student uid.
 */
package com.zaltano.school369.teacher.ui.paper;

import app.api.TeacherJobApi;

public class TeacherLookStudentPaperActivity extends LazyloadPaperActivity {

	@Override
	protected void initParams() {
		super.initParams();
		// Missing extras give a student uid of 0, an annotationComplete of 0 and a canAnnotation
		// of false.
		mStudentUid = getIntent().getLongExtra("studentUid", 0);
		mAnnotationComplete = getIntent().getIntExtra("annotationComplete",0);
		mCanAnnotation = getIntent().getBooleanExtra("canAnnotation",false);
	}
	
	@Override
	public void submitPaper(boolean isTimeOut) {

	}

    @Override
    protected void startSubmitPaperTread() {

    }

    @Override
	public void initNetData( int paperType){
		TeacherJobApi.getInstance().loadJobQuestionList(mContext, netHandler, mSessionId, mJobId, mPaperId, mUseFor, mStudentUid, 10009);
	}
}
