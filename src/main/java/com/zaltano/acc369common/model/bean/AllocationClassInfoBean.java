/*
 * Data bean holding a class id and name with the students listed under it.
 */
package com.zaltano.acc369common.model.bean;

import java.util.List;

/**
 * 课程分配: 一个班级及其学生
 */
public class AllocationClassInfoBean {
    public String classId;
    public String className;
    public List<AllocationStudentUserInfoBean> studentList;
}
