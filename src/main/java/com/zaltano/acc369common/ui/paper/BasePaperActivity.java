/*
 * Base activity for answering a paper whose questions are pages of a ViewPager. onCreate runs
 * setContentView, initParams, initView, setClickListener, setHandler and setData in that order,
 * and setData passes the paper type to the subclass's initNetData. mQuestionList holds the
 * questions on screen and mOriginQuestionList the full set that the filter methods rebuild it
 * from. currIndex and oldIndex track the visible page. The mode flags mIsShowAnalysis,
 * isShowExplain and mIsShowReport are read by the answer card through the public getters.
 * Lifecycle hooks start the submit thread on start, save answers on pause, and broadcast a result
 * summary on destroy.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CollectApi;
import app.prefs.UserInfoPrefs;
import app.util.DateUtils;

import com.zaltano.acc369common.global.BroadcastActions;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultAssessmentInfo;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.customview.CounterChronometer;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 做题母类
 */
public abstract class BasePaperActivity extends BaseVideoPaperActivity {

    protected final static String TAG = "BasePaperActivity";
    /**
     * Each paper activity keeps its own type; the answer card is given it in initDialog.
     */
    public int mPaperType = 0;
    /**
     * Static, so all instances of every paper activity share this one value.
     */
    public static boolean isNeedGenerateAnswer = false;

    protected LinearLayout mLlAnswerCard = null;
    protected LinearLayout mLlTopbarAnalysis = null;
    protected LinearLayout mLlTopBar = null;
    protected CheckBox mCbTopbarAnalysis = null;
    protected LinearLayout mLlPaperSetting = null;
    protected LinearLayout mLlGenerateAnswer = null;
    protected TextView mTvPaperType = null;
    protected TextView mTvPage = null;
    protected TextView mTvTotalPage = null;
    protected TextView mTvAnswerCard = null;
    protected TextView mTvPaperSetting = null;
    protected String mPaperName = null;
    protected String mPaperId = null;
    protected TextView mTvPaperName = null;
    protected String mCardId;
    protected String mJobId = null;
    protected String mUseFor;
    protected boolean mIsRedo = false;
    protected ViewPager mViewPager = null;
    protected CounterChronometer mChronometer = null;
    /**
     * Set to true in onDestroy after the superclass teardown.
     */
    protected boolean mStopTread = false;
    protected int mAnnotationComplete;
    protected boolean mCanAnnotation;
    protected String mTitleName;
    protected LayoutInflater mInflater = null;
    protected Activity mContext = null;
    protected String mSessionId = "";
    protected boolean isShowExplain = true;
    protected RelativeLayout mRlPaperContent;
    /** 判断当前在屏幕上显示的fragment下标 */
    protected int oldIndex = 0;
    protected int currIndex = 0;
    protected int mJumpIndex = 0;
    protected List<ResultAssessmentInfo.WeakPoint> mWeakSectionIdList = new ArrayList<ResultAssessmentInfo.WeakPoint>();
    /** 存放fragment的集合 */

    protected List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Subclasses must create the card before the analysis checkbox is toggled or a filter method
     * runs, since those calls use it without a null check.
     */
    protected BaseAnswerCardDialog mAnswersCard = null;
    protected int mPage = 1;
    protected int mPageSize = 15;
    protected boolean isBegin = false;
    protected boolean isFirstPage = true;
    protected boolean isPopAnswerCard = true;
    protected float mFontSize = PaperUtil.sDefaultFontSize;
    protected float[] mFontSizeArray = PaperUtil.sFontSizeArray;
    protected boolean mIsForceHide = false;
    @SuppressWarnings("unused")
    protected String mAnswerCardTitle;
    protected LinearLayout mLlPaperName;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    protected static final long SUBMIT_PAPER_INTERVAL = 5 * 60 * 1000;
    public boolean isCardSubmit;
    protected boolean mIsSubmitPaper = false;
    protected List<Question> mQuestionList;
    /**
     * showWrongQuestionView and showAllQuestionView clear mQuestionList and refill it from this
     * list. The two must be separate list objects, or clear() would also empty the source.
     */
    protected List<Question> mOriginQuestionList = new ArrayList<Question>();

    protected ImageView mIvLeft;

    protected PagerAdapter mPagerAdapter;

    protected boolean mIsShowReport = true;
    protected boolean mIsShowAnalysis = false;
    protected boolean mIsRemove;

    protected int mSubjectId = 0;
    protected int mChapterId = 0;
    protected int mSectionId = 0;
    protected int mTotal;

    protected String moudleName;
    protected View line;

    protected TextView tvTopbarTitle;
    protected LinearLayout mLlReplaceQuestion;
    protected Handler loadingHandler;
    protected Handler netHandler;
    protected View.OnClickListener onClickListener;
    protected ImageView mIvAnswerCard;
    protected ImageView mIvPaperSetting;
    /**
     * Replaced as a whole by buildPaperResultInfo and passed to the answer card when it is
     * updated.
     */
    protected ExamResultInfo mResultInfo = null;
    protected boolean mCleanAnswerSet = false;

    // 返回键关闭对话框并结束页面，其余按键一律拦截
    protected DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                mContext.finish();
            }
            return true;
        }
    };

    /**
     * The saved index is restored before the views and data are set up, so page setup can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            currIndex = savedInstanceState.getInt("currIndex");
        }
        LogUtil.d(TAG, "onCreate() currIndex:" + currIndex);
        // The layout must be inflated before initView looks up views. setClickListener attaches
        // onClickListener as it stands at that moment, so a subclass must assign it before
        // setClickListener runs, or the four layouts get a null listener.
        setContentView(getContentViewId());
        initParams();
        initView();
        setClickListener();
        setHandler();
        setData();
    }

    protected abstract void setHandler();

    protected abstract int getContentViewId();

    protected void initParams() {
        mContext = this;

        mSessionId = UserInfoPrefs.getInstance(this).getSessionId();

        Intent intent = getIntent();
        // Defaults to type 1 when the extra is missing.
        mPaperType = intent.getIntExtra("paperType", 1);
        mJobId = intent.getStringExtra("jobId");
        mPaperId = intent.getStringExtra("paperId");
        mCardId = intent.getStringExtra("cardId");
        mIsShowAnalysis = intent.getBooleanExtra("isShowAnalysis", false);
        mIsRedo = intent.getBooleanExtra("isRedo", false);
        mTitleName = intent.getStringExtra("title");
        mPaperName = intent.getStringExtra("paperName");
        mUseFor = intent.getStringExtra("useFor");
        mIsRemove = intent.getBooleanExtra("isRemove", false);
        mAnswerCardTitle = getIntent().getStringExtra("answerCardTitle");
        mSubjectId = intent.getIntExtra("subjectId", 0);// 获取科目
        mChapterId = intent.getIntExtra("chapterId", 0);
        mSectionId = intent.getIntExtra("sectionId", 0);
        LogUtil.d(TAG, "subjectId:" + mSubjectId + " paperType:" + mPaperType + " isShowAnalysis:" + mIsShowAnalysis);

        if (mPaperType <= 0) {
            mPaperType = 1;
            LogUtil.e(TAG, "ERROR PaperType NOT set");
        }

        mInflater = getLayoutInflater();

        // Runs at the end of initParams. If moudleName is still empty here, tracking reports the
        // fallback name "BasePaperActivity".
        sendUmengMsg();
    }

    private void sendUmengMsg() {

        if (TextUtils.isEmpty(moudleName)) {
            moudleName = "BasePaperActivity";
        }
        UmengEventTracker.trackPaper(mContext, mSubjectId, moudleName);

    }

    protected void setClickListener() {

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard from the focused view before leaving. Any exception is
                // reported with the paper details, and finish still runs.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                } catch (Exception e) {
                    String msg = getPaperInfo();
                    UmengEventTracker.reportError(BasePaperActivity.this, new Exception(msg, e));
                }
                mContext.finish();
            }
        });

        mLlAnswerCard.setOnClickListener(onClickListener);
        mLlTopbarAnalysis.setOnClickListener(onClickListener);
        mLlPaperSetting.setOnClickListener(onClickListener);
        mLlGenerateAnswer.setOnClickListener(onClickListener);

        mCbTopbarAnalysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only paper types 5, 3 and 2 react to the checkbox. For the other types the
                // toggle changes no state.
                if (mPaperType == 5 || mPaperType == 3 || mPaperType == 2) {
                    mIsShowAnalysis = isChecked;
                    isShowExplain = true;
                    // The report is shown exactly when analysis is off, and the explanation is
                    // always enabled in both states.
                    mIsShowReport = isChecked ? false : true;//当前页需要直接显示解析

                    setTopPaperNameInfo();

                    // The result is rebuilt before the pager and the card refresh, so the card
                    // receives the current mResultInfo.
                    buildPaperResultInfo();

                    mPagerAdapter.notifyDataSetChanged();
                    mAnswersCard.updateViewInfo(mUseFor, mResultInfo, mIsShowReport, mWeakSectionIdList);

                }

            }
        });
        // Stops the framework from restoring the checked state after recreation. Restoring calls
        // setChecked, which would run the listener above.
        mCbTopbarAnalysis.setSaveEnabled(false);
    }

    protected void setData() {
        initNetData(mPaperType);
    }

    public boolean isShowAnalysis() {
        return mIsShowAnalysis;
    }

    public boolean isShowExplain() {
        return isShowExplain;
    }

    public abstract void initNetData(final int paperType);

    public abstract void submitPaper(boolean isAutoSubmit);

    /** 填充答题卡界面 */
    protected abstract void setViewInfo();

    /** 左上方标题的信息 */
    protected abstract void setTopPaperNameInfo();

    protected abstract void startSubmitPaperTread();

    public abstract void hidePopupWindow();

    public abstract void showPopwin();

    /**
     * 初始化弹出的窗口
     */
    protected abstract void initPopupWindow();

    /**
     * 格式化所有的试题数据
     */
    protected abstract void formatQuestionData();

    @SuppressWarnings("rawtypes")
    protected void setCardInfoToResultInfo(ExamResultInfo resultInfo) {
        try {

            // A null resultInfo.result throws inside the try and is only reported. Fields copied
            // before a later failure, for example a null questions list, stay copied.
            if (resultInfo != null && resultInfo.result.card != null) {

                ExamResultInfo.Card card = resultInfo.result.card;
                resultInfo.result.cardId = card.cardId;
                resultInfo.result.passState = card.passState;
                resultInfo.result.score = card.score;
                resultInfo.result.answerState = "";
                resultInfo.result.startTime = card.beginTime;
                resultInfo.result.submitTime = card.submitTime;
                resultInfo.result.pauseTime = card.pauseTime;
                resultInfo.result.answerDuration = card.answerDuration;
                resultInfo.result.passScore = card.passScore;
                resultInfo.result.totalScore = card.total;
                resultInfo.result.lastScore = 0;
                resultInfo.result.questionSum = resultInfo.result.questions.size();

            }

        } catch (Exception e) {
            reportPaperActivityError(e);
        }
    }

    @SuppressWarnings("rawtypes")
    public void buildPaperResultInfo() {
        ExamResultInfo resultInfo = new ExamResultInfo();
        resultInfo.result = new ExamResultInfo.Result();
        // This is the same list object as mQuestionList, so clearing answerState below changes the
        // live questions before rebuildInfos runs on them.
        resultInfo.result.questions = mQuestionList;
        resultInfo.result.cardId = mCardId;
        resultInfo.result.submitTime = DateUtils.now();
        for (int i = 0; i < resultInfo.result.questions.size(); i++) {
            resultInfo.result.questions.get(i).answerState = null;
        }
        PaperUtil.rebuildInfos(mQuestionList);

        resultInfo.result.questionSum = mQuestionList.size();
        resultInfo.result.answerDuration = 0;
        int rightNum = 0;
        int errorNum = 0;
        // Blank answers count as neither right nor wrong. For example, 10 questions with 6
        // correct, 3 wrong and 1 blank give rightNum 6 and errorNum 3, and the blank one is the
        // remaining 10 − 6 − 3.
        for (int i = 0; i < mQuestionList.size(); i++) {
            if (PaperUtil.isAnswerCorrect(mQuestionList.get(i))) {
                rightNum += 1;
            } else {
                // 不是空答案
                if (!PaperUtil.isEmptyAnswer(mQuestionList.get(i))) {
                    // 作答错误的题
                    errorNum += 1;
                }

            }
            // Adds up each question's time field, which updateQuestion sets from its start and end
            // times.
            resultInfo.result.answerDuration += mQuestionList.get(i).time;
        }
        resultInfo.result.rightNum = rightNum;
        resultInfo.result.errorNum = errorNum;
        mResultInfo = resultInfo;
    }

    protected void setExplain(ExamResultInfo resultInfo) {
        try {

            // Changes the flag only in analysis mode with a job present. The explanation shows
            // once the server time reaches the publish time. For example, a serverTime of 1000
            // against a publishAnswerTime of 2000 gives false. In every other case the flag keeps
            // its value.
            if (isShowAnalysis() && resultInfo != null && resultInfo.result != null && resultInfo.result.job != null) {
                isShowExplain = (resultInfo.result.job.serverTime >= resultInfo.result.job.publishAnswerTime);
            }

        } catch (Exception e) {
            reportPaperActivityError(e);
        }
    }

    /**
     * An empty hook that subclasses may override.
     */
    protected void setTopbarInfo(){
        
    }

    /**
     * 收藏试题
     */
    protected void collectAdd() {
        // Sets the local flag before the request, so the question shows as collected at once. The
        // response goes to netHandler. currIndex must be a valid index in mQuestionList.
        mQuestionList.get(currIndex).collectFlag = 1;
        Question question = mQuestionList.get(currIndex);
        CollectApi.getInstance().addCollect(mContext, netHandler, mSessionId, question.questionId,
                2009);
    }

    /**
     * 删除收藏试题
     */
    protected void collectDel() {
        // Clears the local flag first, then sends the one question id as a single-element list.
        mQuestionList.get(currIndex).collectFlag = 0;
        Question question = mQuestionList.get(currIndex);
        List<String> questionIdList = new ArrayList<String>();
        questionIdList.add(question.questionId);
        CollectApi.getInstance().removeCollect(mContext, netHandler, mSessionId, questionIdList,
                2009);
    }

    /**
     * 获取字体的大小
     */
    public float getFontSize() {
        return mFontSize;
    }

    protected void updateQuestion() {
        // Only runs during an active attempt outside analysis mode. It closes the timing of the
        // question being left (oldIndex) and starts timing currIndex, so currIndex must already
        // point at the new page.
        if (isBegin && !mIsShowAnalysis) {// 已经开始练习并且不是查看解析
            // Guards against an oldIndex left over from a longer list, for example after
            // showWrongQuestionView has shrunk it.
            if (oldIndex < mQuestionList.size()) {
                mQuestionList.get(oldIndex).endTime = DateFormatUtil.now();
                mQuestionList.get(oldIndex).time = DateFormatUtil.diffTime(mQuestionList.get(oldIndex).startTime,
                        mQuestionList.get(oldIndex).endTime);
                LogUtil.d(TAG, "Index : " + oldIndex + " time : " + mQuestionList.get(oldIndex).time);
                mQuestionList.get(currIndex).startTime = DateFormatUtil.now();
            }

        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // 界面的生命周期
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, not only on the first
        // launch.
        startSubmitPaperTread();
    }

    @Override
    protected void onPause() {

        // Saves answers before the superclass pause. The default submitAnswer does nothing.
        submitAnswer();

        super.onPause();
    }

    protected void submitAnswer() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStopTread = true;
        // Broadcasts the paper type, ids and submit flags under doPaperResultAction so that
        // receivers can refresh after the paper closes.
        Intent intent = new Intent();
        intent.putExtra("paperType", mPaperType);
        intent.putExtra("jobId", mJobId);
        intent.putExtra("chapterId", mChapterId);
        intent.putExtra("sectionId", mSectionId);
        intent.putExtra("isSubmitPaper", mIsSubmitPaper);
        intent.putExtra("isCardSubmit", isCardSubmit);
        intent.setAction(BroadcastActions.doPaperResultAction);
        sendBroadcast(intent);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // 结束
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * 只显示做错的题
     */
    public void showWrongQuestionView() {
        // Keeps every question that is not answered correctly, including blank ones, in the order
        // of the full list.
        mQuestionList.clear();
        for (int i = 0; i < mOriginQuestionList.size(); i++) {
            if (!PaperUtil.isAnswerCorrect(mOriginQuestionList.get(i))) {
                mQuestionList.add(mOriginQuestionList.get(i));
            }
        }
        mPagerAdapter.notifyDataSetChanged();
        // A ViewPager ignores setCurrentItem for the page it already shows, so when currIndex is 0
        // it hops to 1 and back to make the pager select page 0 again.
        if (currIndex != 0) {
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);

            mViewPager.setCurrentItem(0, false);
        }
        // The open card is dismissed before initDialog rebuilds it for the filtered list. Note
        // that the analysis flag is what goes into initDialog's isShowReport parameter.
        if (mAnswersCard.isShowing()) {
            mAnswersCard.dismiss();
        }
        mAnswersCard.initDialog(mPaperName, mQuestionList, mIsShowAnalysis, mPaperType, mUseFor, mViewPager, mChronometer);
        mAnswersCard.updateViewInfo(mUseFor, mResultInfo, mIsShowReport, mWeakSectionIdList);
        LogUtil.e(TAG, " wrong adapter.........................num:" + mQuestionList.size() + " ");
    }

    /**
     * 显示全部
     */
    public void showAllQuestionView() {
        // Restores the full set into the same list object the adapter and the card already hold.
        mQuestionList.clear();
        mQuestionList.addAll(mOriginQuestionList);
        mPagerAdapter.notifyDataSetChanged();
        if (currIndex != 0) {
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);

            mViewPager.setCurrentItem(0, false);
        }
        if (mAnswersCard.isShowing()) {
            mAnswersCard.dismiss();
        }
        mAnswersCard.initDialog(mPaperName, mQuestionList, mIsShowAnalysis, mPaperType, mUseFor, mViewPager, mChronometer);
        mAnswersCard.updateViewInfo(mUseFor, mResultInfo, mIsShowReport, mWeakSectionIdList);
        LogUtil.e(TAG, " all adapter.........................num:" + mQuestionList.size());
    }

    /**
     * Does nothing for a null report. Otherwise it returns the counts and card id with result code
     * 0, the value of Activity.RESULT_CANCELED.
     */
    protected void setPaperResult(ExamResultInfo report) {
        if (report != null) {
            Intent intent = new Intent();
            intent.putExtra("rightNum", report.result.rightNum);
            intent.putExtra("errorNum", report.result.errorNum);
            intent.putExtra("cardId", report.result.cardId);
            setResult(0, intent);
        }
    }

    public String getCardId() {
        return mCardId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back, so the pager can return to the same question after
        // recreation.
        outState.putInt("currIndex", currIndex);
        LogUtil.d(TAG, "onSaveInstanceState() currIndex:" + currIndex);
    }

    public String getPaperInfo() {
        // Builds newline-separated key:value lines that become the message of error reports.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\ncardId:" + mCardId);
        buffer.append("\njobId:" + mJobId);
        buffer.append("\ncurrentIndex:" + currIndex);
        buffer.append("\npaperType:" + mPaperType);
        buffer.append("\nmoudleName:" + moudleName);
        buffer.append("\npaperName:" + mPaperName);
        return buffer.toString();
    }

    protected void reportPaperActivityError(Exception e) {
        // Wraps the exception so the report carries the card, job, page and paper details as its
        // message.
        String msg = getPaperInfo();
        UmengEventTracker.reportError(this, new Exception(msg, e));
    }
}
