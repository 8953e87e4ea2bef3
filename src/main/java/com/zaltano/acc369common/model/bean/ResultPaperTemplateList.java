/*
 * Reply wrapper whose Result lists PaperTemplateBean entries, with no total count.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 试卷模板列表
 */
public class ResultPaperTemplateList extends ParadigmModelInfo<ResultPaperTemplateList.Result> {

    public static class Result {
        public List<PaperTemplateBean> list;
    }
}
