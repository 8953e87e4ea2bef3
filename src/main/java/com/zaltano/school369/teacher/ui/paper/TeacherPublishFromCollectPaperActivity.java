/*
 * Previews a collected paper by id and hands it on to a job-publishing form. initParams reads the
 * paper id and subject name and registers this screen with ActivityStack.addOtherActivity, the
 * same stack whose finishOtherActivities runs after a successful publish in this package. The top
 * bar shows paper settings and a publish button in place of the replace button. Pressing publish
 * opens PublishJobFromCollectPaperInputInfoActivity with the use, subject and paper.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Intent;
import android.view.View;

import app.util.ActivityStack;
import app.util.ToastUtil;

import app.api.ExamApi;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.job.PublishJobFromCollectPaperInputInfoActivity;

/**
 * @Title:TeacherPublishFromCollectPaperActivity
 * @Description:试卷
 */
public class TeacherPublishFromCollectPaperActivity extends LazyloadPaperActivity
{
    protected String mSubjectName;

    @Override
    protected void initParams() {
        moudleName = "PT_TEACHER_PUBLISH_FROM_COLLECT";
        super.initParams();
        mPaperId = getIntent().getStringExtra("paperId");
        mSubjectName = getIntent().getStringExtra("subjectName");
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void setTopbarInfo() {
        super.setTopbarInfo();
        mLlTopbarAnalysis.setVisibility(View.GONE);
        mLlPaperSetting.setVisibility(View.VISIBLE);
        if(mLlReplaceQuestion!=null){
            mLlReplaceQuestion.setVisibility(View.GONE);
        }
        mLlPublish.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mLlPublish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A subject id of 0 or less counts as an unknown subject, so only a toast is shown
                // and no form opens.
                if (mSubjectId <= 0) {
                    ToastUtil.show(mContext, R.string.unknow_subject);
                } else {
                    Intent intent = new Intent(TeacherPublishFromCollectPaperActivity.this, PublishJobFromCollectPaperInputInfoActivity.class);
                    intent.putExtra("useFor", mUseFor);
                    intent.putExtra("subjectId", mSubjectId);
                    intent.putExtra("subjectName", mSubjectName);
                    intent.putExtra("paperId", mPaperId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initNetData(int paperType)
    {
        // Loads the saved paper's questions by mPaperId; paperType is not used.
        ExamApi.getInstance().lookExamQuestions(mContext, netHandler, mSessionId, mPaperId, true, 10009);
    }

    @Override
    protected void startSubmitPaperTread()
    {

    }

    @Override
    public void submitPaper(boolean isAutoSubmit)
    {

    }
}
