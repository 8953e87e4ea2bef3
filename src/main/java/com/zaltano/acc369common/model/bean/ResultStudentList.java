/*
 * Reply wrapper whose Result holds a total count and a list of StudentInfo entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 学生列表
 */
public class ResultStudentList extends ParadigmModelInfo<ResultStudentList.Result> {

    public static class Result {
        public int total;
        public List<StudentInfo> list;
    }
}
