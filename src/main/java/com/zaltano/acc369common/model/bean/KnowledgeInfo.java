/*
 * Data bean for a knowledge point, linked to its section by sectionId.
 */
package com.zaltano.acc369common.model.bean;

/**
 * 知识点
 */
public class KnowledgeInfo {
    public int knowId;
    public int sectionId;
    public String knowPoint;
    public String content;
}
