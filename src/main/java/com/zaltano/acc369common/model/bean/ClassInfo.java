package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 班级信息
 *
 */
public class ClassInfo implements Serializable{
	/** 班级主键*/
	public String classId;
	/** 班级名称*/
	public String className;

}
