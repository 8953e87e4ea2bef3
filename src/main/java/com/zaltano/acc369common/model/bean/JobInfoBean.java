package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业返回信息
 */
public class JobInfoBean implements Serializable {

    /** 作业id */
    public String jobId;
    /**1是进行中2是已结束3是进入实操自评4是未发布5是已发布6是解析中*/
    public String state;
    /**作业名称*/
    public String jobName;
    /**科目id*/
    public int subjectId;
    /**科目名称*/
    public String subjectName;
    /** 实测验卡id*/
    public String cardId;
    /** 答题开始时间*/
    public long startTime;
    /**答题结束时间*/
    public long endTime;
    /**答题时限*/
    public long limitTime;
    /** 批阅状态：0 未批阅 1 客观分  2 已批阅 */
    public int annotationComplete;
    /**是否需要展示注释 0-否 1-是 */
    public int needAnnotation;
    /**作业描述*/
    public String remark;
    /** 客观题部分分值*/
    public double objectiveTotalScore;
    /**客观分数*/
    public double score;
    /**总分*/
    public double totalScore;
    /**
     * The create, update and submit times are longs, while the same kinds of values in
     * ExamResultInfo are strings.
     */
    public long createTime;
    public long updateTime;
    public long submitTime;
    /** 创建人名称*/
    public String createUserName;
    /**发布时间*/
    public long publishAnswerTime;
    /**状态说明*/
    public String stateContent;
    /**剩余答题时间 秒 */
    public long leftAnswerTime;

    /**服务器当前时间 */
    public Long serverTime;
    /**试卷id */
    public String paperId;

    /** 是否收藏 1是 0否*/
    public int collectState;

    /**目标类型 1 指定班级  2全国公开 3指定班级及全国公开 */
    public int targetType;
    /** 指定班级集合 */
    public List<ClassInfo> classList;

    /** 岗位类型 */
    public String useFor;
    /** 学生人数  */
    public int studentSum;

}
