/*
 * Reply wrapper whose Result holds one TypeStatistics per question type and one QuestionStatistics
 * per question, both from the same reply. checkResult is true only when there is no error and
 * Result is not null, whatever the lists hold.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 班级作业的题型统计和逐题统计
 */
public class ResultClassQuestionStatistics extends ParadigmModelInfo<ResultClassQuestionStatistics.Result> {

    public static class Result {
        public List<TypeStatistics> questionTypeStatisticsList;
        public List<QuestionStatistics> questionStatisticsList;
    }

    /**
     * questionTypeName is filled in on the client.
     */
    public static class TypeStatistics {
        public String questionType;
        public String questionTypeName;
        public double rightRate;
    }
}
