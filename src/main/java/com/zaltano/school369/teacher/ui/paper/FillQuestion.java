/*
 * Builds the view for one fill-in-the-blank question and keeps the typed answer in the question
 * bean. The constructor stores the activity, question, display flags and font size and gets an
 * inflater. createQuestion then inflates or receives the layout, binds widgets through initView,
 * and renders the question text. It then sets the answer field from the two flags: hidden,
 * read-only, or editable. While the field is shown, fillTextWatcher copies each edit back into the
 * Question stored on the field's tag, so answerSet always holds the latest text.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;

public class FillQuestion extends AbstractPaperQuestion {

    private static final String TAG = "PaperFillQuestion";
    private Activity mActivity;
    private boolean mIsShowAnalysis;
    private boolean mIsShowExplain;

    /**
     * Default text size, also used when the constructor receives a zero or negative size.
     */
    private float mFontSize = 17;

    private TextView tvQuestionNum;
    private EditText etValue;

    private int mIndex;//当前第几题

    public FillQuestion() {

    }

    public FillQuestion(Activity context, Question question, boolean showAnalysis,
                        boolean isShowExplain, float fontSize, View.OnClickListener listener, int paperType) {
        mActivity = context;
        mQuestion = question;
        mIsShowAnalysis = showAnalysis;
        mIsShowExplain = isShowExplain;
        mFontSize = fontSize;
        // A font size of 0 or -3 falls back to 17; any positive value is kept as given.
        if (mFontSize <= 0) {
            mFontSize = 17;
        }
        mPaperType = paperType;
        // The inflater is needed by createQuestion(), which inflates the container layout with it.
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates without a parent, so the caller must attach the returned view to its own hierarchy.
     */
    public View createQuestion() {
        View view = mInflater.inflate(R.layout.view_question_container_fill, null);
        createQuestion(view);
        return view;
    }

    @Override
    public void createQuestion(View view) {
        // The question's index serves both as the job id tag on the input and as the number passed
        // to setQuestionContentInfo.
        int jobId = mQuestion.questionIndex;
        // initView must run first because every widget field used below is assigned there.
        initView(view);

        String questionTitle = mQuestion.content;
        setQuestionContentInfo(jobId,questionTitle);

        //填空题
        if (mIsShowAnalysis && mIsShowExplain) {
            // With analysis and explanation both shown, no input box is displayed at all.
            etValue.setVisibility(View.GONE);
        } else {
            // Otherwise the stored answer is shown; it is read-only in analysis mode and editable,
            // with type and job id tags, when answering.
            String myAnswer = mQuestion.answerSet;
            etValue.setText(myAnswer);
            if (mIsShowAnalysis) {
                etValue.setEnabled(false);
            } else {
                etValue.setEnabled(true);
                etValue.setTag(R.id.tag_question_type,mQuestion.questionType);
                etValue.setTag(R.id.tag_job_id,jobId);
            }
            // fillTextWatcher reads the question back from this tag, so it must be set before the
            // user can type.
            etValue.setTag(R.id.tag_question,mQuestion);
            // The listener is attached after setText, so filling in the stored answer does not
            // trigger a write-back or a log line.
            etValue.addTextChangedListener(fillTextWatcher);
            etValue.setVisibility(View.VISIBLE);
        }
        setFontSize(mFontSize);
        mLlContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps the bean in sync: after every edit the whole field text replaces answerSet.
     */
    TextWatcher fillTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String newAnswer = s.toString();
                // The question comes from the field's tag; if the tag is missing, the resulting
                // exception is caught and printed instead of crashing.
                final Question question = (Question) etValue.getTag(R.id.tag_question);
                LogUtil.e(TAG, " origin answerSet:" + question.answerSet + " new :" + newAnswer);
                question.answerSet = newAnswer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void initView(View view) {
        llQuestionTitle = view.findViewById(R.id.ll_question_title);
        tvQuestionNum = view.findViewById(R.id.tv_question_num);
        tvQuestionTitle = view.findViewById(R.id.tv_question_title);
        wvQuestionTitle = view.findViewById(R.id.wv_question_title);
        mLlContainer = view.findViewById(R.id.ll_question_container);
        etValue = view.findViewById(R.id.et_value);
        // Limits the keyboard to numbers, with an optional minus sign and decimal point.
        etValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        // Sets up the web view used for question titles that need HTML rendering.
        initWebView();
    }

}
