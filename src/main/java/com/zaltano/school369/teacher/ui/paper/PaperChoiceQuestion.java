/*
 * Builds and runs the option rows for choice and true/false questions, with the question object as
 * the state that rows and click handlers share. createQuestion runs initView, which adds one row
 * per option to mLlChoice, and then setViewInfo fills in the question content. Each row is drawn
 * from the question's stored data. In analysis-and-explain mode the correct options are marked,
 * and when the answer was wrong the chosen options are marked too. Otherwise the options already
 * in answerSet are highlighted and flagged isSelected. The built-in click handler flips the
 * isSelected flags on the shared option list and rebuilds answerSet from them through PaperUtil.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.OptionSet;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;

/**
 * <PRE>
 * 选择题
 * </PRE>
 *
 */
public class PaperChoiceQuestion extends AbstractPaperQuestion {
    private static final String TAG = "PaperChoiceQuestion";


    public PaperChoiceQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain,
                               float fontSize, View.OnClickListener clickListener, int paperType) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, paperType);
        // Field initializers run after super() returns and before this body, so mClickListener is
        // already set here. A null listener therefore selects the built-in single/multi handling.
        if (clickListener == null) {
            mClickChoiceQuestionListener = mClickListener;
        } else {
            mClickChoiceQuestionListener = clickListener;
        }
    }

    /**
     * 创建试题
     */
    @Override
    public void createQuestion(View view) {
        LogUtil.debug(TAG, " createQuestion() ...");
        // initView must run first, because setViewInfo fills views that it prepares.
        initView(view);
        setViewInfo(mQuestion);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        createChoiceView(view);

        initWebView();

        // The free-text input is hidden because answers here are given only by tapping option
        // rows.
        etValue.setVisibility(View.GONE);
        mLlChoice.setVisibility(View.VISIBLE);
        mLlContainer.setVisibility(View.VISIBLE);
    }


    protected void createChoiceView(View view) {
        // No rows are added when there is no question, no option list, or the type is "o". The
        // choice container is still made visible, just empty.
        if (mQuestion == null || mQuestion.optionSet == null || "o".equals(mQuestion.questionType)) {
            return;
        }

        int size = mQuestion.optionSet.size();
        // Rows are added in option-list order and tagged with their index, so row i stands for
        // optionSet.get(i). The child question index is always 0 here.
        for (int i = 0; i < size; i++) {
            View categoryView = createOptionView(mQuestion.questionIndex, 0, i);
            mLlChoice.addView(categoryView);
        }
    }

    protected View createOptionView(int questionIndex, int childQuestionIndex, int optionIndex) {
        View createView = mInflater.inflate(R.layout.view_paper_choice_question_item, null);
        LinearLayout llOptionView = createView.findViewById(R.id.ll_choice_option);
        Button btnOption = createView.findViewById(R.id.btn_choice_option);
        TextView tvOption = createView.findViewById(R.id.tv_choice_option);

        String questionType = mQuestion.questionType;
        String answer = mQuestion.answerSet;
        String rightAnswer = mQuestion.rightAnswer;

        OptionSet optionSet = mQuestion.optionSet.get(optionIndex);
        // Correctness is worked out once for the whole question, so every row of a wrong answer
        // takes the wrong-answer branch below.
        boolean isRight = PaperUtil.isAnswerCorrect(mQuestion);
        String letter = optionSet.letter;
        String content = optionSet.content;
        // For true/false ("j") only the shown text changes, A to √ and B to ×. Answer matching
        // below still uses optionSet.letter.
        if ("j".equals(questionType)) {
            if (letter.equals("A")) {
                letter = "√";
            }
            if (letter.equals("B")) {
                letter = "×";
            }
        }

        // Circles mark single choice; multi-choice questions swap in rounded rectangles in the
        // same four states.
        int defNormalBg = R.drawable.shape_hollow_circle_grey;
        int defSelectBg = R.drawable.shape_circle_blue;
        int defRightBg = R.drawable.shape_circle_green;
        int defWrongBg = R.drawable.shape_circle_red;

        int defOptionTextColor = mActivity.getResources().getColor(R.color.text_color_paper);
        int defSelectTextColor = mActivity.getResources().getColor(R.color.text_color_white);

        //是否为多选题
        if (PaperUtil.isMultiChoiceQuestion(questionType)) {
            defNormalBg = R.drawable.shape_hollow_rectangle_round_corner_grey;//圆角方框
            defSelectBg = R.drawable.shape_rectangle_round_corner_blue;
            defRightBg = R.drawable.shape_rectangle_round_corner_green;
            defWrongBg = R.drawable.shape_rectangle_round_corner_red;
        }

        btnOption.setBackgroundResource(defNormalBg);
        btnOption.setText(letter);
        tvOption.setText(content);

        //展示答案/解析的,不让点击
        if (mIsShowAnalysis && mIsShowExplain) {
            if (!TextUtils.isEmpty(optionSet.isAnswer) && optionSet.isAnswer.equals("y")) {
                btnOption.setBackgroundResource(defRightBg);
                btnOption.setTextColor(defSelectTextColor);
            }
            //答错时
            if (!isRight) {
                // Matching is String.contains on the letter, so answer "AB" counts both A and B as
                // chosen.
                if (!TextUtils.isEmpty(answer) && answer.contains(optionSet.letter)) {
                    //已选且属于正确答案的选项用混合背景，否则为错误背景
                    if (rightAnswer.contains(optionSet.letter)) {
                        btnOption.setBackgroundResource(R.drawable.bg_box_mixed);
                    } else {
                        btnOption.setBackgroundResource(defWrongBg);
                    }
                    btnOption.setTextColor(defSelectTextColor);
                }
            }

        } else {
            // Restores a prior selection when the page is rebuilt and sets its isSelected flag.
            // Flags on options not in answerSet are left as they were.
            if (!TextUtils.isEmpty(answer) && answer.contains(optionSet.letter)) {
                llOptionView.setBackgroundResource(R.color.bg_color_paper_question_item_chosed);
                btnOption.setBackgroundResource(defSelectBg);
                btnOption.setTextColor(defSelectTextColor);
                optionSet.isSelected = true;
            }
        }

        // The click goes on the row, not the button. With the button made non-clickable, taps on
        // it fall through to the row.
        llOptionView.setOnClickListener(mClickChoiceQuestionListener);
        btnOption.setClickable(false);
        // The plain tag and the keyed tags are stored separately. The handlers read the option
        // index back from tag_choice_option_index.
        llOptionView.setTag(createView);
        llOptionView.setTag(R.id.tag_child_question_index, childQuestionIndex);
        llOptionView.setTag(R.id.tag_choice_option_index, optionIndex);

        btnOption.setTextSize(mFontSize);
        tvOption.setTextSize(mFontSize);

        return createView;
    }

    /**
     * 设置试题基本信息
     */
    protected void setViewInfo(Question question) {
        // Content is set before the font size is applied to it.
        setQuestionContentInfo(question);
        setFontSize(mFontSize);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only "s" and "j" count as single choice; "u", "m" and any other type toggle like
            // multi-choice.
            if ("s".equals(mQuestion.questionType) || "j".equals(mQuestion.questionType)) { //单选题
                LogUtil.info(TAG, " click single choice ....");
                clickSingleChoice(v);
            } else { //多选题
                LogUtil.info(TAG, " click multi choice ....");
                clickMultiChoice(v);
            }
        }
    };

    protected void clickSingleChoice(View v) {
        // v is the row, since the listener is attached to llOptionView.
        LinearLayout llOptionView = (LinearLayout) v;
        Button btnOption = v.findViewById(R.id.btn_choice_option);
        int optionIndex = (int) v.getTag(R.id.tag_choice_option_index);

        try {
            // Taps are ignored whenever mIsShowAnalysis is set, even if mIsShowExplain is not.
            if (!mIsShowAnalysis) { //不是答案/解析
                int defOptionTextColor = mActivity.getResources().getColor(R.color.text_color_paper);
                int defSelectTextColor = mActivity.getResources().getColor(R.color.text_color_white);

                //清空所有状态
                for (int i = 0; i < mQuestion.optionSet.size(); i++) {
                    mQuestion.optionSet.get(i).isSelected = false;
                }

                // Each child of mLlChoice is a row added by createChoiceView and holds its own
                // option button.
                int childCount = mLlChoice.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    LinearLayout llTempOptionView = (LinearLayout) mLlChoice.getChildAt(i);
                    Button btnTempOption = llTempOptionView.findViewById(R.id.btn_choice_option);
                    llTempOptionView.setBackgroundResource(R.color.transparent);
                    btnTempOption.setBackgroundResource(R.drawable.shape_hollow_circle_grey);
                    btnTempOption.setTextColor(defOptionTextColor);
                }
                llOptionView.setBackgroundResource(R.color.bg_color_choose);
                btnOption.setBackgroundResource(R.drawable.shape_circle_blue);
                btnOption.setTextColor(defSelectTextColor);
                mQuestion.optionSet.get(optionIndex).isSelected = true;

                // answerSet is rebuilt from the flags, so it always matches the single selection
                // just made.
                String answer = PaperUtil.convertChoiceAnswerSet(mQuestion.optionSet);
                mQuestion.answerSet = answer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike single choice, only the tapped option is toggled and the other selections stay.
     */
    protected void clickMultiChoice(View v) {
        LinearLayout llOptionView = (LinearLayout) v;
        Button btnOption = v.findViewById(R.id.btn_choice_option);
        int optionIndex = (int) v.getTag(R.id.tag_choice_option_index);

        try {
            if (!mIsShowAnalysis) {//不是答案/解析状态
                Question question = mQuestion;
                int defOptionTextColor = mActivity.getResources().getColor(R.color.text_color_paper);
                int defSelectTextColor = mActivity.getResources().getColor(R.color.text_color_white);

                // The option's current flag decides the direction: unselected becomes selected,
                // selected becomes unselected.
                if (!question.optionSet.get(optionIndex).isSelected) { //未被选择，点击时背景效果
                    llOptionView.setBackgroundResource(R.color.bg_color_choose);
                    btnOption.setBackgroundResource(R.drawable.shape_rectangle_round_corner_blue); //选中圆角矩形背景
                    btnOption.setTextColor(defSelectTextColor);
                    question.optionSet.get(optionIndex).isSelected = true;

                } else { //已被选择，点击由选中变为未选中背景效果
                    llOptionView.setBackgroundResource(R.color.transparent); //未选中背景色
                    btnOption.setBackgroundResource(R.drawable.shape_hollow_rectangle_round_corner_grey); //未选中圆角矩形背景
                    btnOption.setTextColor(defOptionTextColor); //未选中文字颜色
                    question.optionSet.get(optionIndex).isSelected = false; //取消选中

                }
                // The answer is rebuilt from every flag after each toggle, so deselecting the last
                // option also updates answerSet.
                String answer = PaperUtil.convertChoiceAnswerSet(question.optionSet);
                mQuestion.answerSet = answer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
