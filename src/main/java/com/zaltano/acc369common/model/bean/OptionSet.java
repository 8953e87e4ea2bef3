package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 选择题的一个选项; isAnswer "y" 为正确选项. isSelected and answerNum are set on the client.
 */
public class OptionSet implements Serializable {
    public String letter;
    public String content;
    public String isAnswer;
    /**
     * Client-only fields are false and 0 right after parsing.
     */
    public boolean isSelected;
    public int answerNum;
}
