/*
 * Drives a teacher-side paper screen on top of a base paper activity. Network replies reach
 * netHandler keyed by msg.arg1, fill mQuestionList, and formatQuestionData then prepares the list,
 * re-initialises the answer-card dialog and calls setViewInfo, which refreshes the top bar and
 * page header and installs a new pager adapter. Replies that carry no usable data are copied by
 * redispatchMessage to loadingHandler, which shows or dismisses the loading dialog or closes the
 * screen. currIndex is shared state: the page-change listener moves it, and the header, answer
 * card, popup menu and question-delete path all read it. initView must run before any reply
 * arrives, because formatQuestionData uses the dialog and views it creates.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ExamApi;
import app.api.JobApi;
import app.cache.QuestionTypeCache;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import com.universalvideoview.UniversalVideoView;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369common.ui.paper.UniversalMediaController;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.customview.CounterChronometer;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 试卷Activity延迟加载
 */
public abstract class LazyloadPaperActivity extends BasePaperActivity {

    private static final String TAG = "LazyloadPaperActivity";
    protected LinearLayout mLlPublish; // 发布作业
    /**
     * Created on the first showPopwin through initPopupWindow and reused after that;
     * hidePopupWindow relies on it being non-null.
     */
    protected PopupWindowPaper pop;
    /**
     * Passed unchanged to each pager adapter that setViewInfo builds, so a change only reaches the
     * pages when the list is next loaded.
     */
    protected List<QuestionStatistics> mQuestionStatisticsList;
    /**
     * Handed to the pager adapter together with mJobId when setViewInfo rebuilds it.
     */
    protected long mStudentUid ;
    /**
     * Stays 0 until a 10009 reply copies jobAnnotationComplete into it. That happens before
     * formatQuestionData, so the next adapter receives the new value.
     */
    protected int mAnnotationComplete = 0; //是否已批改
    /**
     * Passed to each new pager adapter with the annotation state; it is only read in this class.
     */
    protected boolean mCanAnnotation; //老师是否可以批改

    @Override
    protected int getContentViewId() {
        // Every id that initView looks up must exist in this layout.
        return R.layout.activity_paper;
    }

    @Override
    protected void initView() {
        // The base setup runs first, and the lookups below then bind the views of activity_paper.
        // mPaperType and mUseFor must already be set, because the timer choice below reads them
        // and mUseFor.equals throws on null.
        super.initView();

        line = findViewById(R.id.topbar_line);
        mIvLeft = findViewById(R.id.iv_left);
        mChronometer = findViewById(R.id.chronometer);
        tvTopbarTitle = findViewById(R.id.tv_title);

        mLlAnswerCard = findViewById(R.id.ll_answer_card);
        mIvAnswerCard = findViewById(R.id.iv_answer_card);
        mTvAnswerCard = findViewById(R.id.tv_answer_card);
        mLlTopbarAnalysis = findViewById(R.id.ll_topbar_analysis);
        mCbTopbarAnalysis = findViewById(R.id.cb_topbar_analysis);
        mLlPaperSetting = findViewById(R.id.ll_paper_setting);
        mTvPaperSetting = findViewById(R.id.tv_paper_setting);
        mIvPaperSetting = findViewById(R.id.iv_paper_setting);
        mLlReplaceQuestion = findViewById(R.id.ll_replace_question);

        mLlPublish = findViewById(R.id.ll_publish);
        mLlGenerateAnswer = findViewById(R.id.ll_generate_answer);
        mLlPaperName = findViewById(R.id.ll_paper_name);
        mTvPaperName = findViewById(R.id.tv_paper_name);
        mTvPage = findViewById(R.id.tv_page);
        mTvTotalPage = findViewById(R.id.tv_total_page);
        mTvPaperType = findViewById(R.id.tv_paper_type);

        mRlPaperContent = findViewById(R.id.rl_paper_content);
        mViewPager = findViewById(R.id.vp_content);

        // true表示倒计时
        if (mPaperType == 6 && mUseFor.equals("e")) {
            mChronometer.setTimeFormat("HH:mm:ss", true);
        } else {
            mChronometer.setTimeFormat("HH:mm:ss", false);
        }

        // The dialog is built once here. formatQuestionData dismisses it and re-initialises it for
        // each new list instead of creating a new one.
        mAnswersCard = new PreloadAnswerCardDialog(this, mAnswerCardTitle);
    }

    /**
     * 格式化返回的题目数据，并初始化答题卡和页面
     */
    @Override
    protected void formatQuestionData() {
        // A null or empty list only shows the noResult toast. The dialog, header and pager keep
        // what they showed before.
        if (mQuestionList != null && mQuestionList.size() > 0) {
            PaperUtil.buildQuestion(mQuestionList);

            // The snapshot is cleared first so repeated loads do not pile up. It is taken after
            // buildQuestion and before rebuildInfos touch the list.
            mOriginQuestionList.clear();
            mOriginQuestionList.addAll(mQuestionList);

            PaperUtil.rebuildInfos(mQuestionList);
            if (isShowAnalysis()) { // 展示解析情况
                // In analysis mode, local result info is built only for paper types that need no
                // submission, or when mUseFor is "x". Other types keep the result info that came
                // from the server.
                if (!PaperUtil.isNeedSubmitPaperType(mPaperType) || mUseFor.equals("x")) {
                    buildPaperResultInfo();
                }
            } else {
                // Outside analysis, the current question is stamped with the current time, and
                // that time is logged.
                mQuestionList.get(currIndex).startTime = DateFormatUtil.getCurrentTime();
                LogUtil.log(TAG, String.format("currIndex:%d startTime:%s", currIndex, mQuestionList.get(currIndex).startTime));
            }

            // A visible dialog is closed before initDialog so it does not stay on screen showing
            // the previous list.
            if (mAnswersCard.isShowing()) {
                mAnswersCard.dismiss();
            }
            // 初始化答题卡
            mAnswersCard.initDialog(mPaperName, mQuestionList, mIsShowAnalysis, mPaperType, mUseFor, mViewPager, mChronometer);
            // In analysis mode the card receives the result info and weak sections. If
            // isPopAnswerCard is set, the card opens straight away in non-submit mode.
            if (isShowAnalysis()) { // 展示解析情况
                mAnswersCard.updateViewInfo(mUseFor, mResultInfo, mIsShowReport, mWeakSectionIdList);
                if (isPopAnswerCard) {
                    mAnswersCard.showAnwersSheetDialog(false);
                }
            }

            // Runs last, after the list and dialog are ready, because it builds the adapter from
            // mQuestionList.
            setViewInfo();
        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.noResult));
        }
    }

    @Override
    protected void setViewInfo() {
        setTopbarInfo();
        setTopPaperNameInfo();


        // A new adapter is built on every load, so the pager starts again from page 0. That is why
        // mJumpIndex is used below to move back to a saved position.
        mPagerAdapter = new LazyloadPaperFragmentPagerAdapter(getSupportFragmentManager(),
                mJobId,
                mStudentUid,
                mQuestionList, isShowAnalysis(),
                isShowExplain, mPaperType,mQuestionStatisticsList,
                mAnnotationComplete,
                mCanAnnotation);

        mViewPager.setAdapter(mPagerAdapter);

        // The listener is attached after setAdapter, so no callback fires for the first page.
        // Calling onPageSelected by hand refreshes the header and, outside analysis, runs
        // updateQuestion for currIndex.
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        listener.onPageSelected(currIndex);
        mViewPager.setOnPageChangeListener(listener);
        isBegin = true;
        // An index of 0 needs no move because the new adapter already shows page 0. mJumpIndex is
        // not reset here, so a later rebuild jumps to the same page again.
        if (mJumpIndex > 0) {
            mViewPager.setCurrentItem(mJumpIndex, false);
        }
    }

    @Override
    protected void setTopbarInfo() {
        // Analysis mode stops and hides the timer and shows the title instead. If mTitleName is
        // empty, the title keeps whatever text it already had.
        if (isShowAnalysis()) {
            mChronometer.setVisibility(View.GONE);
            mChronometer.stop();
            // 不显示生成答案
            mLlGenerateAnswer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mTitleName)) {
                tvTopbarTitle.setText(mTitleName);
            }
            tvTopbarTitle.setVisibility(View.VISIBLE);

        } else {
            if (mPaperType == 6 && mUseFor.equals("e")) {
                try {
                    // leftAnswerTime is read through mResultInfo.result.job. A null anywhere on
                    // that path throws and is caught below, and the timer is then still shown and
                    // started.
                    mChronometer.setTime(mResultInfo.result.job.leftAnswerTime);
                    // With time left, finishing the countdown submits the paper with true, and the
                    // critical callback calls submitAnswer. Exactly 0 submits with false at once.
                    // A negative value does neither.
                    if (mResultInfo.result.job.leftAnswerTime > 0) {
                        mChronometer.setOnTimeCompleteListener(new CounterChronometer.OnTimeCompleteListener() {
                            @Override
                            public void onTimeComplete() {
                                ToastUtil.showToast(mContext, "考试时间已结束");
                                // 提交
                                submitPaper(true);
                            }

                            @Override
                            public void onCritical() {
                                // 提交
                                submitAnswer();
                            }
                        });
                    } else if(mResultInfo.result.job.leftAnswerTime == 0 ) {
                        //考试已结束
                        submitPaper(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // 正计时
                mChronometer.setTime(0);
            }

            mChronometer.setVisibility(View.VISIBLE);
            // 开始计时
            mChronometer.start();
            tvTopbarTitle.setVisibility(View.GONE);

            // 根据情况显示生成答案
            if (isNeedGenerateAnswer) {
                mLlGenerateAnswer.setVisibility(View.VISIBLE);
            } else {
                mLlGenerateAnswer.setVisibility(View.GONE);
            }
        }

        // Types 2, 3 and 5 show the analysis toggle unless mIsForceHide is set, while every other
        // type hides it. All types show the settings button and hide replace-question, which is
        // null-checked because it may not be bound.
        switch (mPaperType) {
            case 2:
            case 3:
            case 5:
                if (mIsForceHide) {
                    mLlTopbarAnalysis.setVisibility(View.GONE);
                } else {
                    mLlTopbarAnalysis.setVisibility(View.VISIBLE);
                }
                mLlPaperSetting.setVisibility(View.VISIBLE);
                if (mLlReplaceQuestion != null) {
                    mLlReplaceQuestion.setVisibility(View.GONE);
                }
                break;
            default:
                mLlTopbarAnalysis.setVisibility(View.GONE);
                mLlPaperSetting.setVisibility(View.VISIBLE);
                if (mLlReplaceQuestion != null) {
                    mLlReplaceQuestion.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void setTopPaperNameInfo() {
        // 设置答卷标题
        mTvPaperName.setText(mPaperName);
        // 设置当前页码和总页数
        mTvPage.setText(mQuestionList.get(currIndex).questionIndex + "");
        mTvTotalPage.setText(mQuestionList.size() + "");
        //设置问题标题
        mTvPaperType.setText(QuestionTypeCache.getInstance().getQuestionTypeName(mQuestionList.get(currIndex).subjectId, mQuestionList.get(currIndex).questionType));

        // 题型作答情况展示
        if (isShowAnalysis() && isShowExplain() && PaperUtil.isShowAnswerStatus(mPaperType)
                && PaperUtil.isObjectiveQuestion(mQuestionList.get(currIndex))) { // 客观题
            // The wrong-answer colour is used only for a wrong objective question shown with
            // analysis, with explanation on, and in a paper type that shows answer status. Every
            // other case resets the colour, so a red header does not carry over to the next page.
            if (PaperUtil.isAnswerCorrect(mQuestionList.get(currIndex))) {
                mLlPaperName.setBackgroundColor(getResources().getColor(R.color.bg_color_topbar));
            } else {
                mLlPaperName.setBackgroundColor(getResources().getColor(R.color.bg_color_wrong_answer));
            }
        } else {
            mLlPaperName.setBackgroundColor(getResources().getColor(R.color.bg_color_topbar));
        }

        // Big questions hide the page number but keep the total.
        if (PaperUtil.isBigQuestion(mQuestionList.get(currIndex))) {
            mTvPage.setVisibility(View.GONE);
        } else {
            mTvPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPopupWindow() {
        // When the popup already exists, this only hides it, and showPopwin then shows it again.
        // The first call builds it with popupHandler so menu taps come back as messages.
        if (pop != null) {
            hidePopupWindow();
        } else {
            pop = new PopupWindowPaper(this, mPaperType, popupHandler);
            pop.initPopupWindow();
        }
    }

    @Override
    public void showPopwin() {
        try {
            initPopupWindow();

            // With a null list the popup is prepared but not shown, and the settings icon keeps
            // its normal look.
            if(mQuestionList!=null) {
                // The current question's collectFlag is passed so the menu matches its collected
                // state. The settings icon and text turn to their selected colours until
                // hidePopupWindow restores them.
                pop.show(mLlPaperSetting, mQuestionList.get(currIndex).collectFlag);
                mIvPaperSetting.setImageResource(R.drawable.icon_paper_setting_choose);
                mTvPaperSetting.setTextColor(getResources().getColor(R.color.text_color_blue));
            }
        } catch (Exception e) {
            // Failures here are reported rather than thrown, so a bad currIndex cannot crash the
            // screen.
            reportPaperActivityError(e);
        }
    }

    @Override
    public void hidePopupWindow() {
        // pop must already exist. initPopupWindow only calls this when it is non-null.
        pop.dismiss();

        // 更改标题栏设置的图标和文字颜色
        mIvPaperSetting.setImageResource(R.drawable.icon_paper_setting_normal);
        mTvPaperSetting.setTextColor(getResources().getColor(R.color.text_color_paper));
    }

    @Override
    protected void initViewVideoExplain() {
        // Binds the video-explain container, player and controller to the ids in activity_paper.
        mFlVideoExplain = findViewById(R.id.fl_video_explain);
        mVideoExplain = findViewById(R.id.uvv_video_explain);
        mMediaControllerExplain = findViewById(R.id.umc_media_controller);
    }

    @Override
    protected void setSkin() {
    }

	/**
	 * A new Message is built because one that is being delivered cannot be sent again. Only what
	 * and obj are copied. BadOnline stays BadOnline, which just finishes; anything else becomes
	 * doError, which casts obj to ErrorInfo. For example, a doSuccess reply with no questions
	 * reaches doError holding an ExamResultInfo; the cast fails, is caught there, and shows the
	 * data-error toast before finishing.
	 */
	protected void redispatchMessage(Message msg){
		Message redispatchMsg = new Message();
		if(msg.what == R.id.BadOnline){
			redispatchMsg.what = R.id.BadOnline;
		}else{
			redispatchMsg.what = R.id.doError;
		}
		redispatchMsg.obj = msg.obj;
		loadingHandler.sendMessage(redispatchMsg);
	}
    
    @Override
    protected void setHandler() {
        // Each reply first dismisses the loading dialog. arg1 is the request code given to the API
        // call, for example 10007 below, and what tells success, BadOnline or failure apart.
        netHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadingDialogUtil.dismiss();
                LogUtil.log(TAG, "netHandler=" + msg.arg1 + "=(" + msg.what + ")");

                try {
	                switch (msg.arg1) {
	                    // 2003 is the submit-paper response. The reply to 10007 switches analysis
	                    // mode on and resets the position to 0, so it rebuilds the pager from the
	                    // first question; a submit that fails leaves the page as it is. Type 6
	                    // papers fetch their result through JobApi by mJobId; the rest go through
	                    // ExamApi by mCardId.
	                    case 2003: {
	                        if(msg.what==R.id.doSuccess){
	                            isPopAnswerCard = true;
	                            if(mPaperType == 6){
	                                JobApi.getInstance().getJobPaperResult(mContext,netHandler,mSessionId,mJobId, 10007);
	                            }else {
	                                ExamApi.getInstance().getExamPaperResult(mContext, netHandler, mSessionId, mCardId,1, 10007);
	                            }
	                        }else if(msg.what==R.id.BadOnline){

                            }else{
                                try {
                                    // processErrorCode runs for every failure. Codes 2606, 102040,
                                    // 2436, 2607 and 11003 still fetch the result with 10007, and
                                    // any other code closes the screen. If error.error is null,
                                    // nothing more happens and the page stays as it is.
                                    ErrorInfo error = (ErrorInfo) msg.obj;
                                    error.processErrorCode(mContext);
                                    if (error.error != null) {
                                        switch (error.error.code) {
                                            case "2606":
                                            case "102040":
                                            case "2436":
                                                isPopAnswerCard = true;
                                                if(mPaperType == 6){
                                                    JobApi.getInstance().getJobPaperResult(mContext,netHandler,mSessionId,mJobId, 10007);
                                                }else {
                                                    ExamApi.getInstance().getExamPaperResult(mContext, netHandler, mSessionId, mCardId,1, 10007);
                                                }
                                                break;
                                            case "2607":
                                                isPopAnswerCard = true;
                                                if(mPaperType == 6){
                                                    JobApi.getInstance().getJobPaperResult(mContext,netHandler,mSessionId,mJobId, 10007);
                                                }else {
                                                    ExamApi.getInstance().getExamPaperResult(mContext, netHandler, mSessionId, mCardId,1, 10007);
                                                }
                                                break;
                                            case "11003":
                                                isPopAnswerCard = true;
                                                if(mPaperType == 6){
                                                    JobApi.getInstance().getJobPaperResult(mContext,netHandler,mSessionId,mJobId, 10007);
                                                }else {
                                                    ExamApi.getInstance().getExamPaperResult(mContext, netHandler, mSessionId, mCardId,1, 10007);
                                                }
                                                break;
                                            default:
                                                finish();
                                                break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure here, including obj not being an ErrorInfo, ends
                                    // with the data-error toast and closes the screen.
                                    reportPaperActivityError(e);
                                    // 用吐司提示数据错误
	                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.commontips) + "(数据错误)");
	                                finish();
	                            }
                            }
                            break;
                        }
                        // These request codes load a paper as it is. A missing result or question
                        // list is rerouted to loadingHandler. If obj is not an ExamResultInfo, the
                        // cast throws; the outer catch reports it and redispatches.
                        case 10001:
                        case 10002:
                        case 10003:
                        case 10006:
                        case 10011:
                        case 10012: {
                            ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                            if (resultInfo.result == null || resultInfo.result.questions == null) {
                                redispatchMessage(msg);
                            } else {
                                mResultInfo = resultInfo;
                                try {
                                    // The card id from the reply is kept, because the 2003 path
                                    // uses mCardId to fetch results for non-type-6 papers.
                                    mCardId = resultInfo.result.cardId;
                                    mQuestionList = resultInfo.result.questions;
                                    formatQuestionData();
                                } catch (Exception e) {
                                    reportPaperActivityError(e);
                                    redispatchMessage(msg);
                                }
                            }
                            break;
                        }
                        // Every question is marked as collected, so the popup offers to cancel
                        // collection. mCardId is cleared. Outside analysis, stored answers are
                        // wiped before the list is shown.
                        case 10004: {
                            ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                            if (resultInfo.result == null || resultInfo.result.questions == null) {
                                redispatchMessage(msg);
                            } else {
                                try {
                                    mCardId = null;
                                    mQuestionList = resultInfo.result.questions;
                                    for (int i = 0; i < mQuestionList.size(); i++) {
                                        mQuestionList.get(i).collectFlag = 1;
                                    }

                                    if (!isShowAnalysis()) {
                                        PaperUtil.cleanAnswerSet(mQuestionList);
                                    }
                                    formatQuestionData();
                                } catch (Exception e) {
                                    reportPaperActivityError(e);
                                    redispatchMessage(msg);
                                }
                            }

                            break;
                        }
                        // Same handling as 10004, except collectFlag is left as the server sent
                        // it.
                        case 10005:
                        case 10008: {
                            ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                            if (resultInfo.result == null || resultInfo.result.questions == null) {
                                redispatchMessage(msg);
                            } else {
                                try {
                                    mCardId = null;
                                    mQuestionList = resultInfo.result.questions;
                                    if (!isShowAnalysis()) {
                                        PaperUtil.cleanAnswerSet(mQuestionList);
                                    }
                                    formatQuestionData();
                                } catch (Exception e) {
                                    reportPaperActivityError(e);
                                    redispatchMessage(msg);
                                }
                            }
                            break;
                        }
                        case 10007: {
                            ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                            // Unlike the other loads, this also requires doSuccess. Analysis mode
                            // and index 0 are set before formatQuestionData, so the header and new
                            // adapter start on the first question in analysis mode.
                            if (msg.what == R.id.doSuccess && resultInfo.result != null && resultInfo.result.questions != null) {
                                mIsShowAnalysis = true;
                                currIndex = 0;
                                setPaperResult(resultInfo);
                                try {
                                    if (resultInfo.result.card != null) {
                                        setCardInfoToResultInfo(resultInfo);
                                    }
                                    mCardId = resultInfo.result.cardId;
                                    mQuestionList = resultInfo.result.questions;
                                    mResultInfo = resultInfo;
                                    // setExplain runs after mResultInfo is replaced, so it reads
                                    // the new result, and formatQuestionData then uses both.
                                    setExplain(mResultInfo);
                                    formatQuestionData();
                                    // The flag is cleared after the card is shown so later reloads
                                    // do not open it again.
                                    if (isPopAnswerCard) {
                                        mAnswersCard.showAnwersSheetDialog(false);
                                        isPopAnswerCard = false;
                                    }
                                } catch (Exception e) {
                                    reportPaperActivityError(e);
                                    redispatchMessage(msg);
                                }
                            } else {
                                redispatchMessage(msg);
                            }
                            break;
                        }
                        case 10009: {
                            ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                            if (resultInfo.result == null || resultInfo.result.questions == null) {
                                redispatchMessage(msg);
                            } else {
                                // mCardId is left unchanged here. The annotation state is copied
                                // before formatQuestionData so the rebuilt adapter receives it.
                                mResultInfo = resultInfo;
                                try {
                                    mQuestionList = resultInfo.result.questions;
                                    mAnnotationComplete = mResultInfo.result.jobAnnotationComplete;  //是否已批改
                                    formatQuestionData();
                                } catch (Exception e) {
                                    reportPaperActivityError(e);
                                    redispatchMessage(msg);
                                }
                            }
                            break;
                        }
                        case 2009:
                            LogUtil.log(TAG,"submit OK,Message OK");
                            break;
                        case 2010:
                            // Switches to analysis in place, without a new adapter. It builds
                            // result info from the current answers, refreshes the top bar and
                            // header for the new mode, redraws the pages, and opens the answer
                            // card in non-submit mode.
                            mIsShowAnalysis = true;
                            isShowExplain = true;

                            // 构建试题解析信息
                            buildPaperResultInfo();
                            // 设置试卷结果
                            setPaperResult(mResultInfo);
                            setTopbarInfo();
                            setTopPaperNameInfo();
                            mPagerAdapter.notifyDataSetChanged();
                            // 更新答题卡的数据信息
                            mAnswersCard.updateViewInfo(mUseFor, mResultInfo, true, mWeakSectionIdList);
                            mAnswersCard.showAnwersSheetDialog(false);

                            if (mPagerAdapter.getCount() == 1 &&
                                    PaperUtil.isBigQuestion(mQuestionList.get(currIndex).questionType)) {
                            }
                            break;
                        case 2011:
                            // Removes the question at currIndex, then clears and rebuilds the
                            // answer card from the shorter list. For example, with 5 questions and
                            // currIndex 4, removing leaves 4 questions and the index is clamped to
                            // 3. An empty list closes the screen.
                            mQuestionList.remove(currIndex);
                            mPagerAdapter.notifyDataSetChanged();
                            if (mAnswersCard.isShowing()) {
                                mAnswersCard.dismiss();
                            }
                            mAnswersCard.initDialog(mPaperName, mQuestionList, mIsShowAnalysis, mPaperType, mUseFor, mViewPager, mChronometer);
                            LogUtil.log(TAG, "count:" + mQuestionList.size() + " fragment size:" + fragmentList.size() + " currIndiex:" + currIndex);
                            if (mQuestionList.size() > 0) {
                                if (currIndex >= mQuestionList.size()) {
                                    currIndex = mQuestionList.size() - 1;
                                }
                                mJumpIndex = currIndex;
                                // The pager is moved away and then back so that onPageSelected
                                // fires even when the target index equals the current item. That
                                // refresh updates the page number and question type. When the
                                // target is 0 the detour goes to page 1; with one question left
                                // there is no detour, so the top bar is refreshed after the jumps.
                                if (mJumpIndex != 0) {
                                    // 先跳到第一页
                                    mViewPager.setCurrentItem(0, false);
                                    // 再跳到需要展示的页
                                    mViewPager.setCurrentItem(mJumpIndex, false);
                                } else {
                                    // 先跳到第二页，再跳回第一页
                                    mViewPager.setCurrentItem(1, false);
                                    mViewPager.setCurrentItem(mJumpIndex, false);
                                }
                                setTopPaperNameInfo();
                            } else {
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    // Any exception in a branch, including a failed cast of obj, is reported and
                    // the original reply is passed to loadingHandler.
                    reportPaperActivityError(ex);
                    redispatchMessage(msg);
                }
            }
        };

        loadingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Keyed by what alone: doGetting shows the loading dialog with backKeyListener
                // attached, doError and BadOnline close the screen, and any other value is
                // ignored.
                switch (msg.what) {
                    case R.id.doGetting:
                        LoadingDialogUtil.show(mContext, R.string.loading, backKeyListener);
                        break;
                    case R.id.doError:
                        try {
                            LoadingDialogUtil.dismiss();
                            ErrorInfo error = (ErrorInfo) msg.obj;
                            // Error 2622 is not shown here. Instead the caller gets result code
                            // 200 with the paper type and error code as extras. Any other code
                            // goes through processErrorCode. Both paths then finish.
                            if (error.error != null && "2622".equals(error.error.code)){
                                Intent intent = new Intent();
                                intent.putExtra("paperType", mPaperType);
                                intent.putExtra("errorCode", error.error.code);
                                setResult(200, intent);
                            }else{
                                error.processErrorCode(mContext);
                            }
                        } catch (Exception e) {
                            reportPaperActivityError(e);
                            // 用吐司提示数据错误
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.commontips) + "(数据错误)");
                        }
                        finish();
                        break;
                    case R.id.BadOnline:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void setClickListener() {
        // Handles the generate-answer, answer-card and settings buttons, and passes every other id
        // to nothing.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_generate_answer:
                        // The right answers are filled into the current list, and
                        // formatQuestionData rebuilds the dialog and pager from it.
                        PaperUtil.generateRightAnswerSet(mQuestionList);
                        // The new adapter starts on the first page; the pager jumps back to the
                        // current question.
                        mJumpIndex = currIndex;
                        formatQuestionData();
                        break;
                    case R.id.ll_answer_card:
                        if (mQuestionList != null && mQuestionList.size() > 0) {
                            // oldIndex is recorded before updateQuestion, as in onPageSelected.
                            // The card then opens in non-submit mode with refreshed result info.
                            oldIndex = currIndex;
                            updateQuestion();

                            // 更新答题卡的数据信息
                            mAnswersCard.updateViewInfo(mUseFor, mResultInfo, true, mWeakSectionIdList);
                            mAnswersCard.showAnwersSheetDialog(false);
                        }
                        break;
                
                
                //试卷set按钮
                case R.id.ll_paper_setting:
                        showPopwin();
                        break;
                default:
                    break;
                }
            }
        };

        // Called after onClickListener is assigned, so the base class sees this listener rather
        // than an earlier one.
        super.setClickListener();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Also called directly from setViewInfo. oldIndex keeps the page being left, any playing
         * video explanation is hidden, and the header is refreshed. Outside analysis,
         * updateQuestion runs for the move.
         */
        public void onPageSelected(int position) {
            LogUtil.e(TAG, "onPageSelected=" + position + " questionNum:" + mQuestionList.size() + " currIndex:" + currIndex);
            oldIndex = currIndex;
            currIndex = position;
            hideVideoExplain();
            setTopPaperNameInfo();
            if (!isShowAnalysis()) {
                updateQuestion();
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Acts only when scrolling settles. Resting on an earlier page sets isFirstPage. The first
         * rest on the last page clears it without action, and a later rest there opens the answer
         * card in submit mode, outside analysis. For example, with 5 pages: settling on 3 sets the
         * flag, moving to 4 clears it, and dragging again on 4 opens the card.
         */
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Index of the last page, for example 4 when the adapter holds 5 pages.
                    int total = mViewPager.getAdapter().getCount() - 1;
                    if (mViewPager.getCurrentItem() == total) {
                        if (!isFirstPage) {
                            LogUtil.log(TAG, "mPager.getAdapter().getCount()" + mViewPager.getAdapter().getCount());
                            try {
                                if (!isShowAnalysis()) {
                                    oldIndex = currIndex;
                                    updateQuestion();
                                    mAnswersCard.updateBtnQuestion(isShowExplain());
                                    mAnswersCard.showAnwersSheetDialog(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        isFirstPage = false;
                        LogUtil.log(TAG, " isFirstPage:" + isFirstPage);
                    } else if (mViewPager.getCurrentItem() < total) {
                        isFirstPage = true;
                        LogUtil.log(TAG, " isFirstPage:" + isFirstPage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the popup's menu taps, with the tapped view id in arg1. A failure in any branch,
     * including the adapter cast, is caught and logged.
     */
    Handler popupHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
            switch (msg.arg1) {
                case R.id.ll_font_s:
                    Log.v("MenuPopuPaper", " handleMessage... font s");
                    // Small, medium and large use entries 0, 1 and 2 of mFontSizeArray. The size
                    // is stored and pushed to the pages through the adapter built in setViewInfo.
                    mFontSize = mFontSizeArray[0];
                    ((LazyloadPaperFragmentPagerAdapter)mPagerAdapter).updateViewFontSize(mFontSize);
                    break;
                case R.id.ll_font_m:
                    Log.v("MenuPopuPaper", " handleMessage... font m");
                    mFontSize = mFontSizeArray[1];
                    ((LazyloadPaperFragmentPagerAdapter)mPagerAdapter).updateViewFontSize(mFontSize);
                    break;
                case R.id.ll_font_l:
                    Log.v("MenuPopuPaper", " handleMessage... font l");
                    mFontSize = mFontSizeArray[2];
                    ((LazyloadPaperFragmentPagerAdapter)mPagerAdapter).updateViewFontSize(mFontSize);
                    break;
                case R.id.ll_collect_item:
                    Log.v("MenuPopuPaper", " handleMessage... collect");
                    // Toggles collection for the current question based on collectFlag 1. The
                    // toast text depends on the flag as read before collectDel or collectAdd is
                    // called.
                    if (mQuestionList.get(currIndex).collectFlag == 1) {
                        collectDel();
                        Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                    } else {
                        collectAdd();
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ll_delete_item:
                    Log.v("MenuPopuPaper", " handleMessage... del");
                    break;
                default:
                    break;
            }
             } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
