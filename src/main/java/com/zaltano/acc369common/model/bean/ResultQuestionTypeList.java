/*
 * Reply wrapper whose Result lists QuestionTypeBean entries, with no total count.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 题型列表
 */
public class ResultQuestionTypeList extends ParadigmModelInfo<ResultQuestionTypeList.Result> {

    public static class Result {
        public List<QuestionTypeBean> list;
    }
}
