/*
 * Reply wrapper whose Result holds the class list. checkResult is true only when there is no error
 * and Result is not null.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 课程分配的班级学生列表
 */
public class ResultAllocationClassList extends ParadigmModelInfo<ResultAllocationClassList.Result> {

    public static class Result {
        public List<AllocationClassInfoBean> list;
    }
}
