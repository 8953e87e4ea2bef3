/*
 * Comparator that orders questions by the difference between the indexes QuestionTypes gives their
 * type codes, so questions of the same type compare as equal.
 */
package com.zaltano.acc369common.ui.paper;

import com.zaltano.acc369common.global.QuestionTypes;
import com.zaltano.acc369common.model.bean.Question;

import java.util.Comparator;

/**
 * 用于试卷中的题目比较
 */

public class PaperQuestionComparator implements Comparator<Question> {

    @Override
    public int compare(Question question1, Question question2) {
        try {
            return QuestionTypes.questionTypeIndex(question1.questionType) - QuestionTypes.questionTypeIndex(question2.questionType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
}
