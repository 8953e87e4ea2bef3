/*
 * Shows one sub-question of a composite question as a single pager page. newInstance packs the
 * parent question, the sub-question, its index, the paper type, the display flags and an optional
 * statistics entry into the fragment arguments. createPaperQuestionObject picks the question view
 * by question type. initView then has four helpers fill the same layout in turn: the question
 * body, the statistics, this sub-question's answer block and the parent's analysis. setViewInfo
 * adds a line with the parent's sub-question count and their index range.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.school369.teacher.R;

/**
 * 小题界面
 */
public class ChildPaperFragment extends PaperQuestionFragment {
    private final static String TAG = "LazyloadPaperFragment";
    protected TextView mTvQuestionTips;// 本题共包含2道小题（2~3题）

    /**
     * Created in initParams, so each page has its own answer helper.
     */
    private ChildPaperAnalysis mChildPaperAnalysis;

    /**
     * @param parentQuestion     父题
     */
    public static Fragment newInstance(Question parentQuestion, Question question,
                                       int questionIndex, boolean isShowAnalysis, boolean isShowExplain, int paperType,
                                       QuestionStatistics questionStatistics) {
        Fragment fragment = new ChildPaperFragment();
        // The questionStatistics entry may be null when the pager found no statistics for this
        // sub-question.
        Bundle bundle = new Bundle();
        bundle.putInt("index", questionIndex);
        bundle.putSerializable("parentQuestion", parentQuestion);
        bundle.putSerializable("question", question);
        bundle.putInt("paperType", paperType);
        bundle.putBoolean("isShowAnalysis", isShowAnalysis);
        bundle.putBoolean("isShowExplain", isShowExplain);
        bundle.putSerializable("questionStatistics", questionStatistics);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_child_question;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // initView dereferences this field, so it must be set before initView is reached.
        mChildPaperAnalysis = new ChildPaperAnalysis();
    }

    @Override
    protected void initView(View view) {
        mTvQuestionTips = view.findViewById(R.id.tv_question_tips);
        // Each helper binds its own widgets from this same view, so the four calls share one
        // layout and each fills only its own part.
        mPaperQuestin.createQuestion(view);

        mPaperStatistics.createAnalysisExplain(mActivity, view, mQuestion, mQuestionStatistics, mFontSize,
                mPaperType);
        // The answer block and the parent analysis use the activity's current font size, while the
        // question body and statistics use mFontSize.
        mChildPaperAnalysis.createAnalysisExplain(view, mActivity, mQuestion, mActivity.getFontSize(),
                mPaperType);
        // Takes mParentQuestion, not mQuestion, so the analysis shown is the parent question's.
        mPaperAnalysis.createChildAnalysisExplain(view, mActivity, mParentQuestion, mActivity.getFontSize(),
                mPaperType, mIsShowAnalysis, mIsShowExplain);
    }

    @Override
    protected void setData() {
    }

    @Override
    protected PaperQuestion createPaperQuestionObject() {
        // Starts from "" so a null question falls through the switch to return null; a switch on a
        // null String would throw.
        String questionType = "";
        if (mQuestion != null) {
            questionType = mQuestion.questionType;
        }
        switch (questionType) {
            // Four of the six handled types share SubChoiceQuestion, while fill-in and entry types
            // get their own views. Any other code, including an empty one, returns null.
            case "s":// 单选题
                return new SubChoiceQuestion(
                        mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
            case "m":// 多选题
                return new SubChoiceQuestion(
                        mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
            case "j":// 判断题
                return new SubChoiceQuestion(
                        mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
            case "f":// 填空题
                return new FillQuestion(mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
            case "r":// 分录题
                // EntryQuestion takes a click listener and a touch listener, and both are null
                // here.
                return new EntryQuestion(mActivity, mQuestion,
                        mIsShowAnalysis, mIsShowExplain, mFontSize, null,
                        null, mPaperType);
            case "u":// 不定项
                return new SubChoiceQuestion(
                        mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
        }
        return null;
    }

    @Override
    protected void setViewInfo(View view) {
        // Needs the tips view, a parent question and a non-empty child list; if any is missing,
        // the tips text is left as it was.
        if (null != mTvQuestionTips && null != mParentQuestion
                && !ListUtil.isEmpty(mParentQuestion.childQuestions)) {
            int count = mParentQuestion.childQuestions.size();
            // Example: three children indexed 2, 3 and 4 give a count of 3 and the range 2~4. Only
            // the first and last indexes are read, so any gap in between is not shown.
            String tips = String.format("本题共包含%d道小题（%d~%d题）", count,
                    mParentQuestion.childQuestions.get(0).questionIndex,
                    mParentQuestion.childQuestions.get(count - 1).questionIndex);
            mTvQuestionTips.setText(tips);
        }
    }
}
