/*
 * Reply wrapper whose Result lists JobClassStatisticsBean entries, with no total count.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 作业的班级统计
 */
public class ResultJobClassStatistics extends ParadigmModelInfo<ResultJobClassStatistics.Result> {

    public static class Result {
        public List<JobClassStatisticsBean> list;
    }
}
