/*
 * Static lookups of answer-button backgrounds and text colours for paper screens, choosing a
 * rounded square for multiple-choice question types and a circle for all others.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Context;

import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.school369.teacher.R;

/**
 * 选项按钮在各状态下的背景和文字颜色; 多选题用圆角方框，其余用圆形
 */
public class PaperResourceUtil {

    public static int getBtnResIdNormal(Context context, String questionType) {
        return PaperUtil.isMultiChoiceQuestion(questionType) ? R.drawable.shape_hollow_rectangle_round_corner_grey : R.drawable.shape_hollow_circle_grey;
    }

    /**
     * Each state keeps the same shape rule, so a multiple-choice option changes colour but not
     * outline when it is chosen, judged correct or judged wrong.
     */
    public static int getBtnResIdChoose(Context context, String questionType) {
        return PaperUtil.isMultiChoiceQuestion(questionType) ? R.drawable.shape_rectangle_round_corner_blue : R.drawable.shape_circle_blue;
    }

    public static int getBtnResIdCorrect(Context context, String questionType) {
        return PaperUtil.isMultiChoiceQuestion(questionType) ? R.drawable.shape_rectangle_round_corner_green : R.drawable.shape_circle_green;
    }

    public static int getBtnResIdWrong(Context context, String questionType) {
        return PaperUtil.isMultiChoiceQuestion(questionType) ? R.drawable.shape_rectangle_round_corner_red : R.drawable.shape_circle_red;
    }

    /**
     * The mixed state ignores questionType and uses one background for every type.
     */
    public static int getBtnResIdMixed(Context context, String questionType) {
        return R.drawable.bg_box_mixed;
    }

    /**
     * The text methods return resolved colour values from the resources, not resource ids, so
     * their results can go straight to setTextColor.
     */
    public static int getTextResINormal(Context context, String questionType) {
        return context.getResources().getColor(R.color.text_color_paper);
    }

    public static int getTextResIdChoose(Context context, String questionType) {
        return context.getResources().getColor(R.color.text_color_white);
    }

    public static int getTextResIdCorrect(Context context, String questionType) {
        return context.getResources().getColor(R.color.text_color_green);
    }
}
