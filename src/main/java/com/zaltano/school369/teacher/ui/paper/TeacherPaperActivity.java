/*
 * Shows a randomly assembled paper to a teacher and publishes it as a job. initParams reads the
 * template id, the chapter, section and knowledge filters, the question source, the begin and end
 * times, the class ids and the tips from the launching intent. initNetData uses the template and
 * filters to request the random paper. The replace button fetches one new question of the current
 * question's type into the same slot. submitPaper gathers the question ids and sends them with the
 * other intent values to publishJob, whose handler drives the loading dialog and the answer card's
 * submit button.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityStack;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.api.TeacherJobApi;
import app.api.ResponseHandler;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherJobPublish;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:TeacherPaperActivity
 * @Description:试卷
 */
public class TeacherPaperActivity extends LazyloadPaperActivity
{
    protected String mPaperTemplateId;
    protected List<Integer> mChapterIdList;
    protected List<Integer> mSectionIdList;
    protected List<Integer> mKnowledgeIdList;
    protected String mQuestionSource;
    protected long mBeginTime;
    protected long mEndTime;
    protected List<String> mClassIdList;
    protected String mTips;

    /**
     * Passed unchanged to publishJob; nothing in this class sets it, so it stays 0 unless a
     * subclass changes it.
     */
    protected int reviewSubjectiveQuestion = 0;

    @Override
    protected void initParams() {
        // Assigned before super.initParams() runs, so the value is already in place during that
        // call.
        moudleName = "PT_TEACHER";
        super.initParams();
        mPaperTemplateId = getIntent().getStringExtra("paperTemplateId");
        mChapterIdList = getIntent().getIntegerArrayListExtra("chapterIdList");
        mSectionIdList = getIntent().getIntegerArrayListExtra("sectionIdList");
        mKnowledgeIdList = getIntent().getIntegerArrayListExtra("knowledgeIdList");
        mQuestionSource = getIntent().getStringExtra("questionSource");
        // Both times are compared with System.currentTimeMillis() in submitPaper, so they are
        // epoch milliseconds; a missing extra leaves 0.
        mBeginTime = getIntent().getLongExtra("beginTime", 0);
        mEndTime = getIntent().getLongExtra("endTime", 0);
        mClassIdList = getIntent().getStringArrayListExtra("classIdList");
        mTips = getIntent().getStringExtra("tips");

    }

    @Override
    protected void setTopbarInfo() {
        super.setTopbarInfo();
        // The analysis and paper-setting entries are hidden, and the replace button is shown only
        // if the layout provides it.
        mLlTopbarAnalysis.setVisibility(View.GONE);
        mLlPaperSetting.setVisibility(View.GONE);
        if(mLlReplaceQuestion!=null){
            mLlReplaceQuestion.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setClickListener(){
        super.setClickListener();

        mLlReplaceQuestion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Asks for 1 random question with the same questionType as the one on screen,
                // limited by the same chapter, section, knowledge and source filters used for the
                // paper; replaceQuestionHandler swaps it in at currIndex.
                TeacherJobApi.getInstance().loadRandomQuestions(mContext, replaceQuestionHandler, mSessionId, mSubjectId,
                        mQuestionList.get(currIndex).questionType, 1, mChapterIdList, mSectionIdList, mKnowledgeIdList,
                        mQuestionSource, null, 0);
            }
        });
    }

    @Override
    public void initNetData(int paperType)
    {
        // paperType is not used; the paper is built from mPaperTemplateId and the filters read in
        // initParams.
        TeacherJobApi.getInstance().loadRandomJobPaper(mContext, netHandler, mSessionId, mSubjectId, mPaperTemplateId, mChapterIdList, mSectionIdList, mKnowledgeIdList, mQuestionSource, 10009);
    }

    @Override
    protected void startSubmitPaperTread()
    {

    }

    /**
     * Publishes the current question list by id; isAutoSubmit is not used here.
     */
    @Override
    public void submitPaper(boolean isAutoSubmit)
    {
        List<String> questionIds = new ArrayList<String>();
        // Ids are taken in list order, so the published job keeps the on-screen question order.
        if (mQuestionList != null && mQuestionList.size() > 0) {
            for(int i = 0; i < mQuestionList.size(); i++) {
                questionIds.add(mQuestionList.get(i).questionId);
            }
        }

        if (questionIds.isEmpty()) {
            ToastUtil.show(mContext, R.string.question_empty);
            return;
        }

        // The end time must be at least 10 seconds after now: with an end 5000 ms from now, the
        // end minus 10000 falls before now and publishing stops. An end of 0 from a missing extra
        // is always rejected.
        if (mEndTime - 10000 < System.currentTimeMillis()) {
            ToastUtil.show(mContext, R.string.end_time_less_than_current_time);
            return;
        }

        UmengEventTracker.trackPublish(mContext, mUseFor, mSubjectId, "random");

        // Sends the collected question ids together with an empty string in the slot where the
        // collected-paper screen passes its paper id.
        TeacherJobApi.getInstance().publishJob(mContext, publishNetHandler, mSessionId, mPaperName, mUseFor, mSubjectId, 0, mBeginTime,
                mEndTime, 0, 0, mClassIdList, null, "", mPaperTemplateId, questionIds, mTips, reviewSubjectiveQuestion);
    }

    /**
     * onGetting shows the loading dialog and disables the submit button, and every other callback
     * re-enables the button so the teacher can try again.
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

            // A response without a jobId shows the failure toast and leaves the screen open.
            if(TextUtils.isEmpty(result.result.jobId))
            {
                ToastUtil.show(mContext, R.string.publish_fail);
            }
            else
            {
                ToastUtil.show(mContext, R.string.publish_success);

                Intent intent = new Intent();
                // Broadcasts the publish with useFor for any registered receiver, then closes this
                // screen and calls finishOtherActivities on ActivityStack.
                intent.setAction("com.zaltano.school369.teacher.publish_paper");
                intent.putExtra("useFor",mUseFor);
                mContext.sendBroadcast(intent);
                mContext.finish();

                ActivityStack.getInstance().finishOtherActivities();
            }
            mAnswersCard.setSubmitButtonClickable(true);
        };
    };

    ResponseHandler<ExamResultInfo> replaceQuestionHandler = new ResponseHandler<ExamResultInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(mContext, R.string.loading);
        }

        @Override
        public void onSuccess(int opType, ExamResultInfo result) {
            LoadingDialogUtil.dismiss();
            if(result.result != null && result.result.questions != null && result.result.questions.size() > 0)
            {
                hideVideoExplain();
                // Removing and then adding at the same index keeps the list size and the position
                // of every other question. questionIndex is 1-based, so currIndex 2 gives 3.
                mQuestionList.remove(currIndex);
                mQuestionList.add(currIndex, result.result.questions.get(0));
                mQuestionList.get(currIndex).questionIndex = currIndex + 1;
                // Both PaperUtil passes run over the full list before the adapter is notified, so
                // the pager redraws from the rebuilt questions.
                PaperUtil.rebuildInfos(mQuestionList);
                PaperUtil.buildQuestion(mQuestionList);
                mPagerAdapter.notifyDataSetChanged();
            } else
            {
                // An empty or missing result leaves the current question in place.
                ToastUtil.show(mContext, R.string.data_error);
            }
        }

        @Override
        public void onError(int opType, ErrorInfo mErrorInfo) {
            LoadingDialogUtil.dismiss();
            mErrorInfo.processErrorCode(mContext);
        }
    };
}
