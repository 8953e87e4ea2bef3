/*
 * Reply wrapper whose Result holds a total count and a list of JobInfoBean entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 作业列表
 */
public class ResultJobInfo extends ParadigmModelInfo<ResultJobInfo.Result> {

    public static class Result {
        public int total;
        public List<JobInfoBean> list;
    }
}
