/*
 * Reply wrapper whose Result is a list of chapters, each with nested sections and knowledge
 * points.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 章节列表
 */
public class ResultChapterListInfo extends ParadigmModelInfo<ResultChapterListInfo.Result> {

    public static class Result {
        public List<ChapterInfo> list;
    }
}
