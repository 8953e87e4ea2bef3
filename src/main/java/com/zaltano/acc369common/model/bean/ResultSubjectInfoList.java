/*
 * Response wrapper whose Result carries two separate SubjectInfo lists, term subjects and
 * certificate subjects, which nothing here merges.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 获取到所有的科目
 *
 */
public class ResultSubjectInfoList extends ParadigmModelInfo<ResultSubjectInfoList.Result> {

    public static class Result{
        public List<SubjectInfo> termSubjectList;
        /**证书科目 */
        public List<SubjectInfo> certSubjectList;
    }
}
