/*
 * Shows a published job's questions for teacher statistics. It loads them by job and paper id with
 * the student id fixed at 0, and it opens at the question index given in the intent.
 */
package com.zaltano.school369.teacher.ui.paper;

import app.api.TeacherJobApi;

import java.util.List;

/**
 * @Title: TeacherStatisticsPaperActivity.java
 * @Description: 统计试卷
 */

public class TeacherStatisticsPaperActivity extends LazyloadPaperActivity
{
    protected long mStudentUid;

    @Override
    protected void initParams() {
        moudleName = "PT_TEACHER_STATISTICS";
        super.initParams();
        mStudentUid = 0; // 默认班级统计
        mJumpIndex = getIntent().getIntExtra("questionIndex", 0);
        // Raw cast of the serializable extra. The answer card popup is turned off for this view.
        mQuestionStatisticsList = (List) getIntent().getSerializableExtra("questionStatisticsList");
        isPopAnswerCard = false;
    }

    @Override
    public void initNetData(int paperType) {
        TeacherJobApi.getInstance().loadJobQuestionList(mContext, netHandler, mSessionId, mJobId, mPaperId, mUseFor, mStudentUid, 10009);
    }

    @Override
    protected void startSubmitPaperTread() {

    }

    @Override
    public void submitPaper(boolean isAutoSubmit) {

    }


}
