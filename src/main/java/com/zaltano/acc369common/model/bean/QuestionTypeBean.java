package com.zaltano.acc369common.model.bean;

/**
 * 题目类型
 */
public class QuestionTypeBean {
    //答题客户端类型 1金题卡，2学生端
    public int answerClient;
    //题目类型Q-G
    public String questionType;
    //题目类型名称
    public String questionTypeName;
    //客观题类型 o-客观题s-主观题
    public String objectively;
    //科目id
    public int subjectId;
}
