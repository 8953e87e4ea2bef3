/*
 * Course bean made Serializable, so it can go into a Bundle or an Intent extra.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 可分配的课程; leftQuota 剩余名额
 */
public class CourseAllocationBean implements Serializable {
    public String courseId;
    public String courseName;
    public int leftQuota;
}
