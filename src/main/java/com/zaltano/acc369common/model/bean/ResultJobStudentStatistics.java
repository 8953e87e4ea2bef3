/*
 * Reply wrapper whose Result holds a total count and a list of JobStudentStatisticsBean entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 作业学生统计列表
 */
public class ResultJobStudentStatistics extends ParadigmModelInfo<ResultJobStudentStatistics.Result> {

    public static class Result {
        public int total;
        public List<JobStudentStatisticsBean> list;
    }
}
