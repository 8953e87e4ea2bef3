/*
 * Base view for a single paper question in the teacher app. It fills in the fields it inherits
 * from PaperQuestion. The six-argument constructor stores the activity, question, display flags,
 * font size and paper type, and gets a LayoutInflater from the activity. initView binds every
 * widget that any question type may use from the inflated layout. Subclasses call super.initView
 * and then set visibility on the parts they use, as EntryQuestion does with etValue and mLlWork.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.school369.teacher.R;

public abstract class AbstractPaperQuestion extends PaperQuestion {

    public AbstractPaperQuestion() {
        super();
    }

    public AbstractPaperQuestion(Activity activity, Question question, boolean washAnswer, boolean showExplain, float fontSize, int paperType) {
        mActivity = activity;
        mQuestion = question;
        mIsShowAnalysis = washAnswer;
        mIsShowExplain = showExplain;
        mFontSize = fontSize;
        // A zero or negative size falls back to 17, so passing 0 gives the default size.
        if (mFontSize <= 0) {
            mFontSize = 17.0f;
        }
        mPaperType = paperType;
        mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void initView(View view) {
        // findViewById returns null for any id the inflated layout lacks, and no binding here is
        // checked, so a subclass should use only the widgets its own layout contains.
        llQuestionTitle = view.findViewById(R.id.ll_question_title);
        tvQuestionNum = view.findViewById(R.id.tv_question_num);
        tvQuestionTitle = view.findViewById(R.id.tv_question_title);
        wvQuestionTitle = view.findViewById(R.id.wv_question_title);

        tvQuestionDesc= view.findViewById(R.id.tv_question_desc);

        mLlContainer = view.findViewById(R.id.ll_question_container);

        //选择题
        mLlChoice = view.findViewById(R.id.ll_choice);

        //填空题
        etValue = view.findViewById(R.id.et_value);

        //分录题
        mLlWork = view.findViewById(R.id.ll_work);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        //主观题
        mLlSubjective= view.findViewById(R.id.ll_subjective);

        //主观题
        mEtAnswer = view.findViewById(R.id.et_answer);
        mTvWordCount = view.findViewById(R.id.tv_word_count);
        mIvAnswerImage = view.findViewById(R.id.iv_answer_img);
        mIvUploadImage = view.findViewById(R.id.iv_upload_answer_image);
        mIvDeleteImage = view.findViewById(R.id.iv_delete_answer_image);
    }
}
