package com.zaltano.acc369common.model;

/**
 * One answer as sent with a job or exam submit.
 */
public class ReqAnswerInfo {
    public String questionId;
    public String answerSet;
    public String answerImageUrl;
    public int answerDuration;
}
