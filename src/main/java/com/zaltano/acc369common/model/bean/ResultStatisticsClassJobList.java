/*
 * Reply wrapper whose Result holds a total and a list of JobClassStatisticsBean, the same bean
 * that ResultJobClassStatistics uses.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 班级作业统计列表
 */
public class ResultStatisticsClassJobList extends ParadigmModelInfo<ResultStatisticsClassJobList.Result> {

    public static class Result {
        public int total;
        public List<JobClassStatisticsBean> list;
    }
}
