/*
 * Response model whose result holds a list of StudentSummaryInfo, on top of whatever ModelInfo
 * carries.
 */
package com.zaltano.acc369common.model;

import com.zaltano.acc369common.model.bean.StudentSummaryInfo;

import java.util.List;

public class ResultTeacherStatisticsStudentSummaryList extends ModelInfo {

    public Result result;

    public static class Result {
        public List<StudentSummaryInfo> list;
    }
}
