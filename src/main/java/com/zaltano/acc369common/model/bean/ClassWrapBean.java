package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建班级 、修改班级
 *
 */
public class ClassWrapBean implements Serializable{
	/** 应用id  */
	public String appId;
	/** 机构id    	*/
	public String organId;
	/** 班级id(修改班级传)  */
	public String classId;
	/** 班级名称   */
	public String className;
	/** 证书id  */
	public int certId;
	/** 开课时间  */
	public long startTime;
	/** 结课时间 */
	public long endTime;
	/** 班主任用户id	 */
	public long headTeacherUserId;
	/** 班级状态(0待开课 1上课 2结课)   */
	public String state;
	/** 班级容纳学生数   */
	public int studentLimitSum;
	/** 是否可以开启邀请码(0 不可以 1可以) */
	public int openState;
	/** 邀请码(unique)  */
	public String inviteCode;
	/** 邀请码状态(0关闭 1开启)  */
	public String inviteCodeState;
	/** 创建时间  */
	public long createTime;
	/** 修改时间  */
	public long updateTime;
	/** 科目集合  */
	public List<Subject> subjectList;
	/** 当前班级学生数  */
	public int studentSum;



	/**
	 * One subject in the class, with the teachers assigned to it; subjectList holds one entry per
	 * subject.
	 */
	public static class Subject implements Serializable{
		/** 科目的id*/
		public int subjectId;
		/** 科目的name*/
		public String subjectName;
		/** 对应科目的老师列表 */
		public List<Teacher> teacherList;

	}

	public static class Teacher implements Serializable {
		/** 用户id   */
		public int teacherUserId;
		/** 教师名称 */
		public String teacherName;

	}

}
