/*
 * Reply wrapper whose Result holds a total count and a list of PaperInfo entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 试卷列表
 */
public class ResultExamPaperList extends ParadigmModelInfo<ResultExamPaperList.Result> {

    public static class Result {
        public int total;
        public List<PaperInfo> list;
    }
}
