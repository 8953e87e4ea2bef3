/*
 * Fills in the answer block of one sub-question. createAnalysisExplain stores the activity,
 * question, font size and paper type, then binds the answer views from the given layout. It writes
 * the correct answer and the recorded answer, and colours the recorded answer by
 * PaperUtil.isAnswerCorrect. Last, setAnalysisInfo may hide the recorded-answer row depending on
 * the paper type. No state is kept between calls except the fields from the latest one.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.school369.teacher.R;

public class ChildPaperAnalysis {
    private final static String TAG = "ChildPaperAnalysis";
    protected Activity mActivity;
    protected Question currQuestion;
    protected int mPaperType;
    /**
     * Default size, used until createAnalysisExplain sets a positive value.
     */
    protected float mFontSize = 17.0f;

    protected TextView tvCorrectAnswer;//正确答案
    protected TextView tvYourAnswer;//我的答案
    protected LinearLayout llCorrectAnswer;
    protected LinearLayout llYourAnswer;
    protected LinearLayout llAnswer;

    protected void initView(View view) {
        //解答
        llAnswer = view.findViewById(R.id.ll_answer);
        //正确答案
        llCorrectAnswer = view.findViewById(R.id.ll_child_correct_answer);
        tvCorrectAnswer = view.findViewById(R.id.tv_child_correct_answer);
        //我的答案
        llYourAnswer = view.findViewById(R.id.ll_child_your_answer);
        tvYourAnswer = view.findViewById(R.id.tv_child_your_answer);
    }

    public View createAnalysisExplain(View view, Activity activity, Question question, float fontSize, int paperType) {
        mActivity = activity;
        currQuestion = question;
        mFontSize = fontSize;
        // A zero or negative size falls back to 17, as in the question views.
        if (mFontSize <= 0) {
            mFontSize = 17.0f;
        }
        mPaperType = paperType;

        initView(view);

        llAnswer.setVisibility(View.VISIBLE);
        // answerSet holds the recorded answer. Null or empty shows the unanswered text in both
        // branches below.
        String answer = currQuestion.answerSet;
        boolean isRight = PaperUtil.isAnswerCorrect(currQuestion);

        // True/false ("j") answers are stored as letters and shown as words. A right answer of "A"
        // in any case shows as 对, and anything else shows as 错. The recorded answer is matched
        // with contains, with "A" checked before "B". So a value holding both letters shows the
        // R.string.right text, and a value holding neither shows as unanswered.
        switch (question.questionType) {
            case "j":
                if ("A".equalsIgnoreCase(currQuestion.rightAnswer)) {
                    tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "对");
                } else {
                    tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "错");
                }
                if (TextUtils.isEmpty(answer)) {
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                } else if (answer.contains("A")){
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + mActivity.getResources().getString(R.string.right));
                } else if (answer.contains("B")){
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + mActivity.getResources().getString(R.string.wrong));
                } else {
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                }
                break;
            // Every other type shows the stored right answer and the recorded answer text as they
            // are.
            default:
                tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + currQuestion.rightAnswer);
                if (TextUtils.isEmpty(answer)) {
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                } else {
                    tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + answer);
                }
                break;
        }

        // Green or red depends only on isAnswerCorrect, whichever text branch ran above.
        if (isRight) {
            tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_green));
        } else {
            tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_red));
        }

        setAnalysisInfo();
        return view;
    }

    /**
     * 设置解析详细信息
     */
    protected void setAnalysisInfo() {
        // Any paper type not listed leaves the recorded-answer row as it was. The correct-answer
        // row is never hidden here.
        switch (mPaperType) {
            // 这些试卷类型不显示我的答案
            case 8:
            case 9:
            case 14:
            case 16:
            case 17:
                //我的答案
                llYourAnswer.setVisibility(View.GONE);
                break;
        }
    }
}
