/*
 * Renders and drives the teacher's scoring and comment panel for one subjective question. create
 * stores the root view and an optional handler, looks up the widgets, then decides which parts to
 * show from the constructor's flags and the question's answer state. A watcher caps the comment at
 * 100 characters. When editing is allowed, another watcher trims the score to one decimal place
 * and toggles the submit button, which sends score and comment to the job API. A successful reply
 * writes the score back into the question, hides the keyboard and sends a broadcast.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.api.TeacherJobApi;
import app.api.ResponseHandler;

import app.prefs.UserInfoPrefs;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperQuestionAnnotation {

    private static final String TAG = "PaperQuestionAnnotation";

    protected Activity mActivity;
    /**
     * Optional; when null, focus changes and score edits send no doSendSuccess message.
     */
    protected Handler mViewHandler;
    protected View mRootView;

    protected Question mQuestion;
    protected boolean mIsShowAnalysis;
    protected boolean mIsShowExplain;
    protected float mFontSize = 17;
    protected LinearLayout mLlQuestionAnnotation;
    protected TextView mTvAnnotationTips;
    protected LinearLayout mLlAnnotationContainer;
    protected EditText mEtScore;
    protected EditText mEtAnnotation;
    protected TextView mTvWordCount;
    protected TextView mTvSubmit;
    protected String mJobId;
    protected long mStudentUid;
    protected int mPaperType;
    /**
     * A value of zero or below, together with mCanAnnotation, leaves the score and comment
     * editable; any positive value locks them.
     */
    protected int mAnnotationComplete;
    protected boolean mCanAnnotation;

    public PaperQuestionAnnotation(){};

    /**
     * Only stores the arguments; no view work happens until create is called with the inflated
     * root view.
     */
    public PaperQuestionAnnotation(Activity activity,String jobId,long studentUid,Question question, boolean isShowAnalysis, boolean isShowExplain,
                                       float fontSize,int paperType,int annotationComplete,boolean canAnnotation,View.OnClickListener onClickListener){
        mActivity = activity;
        mJobId = jobId;
        mStudentUid = studentUid;
        mQuestion = question;
        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        mFontSize = fontSize;
        mPaperType = paperType;
        mAnnotationComplete = annotationComplete;
        mCanAnnotation = canAnnotation;
    }

    /**
     * Must run before any watcher or listener fires, since those use the widget fields that
     * initView fills; initView has to precede setViewInfo for the same reason.
     */
    protected void create(View rootView, Handler viewHandler) {
        LogUtil.d(TAG, " create view.........");
        mRootView = rootView;
        mViewHandler = viewHandler;
        initView(rootView);
        setViewInfo();
    }

    protected void initView(View rootView){
        mLlQuestionAnnotation=rootView.findViewById(R.id.ll_question_annotation);
        mTvAnnotationTips = rootView.findViewById(R.id.tv_annotation_tips);
        mLlAnnotationContainer=rootView.findViewById(R.id.ll_annotation_container);
        mEtScore=rootView.findViewById(R.id.et_score);
        mEtAnnotation=rootView.findViewById(R.id.et_annotation);
        mTvWordCount=rootView.findViewById(R.id.tv_annotation_word_count);
        mTvSubmit=rootView.findViewById(R.id.tv_submit);
    }

    protected void setViewInfo(){
        LogUtil.d(TAG, String.format(
                "mIsShowAnalysis:%b, mIsShowExplain:%b, isObjectiveQuestion:%b, canAnswer:%b, canAnnotation:%b",
                mIsShowAnalysis, mIsShowExplain, !PaperUtil.isObjectiveQuestion(mQuestion), PaperUtil.canAnswer(mQuestion), mCanAnnotation)
        );
        // The whole panel appears only when analysis and explanation are both on, the question is
        // not objective, PaperUtil reports it answerable and the paper type is 15; otherwise it is
        // hidden.
        if(mIsShowAnalysis && mIsShowExplain && !PaperUtil.isObjectiveQuestion(mQuestion) && PaperUtil.canAnswer(mQuestion) && mPaperType== 15)
        {
            // With no student answer there is nothing to grade, so the input area stays hidden and
            // only the tip is shown, and even that only for a teacher who may annotate.
            if(PaperUtil.isEmptyAnswer(mQuestion)){
                mTvAnnotationTips.setVisibility(View.VISIBLE);
                mLlAnnotationContainer.setVisibility(View.GONE);
                if(!mCanAnnotation){
                    mTvAnnotationTips.setVisibility(View.GONE);
                }
            }else {
                mTvAnnotationTips.setVisibility(View.GONE);
                mLlAnnotationContainer.setVisibility(View.VISIBLE);
                mEtScore.setHint(String.format("本题总分%s分", ScoreFormatUtil.format(mQuestion.questionScore)));
                mEtAnnotation.setHint("想对学生说什么?");
                mEtAnnotation.addTextChangedListener(new AnnotationTextWatcher());
                // An existing comment opens in the five-line multi-line form so it is readable at
                // once; an empty one starts as a single line and only expands on focus when
                // editing is allowed.
                if (TextUtils.isEmpty(mQuestion.annotation)) {
                    mEtAnnotation.setSingleLine(true);
                }else {
                    mEtAnnotation.setSingleLine(false);
                    mEtAnnotation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    mEtAnnotation.setMinLines(5);
                }
                mEtAnnotation.setText(mQuestion.annotation);
                // A negative stored score leaves the field empty, so the total-score hint shows
                // instead.
                if (mQuestion.answerScore >= 0) {
                    mEtScore.setText(mQuestion.answerScore+"");
                }
                // Editing is wired only when annotation is not marked complete and the teacher may
                // annotate; otherwise both fields are disabled and submit is hidden.
                if (mAnnotationComplete <= 0 && mCanAnnotation) {
                    mEtScore.addTextChangedListener(new ScoreTextWatcher());
                    mEtAnnotation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                mEtAnnotation.setSingleLine(false);
                                mEtAnnotation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                mEtAnnotation.setMinLines(5);
                                // The keyboard is forced open only when isSoftInputShown finds it
                                // closed.
                                if (!isSoftInputShown()) {
                                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(mEtAnnotation, InputMethodManager.SHOW_FORCED);
                                }
                            } else {
                                mEtAnnotation.setSingleLine(true);
                            }
                            // Both gaining and losing focus notify the handler, as does any
                            // non-empty score edit in ScoreTextWatcher.
                            if(mViewHandler!=null){
                                Message msg = new Message();
                                msg.what = R.id.doSendSuccess;
                                mViewHandler.sendMessage(msg);
                            }
                        }
                    });
                    mTvSubmit.setOnClickListener(submitClickListener);
                    // Submit starts visible only when the prefilled score is non-empty;
                    // ScoreTextWatcher keeps it in step after that.
                    if (!TextUtils.isEmpty(mEtScore.getText())) {
                        mTvSubmit.setVisibility(View.VISIBLE);
                    }else {
                        mTvSubmit.setVisibility(View.GONE);
                    }
                } else {
                    mEtScore.setEnabled(false);
                    mEtAnnotation.setEnabled(false);
                    mTvSubmit.setVisibility(View.GONE);
                }
            }
            mLlQuestionAnnotation.setVisibility(View.VISIBLE);
        }else{
            mLlQuestionAnnotation.setVisibility(View.GONE);
        }
    }

    /**
     * Rejects an empty score, then a missing job id or a non-positive student uid, each with a
     * toast, before building a one-item question list; the score is sent as the typed string, not
     * a parsed number.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String answerScore = mEtScore.getText().toString();

            if (TextUtils.isEmpty(answerScore)) {
                ToastUtil.show(mActivity,R.string.score_empty);
                return;
            }
            if (TextUtils.isEmpty(mJobId) || mStudentUid <= 0) {
                ToastUtil.show(mActivity,R.string.data_error);
                return;
            }
            String annotation = mEtAnnotation.getText().toString();
            String sessionId = UserInfoPrefs.getInstance().getSessionId();

            Map<String, Object> question = new HashMap<String, Object>();
            question.put("questionId", mQuestion.questionId);
            question.put("annotation", annotation);
            question.put("answerScore", answerScore);
            List<Map<String, Object>> questionList = new ArrayList<Map<String, Object>>();
            questionList.add(question);
            TeacherJobApi.getInstance().submitAnswerAnnotation(mActivity,submitNetHandler, sessionId, mJobId, mStudentUid, questionList);
        }
    };

    /**
     * Shows a loading dialog while the request runs and dismisses it on both success and error.
     */
    ResponseHandler<ResultStateInfo> submitNetHandler = new ResponseHandler<ResultStateInfo>() {

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(mActivity, mActivity.getString(R.string.loading));
        }

        @Override
        public void onSuccess(int code, ResultStateInfo bean) {
            LoadingDialogUtil.dismiss();
            // A false state only dismisses the dialog: no toast, no score write-back and no
            // broadcast.
            if (bean.result.state) {
                ToastUtil.show(mActivity,R.string.submit_success);
                // If parsing the score or reaching the focused view throws, the catch prints the
                // trace and the broadcast below is still sent.
                try {
                    mQuestion.answerScore = Double.valueOf(mEtScore.getText().toString());
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Other components can register for this action to learn that an annotation was
                // saved.
                Intent intent = new Intent();
                intent.setAction("com.zaltano.school369.teacher.submit_annotation");
                mActivity.sendBroadcast(intent);
            }
        }

        @Override
        public void onError(int errorCode, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(mActivity);
        }
    };

    /**
     * Shows submit for any non-empty score, hides it when the field is cleared, and cuts digits
     * beyond the first decimal place.
     */
    public class ScoreTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (TextUtils.isEmpty(content)) {
                mTvSubmit.setVisibility(View.GONE);
            } else {
                mTvSubmit.setVisibility(View.VISIBLE);
                if(mViewHandler!=null){
                    Message msg = new Message();
                    msg.what = R.id.doSendSuccess;
                    mViewHandler.sendMessage(msg);
                }
            }

            // A missing dot (-1) or a leading dot (0) stops here. For "8.75" the dot is at 1 and
            // two digits follow, so the text becomes "8.7" with the cursor at 3. That setText
            // re-enters this method, which then finds one digit and stops.
            int posDot = content.indexOf(".");
            if (posDot <= 0) { return; }
            if (content.substring(posDot + 1).length() > 1) {
                mEtScore.setText(content.substring(0,posDot+2));
                mEtScore.setSelection(posDot+2);
            }
        }
    }

    /**
     * Caps the comment at 100 characters and shows the count: pasting 120 characters keeps the
     * first 100 and shows 100/100. The setText re-enters with exactly 100 characters, so no loop
     * follows.
     */
    public class AnnotationTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if(content.length() >100)
            {
                content = content.substring(0, 100);
                mEtAnnotation.setText(content);
                mEtAnnotation.setSelection(content.length());
            }
            mTvWordCount.setText(content.length()+"/100");
        }
    }

    /**
     * Measures how far the visible display frame's bottom sits above the decor view's bottom. With
     * density 2.75 the threshold is 275 px, so a 700 px gap counts as shown and a 60 px gap does
     * not.
     */
    private boolean isSoftInputShown() {
        View decorView = mActivity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        final DisplayMetrics dm = decorView.getResources().getDisplayMetrics();
        // The keyboard counts as shown when more than 100dp of the window is covered
        final int thresholdHeight = (int) (100 * dm.density);
        return (decorView.getBottom() - rect.bottom) > thresholdHeight;
    }
}
