/*
 * Reply wrapper whose Result returns the jobId of the published job.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * 发布作业结果
 */
public class ResultTeacherJobPublish extends ParadigmModelInfo<ResultTeacherJobPublish.Result> {

    public static class Result {
        public String jobId;
    }
}
