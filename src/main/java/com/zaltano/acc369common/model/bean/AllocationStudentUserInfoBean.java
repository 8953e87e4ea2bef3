package com.zaltano.acc369common.model.bean;

/**
 * 课程分配中的学生; type "a" 已分配, "d"/"e"/"u" 不可选, 空为未分配
 */
public class AllocationStudentUserInfoBean {
    public long userId;
    public String nickname;
    public String type;
}
