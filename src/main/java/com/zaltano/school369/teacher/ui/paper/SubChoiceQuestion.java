/*
 * Choice sub-question view. It builds one option row per entry in the question's option set, shows
 * only the content and font size, and ignores option clicks with a negative index.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.view.View;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.LogUtil;

public class SubChoiceQuestion extends PaperChoiceQuestion {
    public static final String TAG = "PaperSubChoiceQuestion";
    protected int mChildQuestionIndex;

    public SubChoiceQuestion(final Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain, float fontSize, View.OnClickListener explainClickListener, int childQuestionIndex) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, explainClickListener, childQuestionIndex);
        // A non-positive font size left after the parent constructor falls back to 17.
        if (mFontSize <= 0)
        {
            mFontSize = 17;
        }
    }

    @Override
    protected void createChoiceView(View rootView) {
        // A missing question or option set leaves the container empty.
        if (mQuestion == null || mQuestion.optionSet == null)
        {
            return;
        }
        for (int i = 0; i < mQuestion.optionSet.size(); i++)
        {
            View convertView = createOptionView(0,mChildQuestionIndex, i);
            mLlContainer.addView(convertView);
        }
    }

    @Override
    protected void setViewInfo(Question question) {
        LogUtil.e("jsonjson"," question:"+question);
        setQuestionContentInfo(question.questionIndex,question.content);
        setFontSize(mFontSize);
    }

    /**
     * After the index check the click goes to the parent's one-argument version, which does not
     * receive the index.
     */
    protected void clickSingleChoice(View view,int index) {
        if(index<0){
            return;
        }
        super.clickSingleChoice(view);
    }

    public void clickMultiChoice(View view, int index) {
        if(index<0){
            return;
        }
        super.clickMultiChoice(view);
    }
}
