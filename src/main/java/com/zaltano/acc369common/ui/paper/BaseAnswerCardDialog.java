/*
 * Base for the answer-card dialog of a paper screen. Subclasses create the views, question
 * buttons, report panel and bottom buttons through abstract hooks, and this class calls them in a
 * fixed order. setViewInfo fills the card the first time. updateViewInfo reads the analysis and
 * explain flags from the host again and redraws after a mode change. Both methods cast mContext to
 * BasePaperActivity, so the card works only when that activity hosts it.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultAssessmentInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.LogUtil;

import java.util.List;

/**
 * 
 * @描述 答题卡弹出基类(使用于普通题母类，包括练习和测验)
 */
public abstract class BaseAnswerCardDialog {
    private final static String TAG = "BaseAnswerCardDialog";
    protected Activity mContext = null;
    /**
     * isShowing and dismiss treat a null mDialog as a dialog that was never created.
     */
    public Dialog mDialog = null;
    protected String mPaperName = null;
    protected List<Question> mQuestionList = null;
    protected boolean mIsShowAnalysis = false;
    protected boolean mIsShowReport = true;
    /**
     * Holds the paper type given by the host. Type 7 always hides the report in updateViewInfo.
     */
    protected int mPaperType = 0;
    protected String mUseFor;
    protected ViewPager mPager = null;
    protected Chronometer mTimer = null;

    protected View rootView;
    protected TextView mTvPaperName;
    protected LinearLayout mLlAnswerCardInfo;
    protected LinearLayout mLlAnswerCardSummary;
    protected LinearLayout mLlQuestionButton;
    protected FrameLayout mFlContent;
    protected Button btnSubmit;
    protected String mTitle;
    protected TextView mTvScoreInfo;
    protected TextView mTvScoreDesc;
    protected TextView mTvRightNum;
    protected TextView mTvTotalNum;
    protected TextView mTvSpendTime;
    protected TextView mTvCorrectRate;
    protected LinearLayout mLlWeakResult;
    protected LinearLayout llResult;

    protected abstract void initView(View rootView);

    protected abstract void initButtonView();

    protected abstract void showConfirmDialog();

    protected abstract Button createButton(Context context, Question question, int index, boolean isQuestion, View.OnClickListener listener);

    protected abstract void showAnswerCardInfo();

    protected abstract void showReportInfo();
    
    protected abstract void showBottomButton(boolean isShowReport);

    protected abstract void setTopbarInfo(boolean isRedo);

    protected void setViewInfo() {
        // The host's explain flag, not mIsShowReport, decides which bottom buttons
        // showBottomButton shows.
        boolean isShowReport = ((BasePaperActivity) mContext).isShowExplain();
        setTopbarInfo(false);

        mTvPaperName.setText(mPaperName);
        showAnswerCardInfo();
        initButtonView();
        showReportInfo();
        showBottomButton(isShowReport);
    }
    
    /**
     * Refreshes the card after the result or analysis mode changes; the useFor and weakList
     * arguments are not read here.
     */
    public void updateViewInfo(String useFor, ExamResultInfo report, boolean isShowReport,
            List<ResultAssessmentInfo.WeakPoint> weakList) {
        mIsShowAnalysis = ((BasePaperActivity) mContext).isShowAnalysis();
        boolean isShowExplain = ((BasePaperActivity) mContext).isShowExplain();
        mIsShowReport = isShowReport;
        // Paper type 7 overrides the caller's isShowReport, so the report stays hidden for that
        // type.
        if (mPaperType == 7) {
            mIsShowReport = false;
        }
        setTopbarInfo(false);
        showAnswerCardInfo();
        showReportInfo();
        setReportInfo(rootView, report);
        // The question buttons and bottom buttons follow the host's explain flag, while
        // showReportInfo and setReportInfo run after mIsShowReport has been updated.
        updateBtnQuestion(isShowExplain);
        showBottomButton(isShowExplain);
    }

    /**
     * 是否答完所有题
     */
    protected boolean isAllAnswer() {
        return PaperUtil.isAnswerAllQuestion(mQuestionList);
    }

    public abstract void updateBtnQuestion(boolean isShowReport);

    public boolean isShowing() {
        // Returns false when no dialog has been created and when the dialog exists but is hidden.
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        // Does nothing when initDialog has not created a dialog yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 适配不同的设备
     */
    protected void fitModel() {

        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 14 and above, devices whose model string contains either substring get the
        // navigation bar hidden. On older versions the submit button is lifted 60 dp instead.
        if (currentapiVersion >= 14) {
            LogUtil.i(TAG, "currentapiVersion:" + currentapiVersion + " MODEL:" + Build.MODEL);
            if (Build.MODEL.contains("MX") || Build.MODEL.contains("M356")) {
                mContext.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 防止虚拟功能键
            }
        } else {
            try {
                if (Build.MODEL.contains("MX") || Build.MODEL.contains("M356")) {
                    int margin = DensityUtil.dpToPx(mContext, 60.0F);
                    // The cast assumes btnSubmit sits in a FrameLayout. A ClassCastException, or a
                    // null btnSubmit, is caught and printed, and the layout stays as it was.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnSubmit.getLayoutParams();
                    params.bottomMargin = margin;
                    btnSubmit.setLayoutParams(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public abstract void groupQuestions(List<Question> list);

    public abstract void showAnwersSheetDialog(boolean isReport);

    public abstract void initDialog(String paperName, List<Question> list, boolean isShowReport, int paperType,
            String useFor, ViewPager pager, Chronometer timer);

    public abstract void setReportInfo(View rootView, ExamResultInfo report);

    /**
     * The argument is in milliseconds. For example, 125000 gives
     * 125 s, which is 2 minutes and 5 seconds; anything under a minute shows seconds only.
     */
    protected String getSpendTimeString(long timeMillis) {
        String timeStr = "";
        try {
            // Integer division truncates, so 59999 ms gives 59 s and shows as seconds only.
            long timeSeconds = timeMillis / 1000;
            int minute = (int) (timeSeconds / 60);
            int second = (int) (timeSeconds - minute * 60);
            if (minute <= 0) {
                timeStr = String.format("%d秒", second);
            } else {
                timeStr = String.format("%d分%d秒", minute, second);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the empty string if formatting throws.
        return timeStr;
    }

    /**
     * Does nothing here. Subclasses override it to enable or disable their submit button.
     */
    public void setSubmitButtonClickable(boolean clickAble) {

    }
    /**
     * Only logs the dismissal. Subclasses can attach it to their dialog.
     */
    protected DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtil.d(TAG, "onDismiss me");

        }
    };
}
