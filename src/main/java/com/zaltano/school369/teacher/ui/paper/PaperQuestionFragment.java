/*
 * Teacher-side question fragment. After the parent's parameter setup, initParams reads the
 * serialized questionStatistics argument and creates the question object and the analysis and
 * statistics helpers.
 */
package com.zaltano.school369.teacher.ui.paper;

import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.paper.BasePaperQuestionFragment;
import com.zaltano.acc369common.ui.paper.PaperQuestion;

public abstract class PaperQuestionFragment extends BasePaperQuestionFragment {

	protected PaperStatistics mPaperStatistics;
	protected PaperQuestionAnnotation mQuestionAnnotation;
	protected QuestionStatistics mQuestionStatistics;
	
	@Override
	protected void initParams() {
		super.initParams();
		mQuestionStatistics = (QuestionStatistics) getArguments().getSerializable("questionStatistics");
		mPaperQuestin = createPaperQuestionObject();
		mPaperAnalysis = new PaperAnalysis();
		mPaperStatistics = new PaperStatistics();
	}

	/**
	 * Each subclass supplies the question object stored in mPaperQuestin.
	 */
	protected abstract PaperQuestion createPaperQuestionObject();
}
