package com.zaltano.acc369common.model.bean;

import java.util.List;

/**
 * 节; rightRate (0..1) only in class chapter statistics
 */
public class SectionInfo {
    public int chapterId;
    public int sectionId;
    public String sectionName;
    public String content;
    /**
     * Stays 0.0 when the reply has no rate, which looks the same as a real rate of zero.
     */
    public double rightRate;
    public List<KnowledgeInfo> knows;
}
