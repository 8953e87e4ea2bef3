/*
 * Reply wrapper whose Result returns the id of the newly added paper template.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * 新增试卷模板结果
 */
public class ResultPaperTemplateAdd extends ParadigmModelInfo<ResultPaperTemplateAdd.Result> {

    public static class Result {
        public String paperTemplateId;
    }
}
