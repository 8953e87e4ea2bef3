/*
 * Reply wrapper whose Result holds a total count and the list of courses, each with its remaining
 * quota.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 课程分配列表
 */
public class ResultCourseAllocation extends ParadigmModelInfo<ResultCourseAllocation.Result> {

    public static class Result {
        public int total;
        public List<CourseAllocationBean> list;
    }
}
