package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 一道题的班级统计; questionNo "3" or "3.1"; no is the display number set on the client.
 * answerDistribution: option letter → number of students.
 */
public class QuestionStatistics implements Serializable {
    public String questionId;
    public String questionNo;
    public String no;
    public String questionType;
    public double completionRate;
    public double rightRate;
    public Map<String, Integer> answerDistribution;
}
