/*
 * Holds one subject, its certificate, and a SubjectModule describing the subject's exam course.
 * SubjectModule.getUseForList parses the useFors JSON text again on every call. AssessmentInfo has
 * the same fields as CourseInfoBean.AssessmentInfo but is a separate type, so values of one cannot
 * be assigned to the other.
 */
package com.zaltano.acc369common.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 科目信息
 *
 */
public class SubjectInfo implements Serializable {
    public String subjectType;
    public SubjectModule subjectModule;
    public int certId;
    public String certName;
    public int subjectId;
    public String subjectName;

    public static class SubjectModule {
        // 技能考试
        public String examCourseId;
        public String examCourseName;
        public String imageUrl;
        public String detail;
        public String useFors;
        public List<AssessmentInfo> assessmentList;
        public String onTry;
        public int subjectId;
        public String[] teacherResuorceIds;

        /**
         * Returns null when useFors is null or is not valid JSON, printing the stack trace in the
         * second case, so callers must check the result for null before iterating.
         */
        public List<String> getUseForList() {
            try {
                return new Gson().fromJson(this.useFors, List.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class AssessmentInfo {
        /**
         * 对应科目id
         */
        public int subjectId;

        public String useFor;

        /**
         * 总体答题情况（答题指针，一个题答了几次算几次）
         */
        public int submitAnswerSum;

        /**
         * 唯一答题情况（类似题库，答题指针，一个题只算一次）
         */
        public int uniqueSubmitAnswerSum;

        /**
         * 平均分
         */
        public double avgScore;

        /**
         * 正确率
         */
        public double rightRate;

        /**
         * 完成率
         */
        public double completeRate;
    }
}
