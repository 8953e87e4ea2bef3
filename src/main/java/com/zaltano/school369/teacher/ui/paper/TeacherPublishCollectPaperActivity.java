/*
 * Shows an existing collected paper, loaded by its paper id, and publishes it as a job. initParams
 * reads the paper id, the template id, the chapter and section filters, the times, the class ids,
 * the tips, the subjective-review flag and the source label from the intent. submitPaper checks
 * the end time, records a publish event tagged with that source label, and calls publishJob with
 * the paper id and no question list. publishNetHandler then drives the loading dialog and the
 * submit button state, and on success it sends the broadcast and closes screens.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Intent;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.api.ExamApi;
import app.api.TeacherJobApi;
import app.api.ResponseHandler;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherJobPublish;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * @Title:TeacherPublishCollectPaperActivity
 * @Description:试卷
 */
public class TeacherPublishCollectPaperActivity extends LazyloadPaperActivity
{
    protected String mPaperTemplateId;
    protected List<Integer> mChapterIdList;
    protected List<Integer> mSectionIdList;
    protected String mQuestionSource;
    protected long mBeginTime;
    protected long mEndTime;
    protected List<String> mClassIdList;
    protected String mTips;

    /**
     * Set in initParams to 1 when the intent asks for subjective questions to be reviewed,
     * otherwise 0, and sent to publishJob.
     */
    protected int reviewSubjectiveQuestion;

    //来源
    protected String mWay;

    @Override
    protected void initParams() {
        // Assigned before super.initParams(), so the value is already set during that call.
        moudleName = "PT_TEACHER_PUBLISH_COLLECT";
        super.initParams();
        mPaperTemplateId = getIntent().getStringExtra("paperTemplateId");
        mChapterIdList = getIntent().getIntegerArrayListExtra("chapterIdList");
        mSectionIdList = getIntent().getIntegerArrayListExtra("sectionIdList");
        mQuestionSource = getIntent().getStringExtra("questionSource");
        mBeginTime = getIntent().getLongExtra("beginTime", 0);
        mEndTime = getIntent().getLongExtra("endTime", 0);
        mClassIdList = getIntent().getStringArrayListExtra("classIdList");
        mTips = getIntent().getStringExtra("tips");
        // mPaperId drives both the question load in initNetData and the publish call.
        mPaperId = getIntent().getStringExtra("paperId");


        // A missing extra defaults to false and so maps to 0.
        if(getIntent().getBooleanExtra("isReviewSubjectiveQuestion",false)){
            reviewSubjectiveQuestion = 1;
        }else{
            reviewSubjectiveQuestion = 0;
        }

        mWay = getIntent().getStringExtra("way");

    }



    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    public void initNetData(int paperType)
    {
        // Loads the questions of the existing paper by id; paperType is not used.
        ExamApi.getInstance().lookExamQuestions(mContext, netHandler, mSessionId, mPaperId, true, 10009);
    }

    @Override
    protected void startSubmitPaperTread()
    {

    }

    @Override
    public void submitPaper(boolean isAutoSubmit)
    {
        // The end time must be at least 10 seconds after now. An end of now + 20000 ms gives now +
        // 10000, which is not before now, so publishing proceeds.
        if (mEndTime - 10000 < System.currentTimeMillis()) {
            ToastUtil.show(mContext, R.string.end_time_less_than_current_time);
            return;
        }

        // The event is tagged with mWay from the intent; it is null if the extra is missing.
        UmengEventTracker.trackPublish(mContext, mUseFor, mSubjectId, mWay);

        // Passes mPaperId with a null question list, the reverse of the random-paper screen, which
        // sends question ids with an empty paper id.
        TeacherJobApi.getInstance().publishJob(mContext, publishNetHandler, mSessionId, mPaperName, mUseFor, mSubjectId, 0, mBeginTime,
                mEndTime, 0, 0, mClassIdList, null, mPaperId, mPaperTemplateId, null, mTips, reviewSubjectiveQuestion);
    }

    /**
     * Uses the same callback pattern as the random-paper screen. The submit button is disabled
     * while the request runs and re-enabled on every outcome.
     */
    ResponseHandler<ResultTeacherJobPublish> publishNetHandler = new ResponseHandler<ResultTeacherJobPublish>()
    {
        public void onError(int opType, ErrorInfo mErrorInfo)
        {
            LoadingDialogUtil.dismiss();
            mErrorInfo.processErrorCode(mContext);
            mAnswersCard.setSubmitButtonClickable(true);
        };

        public void onGetting()
        {
            LoadingDialogUtil.show(mContext, R.string.loading);
            mAnswersCard.setSubmitButtonClickable(false);
        };

        public void onDataError()
        {
            super.onDataError();
            mAnswersCard.setSubmitButtonClickable(true);
        }

        public void onBadLine()
        {
            super.onBadLine();
            mAnswersCard.setSubmitButtonClickable(true);
        }

        public void onSuccess(int opType, final ResultTeacherJobPublish result)
        {
            LoadingDialogUtil.dismiss();

            // An empty jobId shows the failure toast and keeps the screen open.
            if(TextUtils.isEmpty(result.result.jobId))
            {
                ToastUtil.show(mContext, R.string.publish_fail);
            }
            else
            {
                ToastUtil.show(mContext, R.string.publish_success);

                Intent intent = new Intent();
                intent.setAction("com.zaltano.school369.teacher.publish_paper");
                intent.putExtra("useFor",mUseFor);
                mContext.sendBroadcast(intent);
                mContext.finish();

                // Runs after finish(), so screens registered on ActivityStack as other activities
                // close along with this one.
                ActivityStack.getInstance().finishOtherActivities();
            }
            mAnswersCard.setSubmitButtonClickable(true);
        };
    };
}
