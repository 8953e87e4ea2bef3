/*
 * One template row: question type, question count and total score.
 */
package com.zaltano.acc369common.model.bean;

public class TemplateInfo {
    //题目类型 输入答案时必填，包括客观题、主观题、自定义题型
    public String questionType;
    //题目数量 输入答案时必填，不支持模板题中有子题
    public int count;
    //总分
    public double score;

    /**
     * The fields are a String and primitives, so the copy shares no mutable state with its source.
     */
    public TemplateInfo copy() {
        TemplateInfo row = new TemplateInfo();
        row.questionType = questionType;
        row.count = count;
        row.score = score;
        return row;
    }
}
