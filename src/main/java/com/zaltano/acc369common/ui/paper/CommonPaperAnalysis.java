/*
 * Fills the analysis panel from a layout view. initView binds each view field of BasePaperAnalysis
 * by id and configures the WebView. createAnalysisExplain stores the question and font size and
 * binds the views. Then, when both show flags are true, it fills the correct and user's answers
 * with a colour, the answer image, the analysis text, chapter, note and source, hides rows by
 * paper type and by whether the question can be answered, and applies the font size. Subclasses
 * supply the label for the user's answer through getAnswerSetResId, and the listener for the
 * answer image and note editing through mAnalysisClickListener.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.StringUtil;

/**
 * 解析界面的构造类
 **/

public abstract class CommonPaperAnalysis extends BasePaperAnalysis {

    private final static String TAG = "CommonPaperAnalysis";

    /**
     * Attached to both the answer image area and the edit-note text; when it is null those views
     * get no listener.
     */
    protected View.OnClickListener mAnalysisClickListener;

    protected void initView(View view) {
        // Every id must exist in the given layout; a missing one leaves its field null and fails
        // on first use in createAnalysisExplain or setFontSize.
        llAnalysis = view.findViewById(R.id.ll_analysis);
        tvCorrectPercent = view.findViewById(R.id.tv_paper_correct_percent);
        tvDifficult = view.findViewById(R.id.tv_difficult);
        tvDifficultValue = view.findViewById(R.id.tv_difficult_value);
        llCorrectAnswer = view.findViewById(R.id.lt_correct_answer);
        tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        llYourAnswer = view.findViewById(R.id.ll_your_answer);
        tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        mLlAnswerImage = view.findViewById(R.id.ll_answer_image);
        mIvAnswerImage = view.findViewById(R.id.iv_answer_image);
        tvExplain = view.findViewById(R.id.tv_explain);
        wvExplain = view.findViewById(R.id.wv_explain);

        llVideoImage = view.findViewById(R.id.ll_video_image);
        ivVideoExplain = view.findViewById(R.id.iv_explain);

        tvExamChapter = view.findViewById(R.id.tv_exam_chapter);
        llMyNote = view.findViewById(R.id.ll_my_note);
        tvMyNote = view.findViewById(R.id.tv_my_note);
        tvEditNote = view.findViewById(R.id.tv_edit_note);

        tvNoteContent = view.findViewById(R.id.tv_note_content);

        tvQuestionSource = view.findViewById(R.id.tv_question_source);

        // Runs after wvExplain is bound and reads mFontSize, which createAnalysisExplain stores
        // before calling initView.
        initWebView();

    }

    /**
     * 创建解析信息view
     **/
    @Override
    public View createAnalysisExplain(View view, Activity mActivity, Question currQuestion,
                                      float mFontSize, int paperType, boolean isShowAnalysis, boolean isShowExplain) {
        // Stores the inputs on the instance for the shared helpers; the view passed in is filled
        // in place.
        this.mActivity = mActivity;
        this.currQuestion = currQuestion;
        this.mFontSize = mFontSize;
        // A size of 0 or below, such as 0 or -1, falls back to sDefaultFontSize.
        if (this.mFontSize <= 0) {
            this.mFontSize = PaperUtil.sDefaultFontSize;
        }
        // Must be non-null, since it drives a String switch below.
        final String questionType = currQuestion.questionType;

        // Views are bound again on every call, so each call works on the view passed in.
        initView(view);

        // Unless both show flags are true, the panel is hidden and nothing else is filled or
        // attached, not even the video listener.
        if (!(isShowAnalysis && isShowExplain)) {
            llAnalysis.setVisibility(View.GONE);
        } else {
            // A big question's own panel stays hidden, because its child panels, which set
            // mIsChildPaperAnalysis, show the analysis instead.
            if (mIsChildPaperAnalysis || !PaperUtil.isBigQuestion(currQuestion)) //大题时小题显示解析
            {
                llAnalysis.setVisibility(View.VISIBLE);
            } else {
                llAnalysis.setVisibility(View.GONE);
            }
            String answerSet = currQuestion.answerSet;
            // Decides the colour of the user's answer below.
            boolean isAnswerCorrect = PaperUtil.isAnswerCorrect(currQuestion);

            tvDifficultValue.setText("" + currQuestion.getDifficultyDes());
            switch (questionType) {

                // For judgement questions, a right answer of "A" in either case reads as 对, and
                // any other value, null included, reads as 错.
                case "j":// 判断
                    if ("A".equalsIgnoreCase(currQuestion.rightAnswer)) {
                        tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "对");
                    } else {
                        tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "错");
                    }
                    if (TextUtils.isEmpty(answerSet)) {
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId()) + "未作答");
                        break;
                    }
                    // "A" is checked first, so an answer set holding both letters, such as "AB",
                    // shows as right; one with neither letter shows as unanswered.
                    if (answerSet.contains("A")) {
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId())
                                + mActivity.getResources().getString(R.string.right));
                    } else if (answerSet.contains("B")) {
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId())
                                + mActivity.getResources().getString(R.string.wrong));
                    } else {
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId()) + "未作答");
                    }
                    break;
                default:
                    // 客观题
                    if (PaperUtil.isObjectiveQuestion(currQuestion)) {
                        if (TextUtils.isEmpty(currQuestion.rightAnswer)) {
                            tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct)
                                    + "略");
                        } else {
                            tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct)
                                    + currQuestion.rightAnswer);
                        }
                    }
                    // 主观题
                    else {
                        if (TextUtils.isEmpty(currQuestion.rightAnswer)) {
                            tvCorrectAnswer.setText(mActivity.getResources().getString(
                                    R.string.reference_answer_colon)
                                    + "略");
                        } else {
                            tvCorrectAnswer.setText(mActivity.getResources().getString(
                                    R.string.reference_answer_colon)
                                    + currQuestion.rightAnswer);
                        }
                    }

                    // PaperUtil.isEmptyAnswer decides emptiness, and a null answer set that passes
                    // that check is shown as an empty string.
                    if (PaperUtil.isEmptyAnswer(currQuestion)) {
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId()) + "未作答");
                    } else {
                        answerSet = TextUtils.isEmpty(answerSet) ? "" : answerSet;
                        tvYourAnswer.setText(mActivity.getResources().getString(getAnswerSetResId()) + answerSet);
                    }
            }

            // Correct answers are green; wrong ones are red for objective questions and use the
            // paper text colour for the others.
            if (isAnswerCorrect) {
                tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_green));
            } else {
                if (PaperUtil.isObjectiveQuestion(currQuestion)) {
                    tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_red));
                } else {
                    tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_paper));
                }
            }

            //如果有图显示答案图片
            if (TextUtils.isEmpty(currQuestion.getSmallAnswerImageUrl())) {
                // Without an image URL the image row is hidden and gets no listener.
                mLlAnswerImage.setVisibility(View.GONE);
            } else {
                mLlAnswerImage.setVisibility(View.VISIBLE);
                // Loaded through the app's Volley ImageLoader, which shows the default answer icon
                // while loading and when loading fails.
                ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
                imageLoader.get(
                        currQuestion.getSmallAnswerImageUrl(),
                        ImageLoader.getImageListener(mIvAnswerImage, R.drawable.icon_default_answer,
                                R.drawable.icon_default_answer));
                mLlAnswerImage.setOnClickListener(mAnalysisClickListener);
            }

            //填充解析相关信息
            setExplainInfo(currQuestion);

            //试卷相关设置
            String examChapter = currQuestion.examChapter;
            // An empty chapter shows 未知.
            examChapter = TextUtils.isEmpty(examChapter) ? "未知" : examChapter;
            tvExamChapter.setText(examChapter);

            /**我的笔记添加的View**/
            llMyNote.setVisibility(View.GONE);

            // Note and source text are set only when non-empty; otherwise the views keep the text
            // they already have.
            if (!StringUtil.isEmpty(currQuestion.noteContent)) {//笔记内容
                tvNoteContent.setText(currQuestion.noteContent);
            }

            if (!StringUtil.isEmpty(currQuestion.source)) {
                tvQuestionSource.setText(mActivity.getResources().getString(R.string.question_source) + "：" + currQuestion.source);
            }

            // Shares mAnalysisClickListener with the answer image area.
            tvEditNote.setOnClickListener(mAnalysisClickListener);

            //根据试卷或者页面类型
            switch (paperType) {
                // Paper type 7 hides only the user's answer row; types 8, 9, 14, 16 and 17 hide
                // both the note row and the user's answer row; other types change neither.
                case 7:
                    llYourAnswer.setVisibility(View.GONE);
                    break;
                case 8:
                case 9:
                case 14:
                case 16:
                case 17:
                    llMyNote.setVisibility(View.GONE);
                    llYourAnswer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            //答题区域相关
            if (!PaperUtil.canAnswer(currQuestion)) { //不允许答题
                // Checked after the type switch, so an unanswerable question hides both answer
                // rows whatever its paper type.
                llCorrectAnswer.setVisibility(View.GONE);
                llYourAnswer.setVisibility(View.GONE);
            }
            // Font size is applied once all text is set, and the video listener is attached last
            // on the path that fills the panel.
            setFontSize(this.mFontSize);

            // 设置分析说明视频播放区域监听
            llVideoImage.setOnClickListener(mVideoClickListener);
        }

        // The same view is returned on every path, hidden or filled.
        return view;
    }

    /**
     * String resource id of the label shown before the user's answer; each subclass supplies its
     * own.
     */
    protected abstract int getAnswerSetResId();

}
