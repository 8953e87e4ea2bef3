/*
 * Carries a paper's identity and its subject, chapter and section placement alongside answer-state
 * and scoring fields; plain data with no logic.
 */
package com.zaltano.acc369common.model.bean;

public class PaperInfo {

    public String paperId;
    public String paperName;
    public int free;
    public int subjectId;
    public String questionDis;
    public int questionSum;
    public String answerState;
    public double passScore;
    public String cardId;
    public int errorNum;
    public long createTime;
    public int rightNum;
    public double score;
    public double totalScore;
    public int chapterId;
    public int sectionId;

}
