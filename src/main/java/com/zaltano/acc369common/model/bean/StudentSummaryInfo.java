/*
 * Per-student counts for a class and subject: jobs and exams in total versus those submitted.
 */
package com.zaltano.acc369common.model.bean;

public class StudentSummaryInfo {
    public String classId;
    public String studentSno;
    public int submitJobSum;
    public String studentNickname;
    public int jobSum;
    public long userId;
    public int submitExamSum;
    public int subjectId;
    public int examSum;

}
