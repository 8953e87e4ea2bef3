/*
 * Reply wrapper whose Result lists SubjectInfo entries, with no total count.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 老师任教科目列表
 */
public class ResultTeacherSubjectList extends ParadigmModelInfo<ResultTeacherSubjectList.Result> {

    public static class Result {
        public List<SubjectInfo> list;
    }
}
