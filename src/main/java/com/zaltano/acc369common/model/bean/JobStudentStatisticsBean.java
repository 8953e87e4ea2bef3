/*
 * Holds one student's record for one job: scores, timing, review status, republish flag and class
 * and overall rankings. The total score and its objective and subjective parts are stored as
 * separate fields; no code here derives one from the others. It is a plain data holder with no
 * logic.
 */
package com.zaltano.acc369common.model.bean;

public class JobStudentStatisticsBean {
    public String jobId;
    public String classId;
    public long studentUserId;
    public String cardId;
    //1是进行中2是已结束3是进入实操自评4是未发布5是已发布6是解析中
    public String state;
    public double objectiveScore;
    public double subjectiveScore;
    public double score;
    public long submitTime;
    public long createTime;
    public long updateTime;
    public String studentSno;
    public String studentNickname;
    public long startAnswerTime;
    //批阅状态 0 未批阅 1 客观分  2 已批阅
    public int annotationComplete;
    //1需要 0不需要
    public int needAnnotation;
    public String jobName;
    public long serverTime;
    //修改的值 0没有修改，1是修改过
    public int republish;
    //1 有主观题, 2 没有主观题
    public int jobAnnotationComplete;
    //班级排名
    public int classRanking;
    //总体排名
    public int ranking;
    //岗位
    public String useFor;
    //科目
    public int subjectId;
    //截止时间
    public long jobEndTime;
    //开始时间
    public long jobStartTime;

}
