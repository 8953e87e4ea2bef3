/*
 * Data bean for one class's results on a job: average and total score, pass rate, start, end and
 * server times, answer and student counts, and a map from score band to student count.
 */
package com.zaltano.acc369common.model.bean;

import java.util.Map;

/**
 * 一个班级的作业统计; times in ms, passRate 0..1.
 * scoreDistribution: score band "<low>-<high>" → number of students.
 */
public class JobClassStatisticsBean {
    public String jobId;
    public String jobName;
    public String classId;
    public String state;
    public double avgScore;
    public double totalScore;
    public double passRate;
    public long startTime;
    public long endTime;
    public long serverTime;
    public int answerSum;
    public int studentSum;
    public Map<String, Integer> scoreDistribution;

    /**
     * Returns the field itself, not a copy, so changing the returned map changes this bean.
     */
    public Map<String, Integer> getMap() {
        return scoreDistribution;
    }
}
