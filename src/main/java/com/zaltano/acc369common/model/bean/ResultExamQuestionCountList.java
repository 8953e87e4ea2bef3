/*
 * Reply wrapper whose Result lists TemplateInfo entries, the same type a paper template uses for
 * its per-type rows.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 各题型可用题数
 */
public class ResultExamQuestionCountList extends ParadigmModelInfo<ResultExamQuestionCountList.Result> {

    public static class Result {
        public List<TemplateInfo> list;
    }
}
