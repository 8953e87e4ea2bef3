package com.zaltano.acc369common.model.bean;

import java.util.List;

/**
 * 章; rightRate (0..1) only in class chapter statistics
 */
public class ChapterInfo {
    public int chapterId;
    public String chapterName;
    public String content;
    /**
     * Stays 0.0 when the reply has no rate, which looks the same as a real rate of zero.
     */
    public double rightRate;
    public List<SectionInfo> sections;
}
